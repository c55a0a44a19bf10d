package com.meldavex.stars.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.meldavex.stars.R;
import com.meldavex.stars.adapter.base.DividerLinearItemDecoration;
import com.meldavex.stars.adapter.base.PostImgsAdapter;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.manager.ScreenManager;
import com.meldavex.stars.utils.Res;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom-docked dialog for writing a room post with images. The images are uploaded first, and
 * their keys are then sent along with the text.
 */
public class RoomContentPostImgsDialogFragment extends BaseDialogFragment {

    /**
     * Request code for the image picker. RoomContentPostImgsDialogFragment$1 passes the literal 1,
     * so keep the two equal.
     */
    public static final int REQUEST_SELECT_IMAGES = 1;
    public static final int MAX_IMAGE_COUNT = 9;
    public static final int MAX_IMAGE_DIVIDER_COUNT = 19;

    private static final int SIZE_UNIT = 1024;
    private static final int MAX_BITMAP_BYTES = 200 * SIZE_UNIT;// 200k

    /**
     * Same value as Activity.RESULT_OK (-1).
     */
    private static final int RESULT_OK = -1;

    private Dialog dialog;
    private long roomId;
    private LoadingDialogFragment loadingDialog;

    PostImgsAdapter imgsAdapter;
    @InjectView(R.id.content_imgs) public RecyclerView mImageViews;
    @InjectView(R.id.content_post) public EditText mPost;
    @InjectView(R.id.counter) public TextView mCounter;

    public static RoomContentPostImgsDialogFragment newInstance(long roomId) {
        Bundle args = new Bundle();
        args.putLong("room_id", roomId);
        RoomContentPostImgsDialogFragment f = new RoomContentPostImgsDialogFragment();
        f.setArguments(args);
        return f;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View root = getActivity().getLayoutInflater().inflate(R.layout.fragment_room_content_post_imgs, null);
        // Views must be injected before mImageViews, mPost or mCounter is touched below.
        ButterKnife.inject(this, root);
        dialog = new Dialog(getActivity());
        // Window features have to be requested before setContentView, which comes later.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        // arguments
        Bundle args = getArguments();
        // Key must match the one written in newInstance.
        roomId = args.getLong("room_id");

        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mImageViews.setLayoutManager(layoutManager);
        imgsAdapter = new PostImgsAdapter();
        mImageViews.setAdapter(imgsAdapter);
        mImageViews.addItemDecoration(new DividerLinearItemDecoration(
                DividerLinearItemDecoration.HORIZONTAL, MAX_IMAGE_DIVIDER_COUNT, android.R.color.transparent));
        imgsAdapter.addMaxLimitTip();
        imgsAdapter.setOnItemClickListener(new RoomContentPostImgsDialogFragment$1(this));

        // Starts at 0 of 300. The watcher in $2 uses the same 300 limit.
        mCounter.setText(Res.getString(R.string.tip_counter, 0, 300));
        mPost.addTextChangedListener(new RoomContentPostImgsDialogFragment$2(this));

        dialog.setContentView(root);
        // ARGB 0 is fully transparent, so only the inflated layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = ScreenManager.dpToPx(420.0F);
        params.gravity = Gravity.BOTTOM;
        return dialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks are ignored. Each returned path is appended to the adapter in order.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_SELECT_IMAGES:
                    ArrayList<String> images = data.getStringArrayListExtra("select_result");
                    for (String img : images) {
                        imgsAdapter.addImage(img);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.btn_close) void onCloseClick() {
        dismiss();
    }

    /**
     * Both are cleared at each post and in $4 once the content call ends, on success or on failure.
     */
    int uploadedCount = 0;
    List<String> uploadedKeys = new ArrayList<>(9);

    @OnClick(R.id.btn_post) void onPostClick() {
        // Nothing is posted while the adapter's last index is 0. getLastIndex serves as the image
        // count here and in the upload callbacks.
        if (0 != imgsAdapter.getLastIndex()) {
            uploadedCount = 0;
            uploadedKeys.clear();
            showLoading();
            // The string this callback receives is used as the upload token in $3$1.
            TaskController.getInstance().getAppVersion(new RoomContentPostImgsDialogFragment$3(this),
                    RoomContentPostImgsDialogFragment.this);
        }
    }

    final void submitContent(String imagesJson) {
        String text = mPost.getText().toString();
        TaskController.getInstance().createContent(roomId, text, imagesJson,
                new RoomContentPostImgsDialogFragment$4(this), RoomContentPostImgsDialogFragment.this);
    }

    @Override
    protected void showLoading() {
        loadingDialog = LoadingDialogFragment.newInstance(R.anim.logo_loading);
        loadingDialog.show(getActivity().getSupportFragmentManager(), LoadingDialogFragment.class.getSimpleName());
    }

    @Override
    protected void hideLoading() {
        if (null != loadingDialog)
            loadingDialog.dismissDialog();
    }
}
