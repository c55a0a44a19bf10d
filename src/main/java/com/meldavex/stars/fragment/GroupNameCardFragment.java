/*
 * Shows a user's name card in a dialog and lets the current user switch between the original
 * identity and the flower identity, edit the flower nickname and upload a new flower avatar.
 * newInstance builds a personal card for a given user, with the switch and status hidden. The
 * default group type replaces mUser with the logged-in account in onCreateDialog. refreshInfo
 * redraws the card from mUser for one identity and leaves edit mode, and enterEditMode swaps in
 * the nickname editor. switchIdentity routes the single switch button to a first-time nickname
 * dialog, to saving an edit, or to an identity change. Server calls go through TaskController with
 * a loading indicator, and their callbacks update mUser and set the RongCloud current user to
 * match.
 */
package com.meldavex.stars.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.meldavex.stars.api.QiniuApi;
import com.rey.material.app.DialogFragment;
import com.rey.material.widget.Button;
import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.activity.MultiImagePickerActivity;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.manager.FileManager;
import com.meldavex.stars.manager.FrescoManager;
import com.meldavex.stars.manager.RongCloudManager;
import com.meldavex.stars.manager.ScreenManager;
import com.meldavex.stars.model.GroupUser;
import com.meldavex.stars.model.User;
import com.meldavex.stars.utils.JsonUtils;
import com.meldavex.stars.utils.Logger;
import com.meldavex.stars.utils.PatternValidator;
import com.meldavex.stars.utils.Res;
import com.meldavex.stars.utils.Utils;

import org.json.JSONObject;

import java.io.File;

public class GroupNameCardFragment extends BaseDialogFragment {

    /**
     * Request codes for the two steps of the avatar flow: the picker comes back to
     * onActivityResult as REQUEST_PICK_IMAGE, which starts the crop that comes back as
     * REQUEST_CROP_IMAGE.
     */
    public static final int REQUEST_PICK_IMAGE = 1;
    public static final int REQUEST_CROP_IMAGE = 2;

    /**
     * TYPE_GROUP shows the logged-in account with its switch button. TYPE_PERSONAL shows the user
     * passed to newInstance with no switch and no edit button.
     */
    public static final int TYPE_GROUP = 0;
    public static final int TYPE_PERSONAL = 1;

    /**
     * The fields are public because the view injector writes them directly.
     */
    @InjectView(R.id.container) public RelativeLayout mBackGround;
    @InjectView(R.id.user_avatar) public SimpleDraweeView mUserAvatar;
    @InjectView(R.id.origin_view) public View mOriginView;
    @InjectView(R.id.user_name) public TextView mUserName;
    @InjectView(R.id.user_status) public TextView mUserStatus;
    @InjectView(R.id.name_card_lucky_money_desc) public TextView mUserLuckyMoney;
    @InjectView(R.id.name_card_gua_zi_desc) public TextView mUserGuazi;
    @InjectView(R.id.btn_switch) public Button mBtnSwitch;
    @InjectView(R.id.edit_view) public View mEditView;
    @InjectView(R.id.et_nickname) public EditText mNickNameEdit;
    @InjectView(R.id.edit_tip) public TextView mNickNameEditLeftTip;
    @InjectView(R.id.btn_edit) public View mBtnEdit;
    @InjectView(R.id.btn_edit_head) public View mBtnEditHead;

    /**
     * Chooses which user is shown and which controls appear. onCreate reads it from the arguments,
     * and getInt falls back to 0, which is TYPE_GROUP, when the key is absent.
     */
    private int mType = TYPE_GROUP;

    /**
     * True only between enterEditMode and the next refreshInfo; switchIdentity uses it to treat
     * the switch button as Done.
     */
    private boolean mEditing = false;

    /**
     * Path of the image chosen in the picker. It is kept across the crop step because the preview
     * after cropping loads this original file, while the cropped copy is what gets uploaded.
     */
    private String mLocalAvatarPath;

    /**
     * The user whose card is shown. The callbacks below change it in place: identity, nickname,
     * portrait and flowerUserInfo.
     */
    User mUser;

    /**
     * The user is stored as JSON in the arguments and parsed back in onCreate, so the fragment
     * works on its own parsed object rather than the caller's.
     */
    public static GroupNameCardFragment newInstance(User user){
        Bundle args = new Bundle();
        args.putInt("KEY_TYPE", TYPE_PERSONAL);
        args.putString("KEY_USER", JsonUtils.toJson(user));
        GroupNameCardFragment fragment = new GroupNameCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments mUser stays null here, which only works for the group type, since
        // onCreateDialog loads the account user for it.
        if(args != null){
            mType = args.getInt("KEY_TYPE");
            mUser = JsonUtils.fromJson(args.getString("KEY_USER"), User.class);
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The layout is inflated without a parent because it becomes the dialog's content view
        // below. Injection must come before any field is touched.
        View mView = getActivity().getLayoutInflater().inflate(R.layout.fragment_name_card, null);
        ButterKnife.inject(this, mView);

        if(TYPE_PERSONAL == mType){
            mBtnSwitch.setVisibility(View.GONE);
            mUserStatus.setVisibility(View.GONE);
        }else{
            // Group cards show the logged-in account, replacing any user taken from the arguments.
            mUser = StarsApplication.getInstance().getAccountManager().getUser();
        }
        // A user without flowerUserInfo shows 0 for both counters instead of dereferencing null.
        mUserLuckyMoney.setText(String.valueOf(mUser.flowerUserInfo == null ? 0 : mUser.flowerUserInfo.groupEnvelope));
        mUserGuazi.setText(String.valueOf(mUser.flowerUserInfo == null ? 0 : mUser.flowerUserInfo.groupSeeds));

        // Draws the card for the identity currently active, which also puts the view out of edit
        // mode.
        refreshInfo(mUser.flowerIdentity);

        Dialog dialog = new Dialog(getActivity());
        // The title bar is removed and the window background made transparent, so only the
        // layout's own background shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(mView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Width is three quarters of ScreenManager.configWidth, divided first in integer math. For
        // 1080 it gives 270 * 3 = 810, and 1081 also gives 810 because the remainder is dropped.
        params.width = ScreenManager.configWidth / 4 * 3;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;

        return dialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip the switch but are still passed to super.
        if(Activity.RESULT_OK == resultCode){
            switch (requestCode) {
                case REQUEST_PICK_IMAGE:
                    mLocalAvatarPath = data.getStringArrayListExtra("select_result").get(0);
                    startCrop(Uri.parse(String.format("file://%s", mLocalAvatarPath)));
                    break;
                case REQUEST_CROP_IMAGE:
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        // Because startCrop asks for return-data, the cropped bitmap comes back
                        // inline under "data", so it is first written to a temp file that can be
                        // uploaded.
                        Bitmap photo = extras.getParcelable("data");

                        if (null != photo) {
                            File pathFile = FileManager.createTempImageFile();
                            FileManager.saveBitmap(photo, pathFile);

                            // The preview loads the originally picked file at the large avatar
                            // size with corner radius 5, while the cropped temp file goes to
                            // uploadAvatar.
                            int Size = Res.getDimensionPixelSize(R.dimen.avatar_large);
                            FrescoManager.loadFileImage(mLocalAvatarPath, mUserAvatar, RoundingParams.fromCornersRadius(5), Size, Size);
                            Logger.error(mLocalAvatarPath);
                            uploadAvatar(pathFile.getPath());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks the activity that handles the camera CROP action for a square crop at aspect 1:1. The
     * output side equals the width of the R.mipmap.ic_camera bitmap, and the result comes back
     * inline.
     */
    private void startCrop(Uri uri) {
        Bitmap bmp=BitmapFactory.decodeResource(StarsApplication.getInstance().getResources(), R.mipmap.ic_camera);
        int Width = bmp.getWidth();
        Intent intent = new Intent("com.android.camera.action.CROP");

        Logger.debug("uri = " + uri.toString());
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", Width);
        intent.putExtra("outputY", Width);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP_IMAGE);
    }

    /**
     * Puts the card back in its read-only state and fills it from mUser for the given identity.
     * That identity can differ from mUser.flowerIdentity while a switch is waiting for the server.
     * Removing the avatar listener means a new avatar can only be picked in edit mode.
     */
    private void refreshInfo(boolean flowerIdentity){
        mEditing = false;
        mEditView.setVisibility(View.GONE);
        mOriginView.setVisibility(View.VISIBLE);
        mBtnEditHead.setVisibility(View.GONE);
        mUserAvatar.setOnClickListener(null);

        // This branch reads mUser.flowerUserInfo directly, so it expects that info to exist
        // whenever flowerIdentity is true.
        if(flowerIdentity){
            // 显示花名信息
            FrescoManager.loadLargeAvatar(mUser.flowerUserInfo.portraitUri, mUserAvatar);
            mUserName.setText(mUser.flowerUserInfo.name);
            mUserStatus.setText(R.string.name_card_nick);
            mUserLuckyMoney.setTextColor(Res.getColor(R.color.name_card_nick));
            mUserGuazi.setTextColor(Res.getColor(R.color.name_card_nick));
            mBtnSwitch.setBackgroundDrawable(Res.getDrawable(R.drawable.shape_button_group_nick));
            mBackGround.setBackgroundDrawable(Res.getDrawable(R.mipmap.bg_huaming));
            // Only group cards offer the edit button, and only for the flower identity.
            if(TYPE_PERSONAL == mType){
                mBtnEdit.setVisibility(View.GONE);
            }else{
                mBtnEdit.setVisibility(View.VISIBLE);
            }
        } else{
            // 显示原身信息
            FrescoManager.loadLargeAvatar(mUser.avatar, mUserAvatar);
            mUserName.setText(mUser.name);
            mUserStatus.setText(R.string.name_card_origin);
            mUserLuckyMoney.setTextColor(Res.getColor(R.color.name_card_origin));
            mUserGuazi.setTextColor(Res.getColor(R.color.name_card_origin));
            mBtnSwitch.setBackgroundDrawable(Res.getDrawable(R.drawable.shape_button_group_origin));
            mBackGround.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            mBtnEdit.setVisibility(View.GONE);
        }
        // Restores the switch label, which edit mode changed to Done.
        mBtnSwitch.setText(R.string.name_card_switch);
    }

    @OnClick(R.id.btn_edit)
    void edit(){
        enterEditMode();
    }

    /**
     * The original info is hidden with INVISIBLE rather than GONE, so it keeps its space in the
     * layout while the editor is shown over it.
     */
    private void enterEditMode(){
        mEditing = true;

        mBtnEdit.setVisibility(View.GONE);
        mEditView.setVisibility(View.VISIBLE);
        mOriginView.setVisibility(View.INVISIBLE);
        mBackGround.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mBtnSwitch.setText(R.string.name_card_done);
        mBtnEditHead.setVisibility(View.VISIBLE);
        // Without flowerUserInfo the editor starts empty and the tip shows 3 remaining changes.
        mNickNameEdit.setText(mUser.flowerUserInfo == null ? "" : mUser.flowerUserInfo.name);
        mNickNameEditLeftTip.setText(Res.getString(R.string.edit_nick_name_tip,
                mUser.flowerUserInfo == null ? 3 : mUser.flowerUserInfo.leftChangeTimes));
        // In edit mode, tapping the avatar opens the picker with the camera shown and
        // select_count_mode 0. The chosen image arrives in onActivityResult as REQUEST_PICK_IMAGE.
        mUserAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MultiImagePickerActivity.class);
                intent.putExtra("show_camera", true);
                intent.putExtra("select_count_mode", 0);
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
            }
        });
    }

    @OnClick(R.id.btn_close)
    void close(){
        dismiss();
    }

    @OnClick(R.id.btn_switch)
    void switchIdentity(){
        // The one button has three meanings, checked in this order. With no flower info and no
        // edit in progress it opens the first-time nickname dialog. While editing it saves the
        // nickname. Otherwise it toggles the identity.
        if(mUser.flowerUserInfo == null && !mEditing){
            // 还没有花名信息，弹出设置花名的对话框
            showNickNameDialog();
        }else if(mEditing){
            // 花名编辑状态，按钮显示为完成
            String nickName =  mNickNameEdit.getText().toString();
            // An empty name shows a toast and leaves edit mode open. A name equal to the current
            // one just leaves edit mode, without a server call.
            if(PatternValidator.isEmpty(nickName)){
                showToast(R.string.toast_group_nick_name_null);
            }else if(nickName.equals(mUser.flowerUserInfo.name)){
                // 未修改名字
                refreshInfo(mUser.flowerIdentity);
            } else{
                // Length is measured by Utils.countDisplayWidth, not String.length, and must fall
                // within 2 to 20 inclusive: a width of 1 or 21 is rejected, while 2 and 20 pass.
                int length = Utils.countDisplayWidth(nickName);
                if(length < 2 || length > 20){
                    showToast(R.string.toast_group_nick_name_length_error);
                }else{
                    updateNickName(nickName);
                }
            }

        } else {
            // 切换用户身份
            showLoading();

            // The card and the RongCloud user switch at once, before the server answers.
            // mUser.flowerIdentity still holds the old value, so the failure path can restore from
            // it.
            boolean newIdentity = !mUser.flowerIdentity;
            refreshInfo(newIdentity);

            // 切换用户身份角色，切换融云ID
            if(newIdentity){
                RongCloudManager.setCurrentUser(mUser.flowerUserInfo.userId, mUser.flowerUserInfo.name, mUser.flowerUserInfo.portraitUri);
            }else{
                RongCloudManager.setCurrentUser(mUser.id, mUser.name, mUser.avatar);
            }
            switchNameCardMode(newIdentity);
        }
    }

    /**
     * Sends the new identity as 1 for flower and 0 for original. On success the result returned by
     * the server becomes the stored identity in both the account manager and mUser, without a
     * redraw. On failure the card and the RongCloud user are rebuilt from the unchanged
     * mUser.flowerIdentity. Loading is expected to be shown by the caller.
     */
    private void switchNameCardMode(final boolean mode){
        TaskController.getInstance().markRead(mode ? 1 : 0, new TaskExecutor.BooleanTaskCallback() {
            @Override
            public void onSuccess(Boolean result, Bundle args, Object org) {
                // 切换身份后更新本地账户信息
                StarsApplication.getInstance().getAccountManager().setFlowerIdentity(result);
                mUser.flowerIdentity = result;
                hideLoading();
            }

            @Override
            public void onFailure(Throwable error, Bundle args) {
                showToast(error.getMessage());
                // 切换失败，恢复原来的身份显示和融云ID
                refreshInfo(mUser.flowerIdentity);
                if(mUser.flowerIdentity){
                    RongCloudManager.setCurrentUser(mUser.flowerUserInfo.userId, mUser.flowerUserInfo.name, mUser.flowerUserInfo.portraitUri);
                }else{
                    RongCloudManager.setCurrentUser(mUser.id, mUser.name, mUser.avatar);
                }
                hideLoading();
            }
        }, this);
    }

    /**
     * The string returned by the server, not the typed one, becomes the flower name, and RongCloud
     * is updated before the redraw. Both outcomes call refreshInfo, so edit mode ends even when
     * the update fails and the typed name is lost.
     */
    private void updateNickName(String nickName){
        showLoading();
        TaskController.getInstance().getGroupName(nickName, new TaskExecutor.StringTaskCallback() {
            @Override
            public void onSuccess(String result, Bundle args, Object org) {
                hideLoading();

                mUser.flowerUserInfo.name = result;
                // 更新融云用户信息
                RongCloudManager.setCurrentUser(mUser.flowerUserInfo.userId, mUser.flowerUserInfo.name, mUser.flowerUserInfo.portraitUri);
                refreshInfo(mUser.flowerIdentity);
            }

            @Override
            public void onFailure(Throwable error, Bundle args) {
                hideLoading();
                showToast(error.getMessage());
                refreshInfo(mUser.flowerIdentity);
            }
        }, this);
    }

    /**
     * Three asynchronous steps share one loading indicator. The token from getAppVersion's success
     * callback is used to upload the file with Qiniu under the key from Utils.buildImagePath. The
     * stored key then goes to getGroupNotice, whose result becomes the flower portrait URI. Each
     * of the three failure branches hides loading and toasts the error. Success does not call
     * refreshInfo, so the card keeps showing the local preview.
     */
    private void uploadAvatar(final String filePath) {
        showLoading();

        TaskController.getInstance().getAppVersion(new TaskExecutor.StringTaskCallback() {
            @Override
            public void onSuccess(String token, Bundle args, Object org) {
                // A new UploadManager is built for each upload from QiniuApi's configuration; the
                // trailing null is the optional upload options argument.
                UploadManager uploadManager = new UploadManager(QiniuApi.uploadConfiguration());
                uploadManager.put(filePath, Utils.buildImagePath(), token,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                // key is the name the file was stored under, and it is what gets
                                // sent to the server next.
                                if (info.isOK()) {
                                    TaskController.getInstance().getGroupNotice(key, new TaskExecutor.StringTaskCallback() {
                                        @Override
                                        public void onSuccess(String result, Bundle args, Object org) {
                                            hideLoading();

                                            showToast(R.string.toast_group_nick_avatar_update_success);
                                            mUser.flowerUserInfo.portraitUri = result;
                                            // 更新融云用户信息
                                            RongCloudManager.setCurrentUser(mUser.flowerUserInfo.userId, mUser.flowerUserInfo.name, mUser.flowerUserInfo.portraitUri);
                                        }

                                        @Override
                                        public void onFailure(Throwable error, Bundle args) {
                                            hideLoading();
                                            showToast(error.getMessage());
                                        }
                                    }, this);
                                } else {
                                    hideLoading();
                                    showToast(info.error);
                                }
                            }
                        }, null);
            }

            @Override
            public void onFailure(Throwable error, Bundle args) {
                hideLoading();
                showToast(error.getMessage());
            }
        }, this);
    }

    /**
     * Shown when the user has no flower info yet. The anonymous builder keeps the input field it
     * finds once the dialog is built, and chains two calls: setting the nickname, then fetching
     * the group user. The dialog closes and the card switches to the flower identity only when
     * both succeed.
     */
    private void showNickNameDialog(){

        com.rey.material.app.Dialog.Builder builder = new com.rey.material.app.Dialog.Builder(R.style.Material_App_Dialog_Light) {

            EditText mInput;

            @Override
            protected void onBuildDone(com.rey.material.app.Dialog dialog) {
                mInput = (EditText) dialog.findViewById(R.id.input);
                mInput.setHint(R.string.hint_chat_nick_name);
            }

            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                String nickName = mInput.getText().toString();
                // An empty name does nothing and leaves the dialog open for another try.
                if(!PatternValidator.isEmpty(nickName)){
                    submitNickName(nickName, fragment);
                }
            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                fragment.dismiss();
            }

            public void submitNickName(String nickName, final DialogFragment fragment){
                showLoading();

                // Loading stays on after this success because loadGroupUser continues the chain
                // and hides it. The account is marked as using the flower identity before the
                // group user is fetched.
                TaskController.getInstance().getGroupName(nickName, new TaskExecutor.StringTaskCallback() {
                    @Override
                    public void onSuccess(String result, Bundle args, Object org) {
                        StarsApplication.getInstance().getAccountManager().setFlowerIdentity(true);
                        loadGroupUser(fragment);
                    }

                    @Override
                    public void onFailure(Throwable error, Bundle args) {
                        showToast(error.getMessage());
                        hideLoading();
                    }
                }, this);
            }

            private void loadGroupUser(final DialogFragment fragment){
                TaskController.getInstance().getCurrentGroupUser(new TaskExecutor.TaskCallback<GroupUser>() {
                    @Override
                    public void onSuccess(GroupUser groupUser, Bundle args, Object org) {
                        // The fetched GroupUser becomes both the account's group user and
                        // mUser.flowerUserInfo. After that the card can be drawn for the flower
                        // identity and the choice sent to the server. switchNameCardMode runs
                        // after loading has already been hidden.
                        StarsApplication.getInstance().getAccountManager().setGroupUser(groupUser);
                        mUser.flowerUserInfo = groupUser;
                        mUser.flowerIdentity = true;
                        hideLoading();
                        fragment.dismiss();

                        refreshInfo(mUser.flowerIdentity);
                        switchNameCardMode(mUser.flowerIdentity);
                    }

                    @Override
                    public void onFailure(Throwable error, Bundle args) {
                        showToast(error.getMessage());
                        hideLoading();
                    }
                }, this);
            }

        };

        // Sets the title, the nickname layout that holds R.id.input, and OK and Cancel actions.
        // The builder is then wrapped in a DialogFragment shown with no tag.
        builder.title(Res.getString(R.string.dialog_chat_title))
                .contentView(R.layout.dialog_chat_nick_name)
                .positiveAction(Res.getString(R.string.btn_ok))
                .negativeAction(Res.getString(R.string.btn_cancel));

        DialogFragment.newInstance(builder).show(getFragmentManager(), null);
    }
}
