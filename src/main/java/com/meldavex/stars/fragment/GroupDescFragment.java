/*
 * Shows one group's profile: avatar, name, creator, a row of member avatars, announcement,
 * creation time, a notification switch and join, leave or delete buttons. The group arrives as
 * JSON in the arguments, is parsed in onActivityCreated, and refreshGroupView fills every view
 * from it and wires edit listeners that only the creator gets. The same method runs again when a
 * type 0 GroupChangedEvent for the same group id comes through the event bus registered in
 * onCreate. Edits and membership actions go through TaskController callbacks, change the shared
 * group object and post a GroupChangedEvent carrying the list position.
 */
package com.meldavex.stars.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.meldavex.stars.api.QiniuApi;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.widget.Button;
import com.rey.material.widget.Switch;
import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.activity.MultiImagePickerActivity;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.event.EventBusUtils;
import com.meldavex.stars.event.GroupChangedEvent;
import com.meldavex.stars.event.UserInfoChangedEvent;
import com.meldavex.stars.manager.FrescoManager;
import com.meldavex.stars.manager.ScreenManager;
import com.meldavex.stars.model.Group;
import com.meldavex.stars.model.GroupUser;
import com.meldavex.stars.model.User;
import com.meldavex.stars.utils.JsonUtils;
import com.meldavex.stars.utils.Logger;
import com.meldavex.stars.utils.PatternValidator;
import com.meldavex.stars.utils.Res;
import com.meldavex.stars.utils.UiUtil;
import com.meldavex.stars.utils.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GroupDescFragment extends BaseFragment {

    /**
     * Request code passed to the image picker and matched again in onActivityResult.
     */
    public static final int REQUEST_PICK_AVATAR = 1;
    /**
     * Path of the picked image file, set in onActivityResult before uploadAvatar reads it.
     */
    String avatarPath;
    @InjectView(R.id.group_avatar)
    public SimpleDraweeView mGroupAvatar;
    @InjectView(R.id.group_desc_name_view)
    public View mGroupNameView;
    @InjectView(R.id.group_desc_name)
    public TextView mGroupName;
    @InjectView(R.id.group_desc_master_avatar)
    public SimpleDraweeView mGroupMasterAvatar;
    @InjectView(R.id.group_desc_master)
    public TextView mGroupMaster;
    @InjectView(R.id.group_desc_member)
    public LinearLayout mGroupMember;
    @InjectView(R.id.group_desc_member_amount)
    public TextView mGroupMemberAmount;
    @InjectView(R.id.group_desc_info_view)
    public View mGroupInfoView;
    @InjectView(R.id.group_desc_info)
    public TextView mGroupInfo;
    @InjectView(R.id.group_desc_create_time)
    public TextView mGroupCreateTime;
    @InjectView(R.id.group_joined_option_view)
    public View mGroupJoinedView;
    @InjectView(R.id.group_desc_nick_name)
    public TextView mGroupNickName;
    @InjectView(R.id.notify_switch)
    public Switch mNotifySwitch;

    @InjectView(R.id.btn_leave)
    public Button mBtnLeave;
    @InjectView(R.id.btn_join)
    public Button mBtnJoin;

    /**
     * Parsed from the arguments, and null when parsing fails, in which case no view is filled; a
     * matching change event replaces it with the event's group.
     */
    Group group;
    /**
     * List position given by the caller, copied unchanged into every GroupChangedEvent this
     * fragment posts.
     */
    int position;

    /**
     * Makes sure the layout listener loads members once per refresh; onEvent sets it back to false
     * before refreshing.
     */
    boolean memberLayoutDone = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events are received for the whole
        // fragment lifetime.
        EventBusUtils.register(this);
    }

    /**
     * Any change of the user's info re-reads the nickname from the account manager, whichever
     * group this is.
     */
    public void onEvent(UserInfoChangedEvent event){
        refreshNickName();
    }

    public void onEvent(GroupChangedEvent event){
        if(event == null) return;
        // type 0 is posted for changes of a group, type 1 after leaving or deleting it
        if(event.type == 0
                && event.group.groupId == this.group.groupId){
            this.group = event.group;
            // The flag is cleared and the old avatars removed so the new layout listener measures
            // again and the reload does not append a second set.
            memberLayoutDone = false;
            if(mGroupMember.getChildCount() != 0){
                mGroupMember.removeAllViews();
            }
            refreshGroupView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Stores the group JSON and position under the keys onActivityCreated reads back.
     */
    public static GroupDescFragment newInstance(String json, int position) {
        Bundle args = new Bundle();
        args.putString("KEY_GROUP", json);
        args.putInt("KEY_POSITION", position);
        GroupDescFragment fragment = new GroupDescFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // Parsing happens here, once the activity exists, and the views are filled right after it.
        group = JsonUtils.fromJson(args.getString("KEY_GROUP"), Group.class);
        position = args.getInt("KEY_POSITION");
        if(group == null){
            showToast(R.string.toast_data_load_error);
        }else {
            refreshGroupView();
        }
    }

    /**
     * Runs on first load and after every matching change event, so each listener it sets replaces
     * the one set before.
     */
    private void refreshGroupView(){
        //头像
        FrescoManager.loadUrlImage(group.portraitUri, mGroupAvatar, ScreenManager.configWidth, ScreenManager.dpToPx(200));
        FrescoManager.loadTinyAvatar(group.creator.portraitUri, mGroupMasterAvatar);
        //群主
        mGroupMaster.setText(group.creator.name);
        //群名称
        mGroupName.setText(group.groupName);
        //成员列表
        mGroupMember.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!memberLayoutDone) {
                    // number of tiny avatars that fit into the member row
                    int amount = mGroupMember.getWidth() / (Res.getDimensionPixelSize(R.dimen.avatar_tiny) + Res.getDimensionPixelSize(R.dimen.margin_element));
                    memberLayoutDone = true;
                    // The listener removes itself at once, so later layout passes do not load
                    // members again.
                    mGroupMember.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    loadMembers(amount);
                }
            }
        });
        mGroupMemberAmount.setText(Res.getString(R.string.member_amount, group.userAmount));
        //群公告
        mGroupInfo.setText(group.announcement);
        //创建时间
        mGroupCreateTime.setText(group.createTime);

        // Asks the IM client for the group conversation's stored notification status; a checked
        // switch means do not disturb.
        RongIM.getInstance().getRongIMClient()
                .getConversationNotificationStatus(Conversation.ConversationType.GROUP,
                        String.valueOf(group.groupId), new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                        // The log treats a status value of 1 as notify and any other value as do
                        // not disturb.
                        Logger.error("getConversationNotificationStatus [ " + group.groupId + " ] = " + (conversationNotificationStatus.getValue() == 1 ? "NOTIFY" : "DO_NOT_DISTURB"));
                        if (Conversation.ConversationNotificationStatus.DO_NOT_DISTURB == conversationNotificationStatus) {
                            mNotifySwitch.setChecked(true);
                        } else if (Conversation.ConversationNotificationStatus.NOTIFY == conversationNotificationStatus) {
                            mNotifySwitch.setChecked(false);
                        } else {
                            mNotifySwitch.setChecked(false);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        Logger.error(e.getMessage());
                    }
                });
        // Turning the switch on stores DO_NOT_DISTURB and turning it off stores NOTIFY; a failure
        // is only logged and the switch is not put back.
        mNotifySwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch aSwitch, boolean b) {
                if (b) {
                    RongIM.getInstance().getRongIMClient()
                            .setConversationNotificationStatus(Conversation.ConversationType.GROUP, String.valueOf(group.groupId),
                                    Conversation.ConversationNotificationStatus.DO_NOT_DISTURB,
                                    new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                                        @Override
                                        public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                                            Logger.error("setConversationNotificationStatus [ " + group.groupId + " ] = " + (conversationNotificationStatus.getValue() == 1 ? "NOTIFY" : "DO_NOT_DISTURB"));
                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode e) {
                                            Logger.error(e.getMessage());
                                        }
                                    });
                } else {
                    RongIM.getInstance().getRongIMClient()
                            .setConversationNotificationStatus(Conversation.ConversationType.GROUP, String.valueOf(group.groupId),
                                    Conversation.ConversationNotificationStatus.NOTIFY,
                                    new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                                        @Override
                                        public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                                            Logger.error("setConversationNotificationStatus [ " + group.groupId + " ] = " + (conversationNotificationStatus.getValue() == 1 ? "NOTIFY" : "DO_NOT_DISTURB"));
                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode e) {
                                            Logger.error(e.getMessage());
                                        }
                                    });
                }
            }
        });
        // Members see the joined options and their nickname and have no join button; non-members
        // see the join button and no joined options.
        if(group.hasJoined){
            mGroupJoinedView.setVisibility(View.VISIBLE);
            refreshNickName();
            mBtnJoin.setVisibility(View.GONE);
        }else {
            mGroupJoinedView.setVisibility(View.GONE);
            mBtnJoin.setVisibility(View.VISIBLE);
            // A blacklisted user gets a grey, disabled join button with its own label; a full
            // group only changes the label and stays joinable.
            if(group.isBlack){
                mBtnJoin.setBackgroundDrawable(new ColorDrawable(Res.getColor(R.color.black_3)));
                mBtnJoin.setText(R.string.btn_group_join_black);
                mBtnJoin.setTextColor(Color.BLACK);
                mBtnJoin.setEnabled(false);
            }else {
                if(group.isFull){
                    mBtnJoin.setText(R.string.btn_group_join_anyway);
                }else {
                    mBtnJoin.setText(R.string.btn_group_join);
                }
            }
        }

        long myId = StarsApplication.getInstance().getAccountManager().getUserId();
        // Only the creator gets the delete label and tap handlers on avatar, name and
        // announcement.
        if(group.creator.userId == myId){
            mBtnLeave.setText(R.string.btn_group_delete);
            mGroupAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MultiImagePickerActivity.class);
                    intent.putExtra("show_camera", true);
                    intent.putExtra("select_count_mode", 0);
                    // The picker's result comes back to onActivityResult under
                    // REQUEST_PICK_AVATAR.
                    startActivityForResult(intent, REQUEST_PICK_AVATAR);
                }
            });
            mGroupNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showGroupNameDialog();
                }
            });
            mGroupInfoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAnnouncementDialog();
                }
            });
        }else {
            mBtnLeave.setText(R.string.btn_group_leave);
            // Listeners are cleared explicitly because refreshGroupView can run again on the same
            // views.
            mGroupAvatar.setOnClickListener(null);
            mGroupNameView.setOnClickListener(null);
            mGroupInfoView.setOnClickListener(null);
        }
    }

    /**
     * Users with flowerIdentity are shown by their flowerUserInfo name, all others by their
     * account name.
     */
    private void refreshNickName(){
        User me = StarsApplication.getInstance().getAccountManager().getUser();
        if(me.flowerIdentity){
            mGroupNickName.setText(me.flowerUserInfo.name);
        }else {
            mGroupNickName.setText(me.name);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, and the picker result must carry at least one path
        // under select_result.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_PICK_AVATAR:
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");
                    // Only the first selected path is used.
                    avatarPath = list.get(0);
                    int dp = Res.getDimensionPixelSize(R.dimen.avatar_large);
                    RoundingParams mRoundingParams = RoundingParams.fromCornersRadius(5);
                    // The picked file is shown at once as a square avatar_large preview with 5 px
                    // corners while the upload runs.
                    FrescoManager.loadFileImage(avatarPath, mGroupAvatar, mRoundingParams, dp, dp);
                    uploadAvatar();
                    break;
            }
        }
        // The superclass is called for every result, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_group_desc;
    }

    @OnClick(R.id.btn_back)
    void onBackClick(){
        // Going back finishes the hosting activity rather than popping this fragment.
        getActivity().finish();
    }

    @OnClick(R.id.group_desc_member_view)
    void openMemberList(){
        UiUtil.startGroupConversationMembers(getActivity(), group, position);
    }

    @OnClick(R.id.group_desc_report_view)
    void reportGroup(){
        UiUtil.startGroupReport(getActivity(), group.groupId);
    }

    @OnClick(R.id.group_desc_nick_name_view)
    void onNickNameClick(){
        // Opens the nickname dialog; the new name comes back through a UserInfoChangedEvent, which
        // calls refreshNickName.
        GroupNameCardFragment fragment = new GroupNameCardFragment();
        fragment.show(getFragmentManager(), null);
    }

    @OnClick(R.id.group_desc_share_view)
    void onShareClick(){
        GroupDescShareFragment fragment = GroupDescShareFragment.newInstance(group);
        fragment.show(getFragmentManager(), null);
    }

    @OnClick(R.id.btn_leave)
    void onExitClick(){
        long myId = StarsApplication.getInstance().getAccountManager().getUserId();
        // Whether the user owns the group is decided at click time, choosing both the dialog title
        // and whether confirming calls deleteGroup or leaveGroup.
        final boolean isGroupOwner = (group.creator.userId == myId);

        Dialog.Builder builder = new Dialog.Builder(R.style.Material_App_Dialog_Light) {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                if(isGroupOwner){
                    deleteGroup();
                }else {
                    leaveGroup();
                }
            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                fragment.dismiss();
            }
        };
        builder.title(isGroupOwner? Res.getString(R.string.dialog_title_delete_group) : Res.getString(R.string.dialog_title_leave_group))
                .positiveAction(Res.getString(R.string.btn_ok))
                .negativeAction(Res.getString(R.string.btn_cancel));
        DialogFragment fragment = DialogFragment.newInstance(builder);
        fragment.show(getFragmentManager(), null);
    }

    @OnClick(R.id.btn_join)
    void onJoinClick(){
        // The loading indicator stays until the callback; success marks the group joined, posts a
        // type 0 event, opens the group conversation and finishes the activity.
        showLoading();
        TaskController.getInstance().joinGroup(group.groupId, new TaskExecutor.BooleanTaskCallback() {

            @Override
            public void onSuccess(Boolean aBoolean, Bundle args, Object tag) {
                group.hasJoined = true;
                GroupChangedEvent event = new GroupChangedEvent();
                event.type = 0;
                event.group = group;
                event.position = position;
                EventBusUtils.post(event);
                dismissLoading();
                showToast(R.string.toast_group_join_success);
                UiUtil.startGroupConversation(getActivity(), group, position);
                getActivity().finish();
            }

            @Override
            public void onFailure(Throwable throwable, Bundle args) {
                dismissLoading();
                showToast(throwable.getMessage());
            }

        }, this);
    }

    /**
     * Calls dismissGroup and on success posts a type 1 event with the position, so the caller can
     * drop the group from its list before this screen closes.
     */
    final void leaveGroup(){
        showLoading();
        TaskController.getInstance().dismissGroup(group.groupId, new TaskExecutor.BooleanTaskCallback() {

            @Override
            public void onSuccess(Boolean aBoolean, Bundle args, Object tag) {
                GroupChangedEvent event = new GroupChangedEvent();
                event.type = 1;
                event.group = group;
                event.position = position;
                EventBusUtils.post(event);
                dismissLoading();
                showToast(R.string.toast_group_leave_success);
                getActivity().finish();
            }

            @Override
            public void onFailure(Throwable throwable, Bundle args) {
                dismissLoading();
                showToast(throwable.getMessage());
            }

        }, this);
    }

    /**
     * Used for the owner; calls quitGroup and posts the same type 1 event as leaveGroup, with a
     * different toast.
     */
    final void deleteGroup(){
        showLoading();
        TaskController.getInstance().quitGroup(group.groupId, new TaskExecutor.BooleanTaskCallback() {

            @Override
            public void onSuccess(Boolean aBoolean, Bundle args, Object tag) {
                GroupChangedEvent event = new GroupChangedEvent();
                event.type = 1;
                event.group = group;
                event.position = position;
                EventBusUtils.post(event);
                dismissLoading();
                showToast(R.string.toast_group_delete_success);
                getActivity().finish();
            }

            @Override
            public void onFailure(Throwable throwable, Bundle args) {
                dismissLoading();
                showToast(throwable.getMessage());
            }

        }, this);
    }

    /**
     * Requests the first amount members from offset 0; a failure is ignored and leaves the row
     * empty.
     */
    final void loadMembers(final int amount){
        TaskController.getInstance().getGroupUsers(group.groupId, 0, amount, new TaskExecutor.TaskCallback<List<GroupUser>>() {
            @Override
            public void onFailure(Throwable throwable, Bundle args) {

            }

            @Override
            public void onSuccess(List<GroupUser> users, Bundle args, Object tag) {
                int size = users.size();
                int dp = Res.getDimensionPixelSize(R.dimen.avatar_tiny);
                int gap = Res.getDimensionPixelSize(R.dimen.margin_element);
                for(int i=0; i<size; i++) {
                    GroupUser u = users.get(i);
                    SimpleDraweeView view = new SimpleDraweeView(getActivity());
                    FrescoManager.loadTinyAvatar(u.portraitUri, view);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp, dp);
                    // Only avatars after the first get a left gap, so n avatars take n * size + (n
                    // - 1) * gap: 12 * 40 + 11 * 10 = 590 px, inside the 600 px row.
                    if(i!=0) lp.setMargins(gap, 0, 0, 0);
                    mGroupMember.addView(view, lp);
                }
            }
        }, this);
    }

    final void showGroupNameDialog(){
        Dialog.Builder builder = new Dialog.Builder(R.style.Material_App_Dialog_Light) {
            EditText input;
            @Override
            protected void onBuildDone(Dialog dialog) {
                // The input field exists only after the dialog is built, so it is looked up here
                // and not in the builder's constructor.
                input = (EditText) dialog.findViewById(R.id.input);
            }
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                String name = input.getText().toString();
                if(PatternValidator.isBlank(name)){
                    showToast(R.string.toast_group_create_name_null);
                }else {
                    int length = Utils.countDisplayWidth(name);
                    // Display width 4 through 60 inclusive is accepted; 3 or 61 shows the length
                    // toast and the dialog stays open.
                    if(length < 4 || length > 60){
                        showToast(R.string.toast_group_name_length_error);
                    }else {
                        submitGroupName(name, fragment);
                    }
                }
            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                fragment.dismiss();
            }

            // The name is sent through setGroupNotice; on failure the dialog stays open with the
            // typed text so the user can try again.
            public void submitGroupName(final String name, final DialogFragment fragment){
                showLoading();
                TaskController.getInstance().setGroupNotice(group.groupId, name, new TaskExecutor.BooleanTaskCallback() {

                    @Override
                    public void onSuccess(Boolean aBoolean, Bundle args, Object tag) {
                        dismissLoading();
                        // The model is updated before the event is posted, so listeners receive
                        // the new name.
                        group.groupName = name;
                        GroupChangedEvent event = new GroupChangedEvent();
                        event.type = 0;
                        event.group = group;
                        event.position = position;
                        EventBusUtils.post(event);
                        mGroupName.setText(name);
                        fragment.dismiss();
                    }

                    @Override
                    public void onFailure(Throwable throwable, Bundle args) {
                        dismissLoading();
                        showToast(throwable.getMessage());
                    }

                }, this);
            }
        };
        builder.title(Res.getString(R.string.dialog_group_name))
                .contentView(R.layout.dialog_chat_nick_name)
                .positiveAction(Res.getString(R.string.btn_ok))
                .negativeAction(Res.getString(R.string.btn_cancel));
        DialogFragment fragment = DialogFragment.newInstance(builder);
        fragment.show(getFragmentManager(), null);
    }

    final void showAnnouncementDialog(){
        Dialog.Builder builder = new Dialog.Builder(R.style.Material_App_Dialog_Light) {
            EditText input;
            @Override
            protected void onBuildDone(Dialog dialog) {
                input = (EditText) dialog.findViewById(R.id.input);
                // The hint shows the length rule, because the same string is the error toast.
                input.setHint(R.string.toast_group_announcement_length_error);
            }
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                String announcement = input.getText().toString();
                // Only an upper limit applies, so an empty announcement is accepted and clears it;
                // a display width of 100 passes and 101 is rejected.
                if(Utils.countDisplayWidth(announcement) > 100){
                    showToast(R.string.toast_group_announcement_length_error);
                }else {
                    submitAnnouncement(announcement, fragment);
                }
            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                fragment.dismiss();
            }

            public void submitAnnouncement(final String announcement, final DialogFragment fragment){
                showLoading();
                // The announcement is sent through setGroupNickname; success updates the model,
                // posts a type 0 event, sets the label and closes the dialog.
                TaskController.getInstance().setGroupNickname(group.groupId, announcement, new TaskExecutor.BooleanTaskCallback() {

                    @Override
                    public void onSuccess(Boolean aBoolean, Bundle args, Object tag) {
                        dismissLoading();
                        group.announcement = announcement;
                        GroupChangedEvent event = new GroupChangedEvent();
                        event.type = 0;
                        event.group = group;
                        event.position = position;
                        EventBusUtils.post(event);
                        mGroupInfo.setText(announcement);
                        fragment.dismiss();
                    }

                    @Override
                    public void onFailure(Throwable throwable, Bundle args) {
                        dismissLoading();
                        showToast(throwable.getMessage());
                    }

                }, this);
            }
        };
        builder.title(Res.getString(R.string.dialog_group_announcement))
                .contentView(R.layout.dialog_chat_nick_name)
                .positiveAction(Res.getString(R.string.btn_ok))
                .negativeAction(Res.getString(R.string.btn_cancel));
        DialogFragment fragment = DialogFragment.newInstance(builder);
        fragment.show(getFragmentManager(), null);
    }

    /**
     * Three async steps run under one loading indicator: getAppVersion returns a string used as
     * the upload token, the file is uploaded to Qiniu under a key from Utils.buildImagePath, and
     * getUserNickname turns that key into the stored portrait URL. Every failure path dismisses
     * the loading indicator and shows a toast.
     */
    private void uploadAvatar(){
        showLoading();
        TaskController.getInstance().getAppVersion(new TaskExecutor.StringTaskCallback() {
            @Override
            public void onSuccess(String s, Bundle args, Object tag) {
                UploadManager uploadManager = new UploadManager(QiniuApi.uploadConfiguration());
                uploadManager.put(new File(avatarPath), Utils.buildImagePath(), s, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            TaskController.getInstance().getUserNickname(group.groupId, key, new TaskExecutor.StringTaskCallback() {

                                @Override
                                public void onSuccess(String s, Bundle args, Object tag) {
                                    // The view is not reloaded because it already shows the local
                                    // preview; the new URL only goes to the model and the event.
                                    group.portraitUri = s;
                                    GroupChangedEvent event = new GroupChangedEvent();
                                    event.type = 0;
                                    event.group = group;
                                    event.position = position;
                                    EventBusUtils.post(event);
                                    dismissLoading();
                                }

                                @Override
                                public void onFailure(Throwable throwable, Bundle args) {
                                    dismissLoading();
                                    showToast(throwable.getMessage());
                                }

                            }, this);
                        } else {
                            dismissLoading();
                            showToast(info.error);
                            // A failed upload reloads the old portrait URL so the preview does not
                            // stay showing an avatar that was never saved.
                            FrescoManager.loadUrlImage(group.portraitUri, mGroupAvatar, ScreenManager.configWidth, ScreenManager.dpToPx(200));
                        }
                    }

                }, null);
            }

            @Override
            public void onFailure(Throwable throwable, Bundle args) {
                dismissLoading();
                showToast(throwable.getMessage());
            }

        }, this);
    }

}
