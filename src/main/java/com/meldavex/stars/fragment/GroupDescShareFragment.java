/*
 * Shows a centered dialog with a group's avatar and name, plus two buttons that share a link to
 * the group. The group is passed as JSON in the arguments and parsed in onCreate, before
 * onCreateDialog reads it. Both buttons go through share. It builds the group URL with a timestamp
 * in seconds and hands it to ShareManager, together with a bitmap from the share avatar's drawing
 * cache, the group name and the announcement.
 */
package com.meldavex.stars.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldavex.stars.R;
import com.meldavex.stars.manager.FrescoManager;
import com.meldavex.stars.manager.ScreenManager;
import com.meldavex.stars.manager.ShareManager;
import com.meldavex.stars.model.Group;
import com.meldavex.stars.utils.JsonUtils;

public class GroupDescShareFragment extends BaseDialogFragment {
    @InjectView(R.id.group_avatar)
    public SimpleDraweeView mGroupAvatar;
    @InjectView(R.id.group_share_avatar)
    public SimpleDraweeView mGroupShareAvatar;
    @InjectView(R.id.group_name)
    public TextView mGroupName;

    private Group group;

    public static GroupDescShareFragment newInstance(Group group) {
        Bundle args = new Bundle();
        args.putString("KEY_GROUP", JsonUtils.toJson(group));
        GroupDescShareFragment fragment = new GroupDescShareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        String json = bundle.getString("KEY_GROUP");
        group = JsonUtils.fromJson(json, Group.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.fragment_group_desc_share, null);
        ButterKnife.inject(this, v);

        // The drawing cache must be on for share() to get a bitmap from getDrawingCache;
        // mGroupShareAvatar is the view it reads.
        mGroupShareAvatar.setDrawingCacheEnabled(true);
        mGroupAvatar.setDrawingCacheEnabled(true);

        // The share avatar is loaded at 100x100 for the shared thumbnail. The display avatar is
        // loaded at the dialog's width and a 150dp height.
        FrescoManager.loadUrlImage(group.portraitUri, mGroupShareAvatar, 100, 100);
        FrescoManager.loadUrlImage(group.portraitUri, mGroupAvatar, ScreenManager.configWidth / 4 * 3, ScreenManager.dpToPx(150.0F));
        mGroupName.setText(group.groupName);

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Three quarters of the screen width, with the division done first: a width of 1080 gives
        // 1080 / 4 = 270, and 270 * 3 = 810.
        params.width = ScreenManager.configWidth / 4 * 3;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;

        return dialog;
    }

    @OnClick(R.id.group_desc_share_session)
    void shareSession() {
        // The scene number is passed unchanged to ShareManager.shareWebpageWithBitmap.
        share(1);
    }

    @OnClick(R.id.group_desc_share_timeline)
    void shareTimeline() {
        share(2);
    }

    private void share(int scene) {
        StringBuilder builder = new StringBuilder();
        // Seconds since the epoch, appended as share_timestamp, so links shared in different
        // seconds differ.
        long timestamp = System.currentTimeMillis() / 1000;
        builder.append("http://www.groups.example/group/").append(group.groupId).append("/hot_message/?")
                .append("share_timestamp=").append(timestamp);
        String groupUrl = builder.toString();
        Bitmap bitmap = mGroupShareAvatar.getDrawingCache(true);

        ShareManager.getInstance().shareWebpageWithBitmap(groupUrl, bitmap, group.groupName,
                group.announcement, scene);
    }
}
