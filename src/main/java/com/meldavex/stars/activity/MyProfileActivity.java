/*
 * Profile screen: on creation it fills the bound views from the account manager's cached User,
 * masking the telephone and both passwords. Buttons start the avatar flow, open the reset
 * fragments, rename, or log out. The avatar flow is a fixed chain: pick an image, send it to the
 * system crop action, save the returned bitmap to a temp file and show it, then fetch a token,
 * upload the file under a generated key, pass the key back and clean the temp directory. Logout
 * posts a UserExitEvent that this activity also handles by finishing.
 */
package com.meldavex.stars.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.meldavex.stars.api.QiniuApi;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.event.EventBusUtils;
import com.meldavex.stars.event.UserExitEvent;
import com.meldavex.stars.fragment.ResetPasswordFragment;
import com.meldavex.stars.manager.FileManager;
import com.meldavex.stars.manager.FrescoManager;
import com.meldavex.stars.model.User;
import com.meldavex.stars.utils.BitmapUtil;
import com.meldavex.stars.utils.Logger;
import com.meldavex.stars.utils.PatternValidator;
import com.meldavex.stars.utils.Res;
import com.meldavex.stars.utils.UiUtil;
import com.meldavex.stars.utils.Utils;

import org.json.JSONObject;

import java.io.File;
import java.util.List;

public class MyProfileActivity extends BaseActivity2 {

    /**
     * Different request codes let onActivityResult tell the picker's result apart from the crop
     * action's result.
     */
    public static final int REQUEST_PICK_IMAGE = 2;
    public static final int REQUEST_CROP_IMAGE = 4;

    /**
     * Loaded in bindUserInfo and then read by the reset, rename and dialog code, so onCreate must
     * have run before any of them.
     */
    User user;

    @InjectView(R.id.user_avatar)
    public SimpleDraweeView mUserAvatar;
    @InjectView(R.id.user_name_desc)
    public TextView mUserName;

    @InjectView(R.id.user_follow_desc)
    public TextView mUserFollow;
    @InjectView(R.id.user_fans_desc)
    public TextView mUserFans;
    @InjectView(R.id.user_telephone_desc)
    public TextView mUserTelephone;

    @InjectView(R.id.user_login_pass_desc)
    public TextView mUserPass;
    @InjectView(R.id.user_pay_pass_desc)
    public TextView mUserPayPass;
    @InjectView(R.id.user_validate_desc)
    public TextView mUserValidate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which presumably sets the layout and injects views; the bound
        // TextViews must exist before they are filled here.
        bindUserInfo();
    }

    private void bindUserInfo() {
        // The user is assumed non-null; every field read below dereferences it.
        user = StarsApplication.getInstance().getAccountManager().getUser();

        // Without an avatar URL the view keeps whatever default the layout gives it.
        if(!PatternValidator.isEmpty(user.avatar)){
            FrescoManager.loadLargeAvatar(user.avatar, mUserAvatar);
        }

        mUserName.setText(user.name);
        if(!PatternValidator.isEmpty(user.telephone)){
            // Keeps the first three and everything from index 7 on, so an 11-digit number such as
            // 12345678901 shows as 123****8901; the value needs at least seven characters or
            // substring throws.
            mUserTelephone.setText(user.telephone.substring(0,3)
                    + "****" + user.telephone.substring(7,user.telephone.length()));
        }
        // Only the payment password line changes with account state; the login password below is
        // always shown as six asterisks.
        if(user.hasPaymentCode){
            mUserPayPass.setText(Html.fromHtml("<font color='#666666'>******</font>"));
        } else {
            mUserPayPass.setText(Res.getString(R.string.s_user_pay_pass_null));
        }
        mUserPass.setText("******");
        mUserFollow.setText(String.valueOf(user.followAmount));
        mUserFans.setText(String.valueOf(user.fansAmount));
    }


    /**
     * Receives the UserExitEvent that preLogout posts, so this screen closes once logout has
     * started.
     */
    public void onEvent(UserExitEvent event) {
        finish();
    }

    @OnClick(R.id.btn_user_avatar)
    void changeAvatar(){
        Intent intent = new Intent(this, MultiImagePickerActivity.class);
        intent.putExtra("show_camera", true);
        // These extras are read by MultiImagePickerActivity; its result list is read in
        // onActivityResult, which uses only the first path.
        intent.putExtra("select_count_mode", 0);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @OnClick(R.id.btn_user_login_pass)
    void showResetPasswordDialogFragment() {
        // Both reset buttons open the same fragment with the user's telephone; only the mode
        // argument differs, 2 here and 5 for the payment password.
        showDialogFragment(ResetPasswordFragment.newInstance(user.telephone, 2), ResetPasswordFragment.class.getSimpleName());
    }

    @OnClick(R.id.btn_user_pay_pass)
    void showResetPaymentPasswordDialogFragment() {
        showDialogFragment(ResetPasswordFragment.newInstance(user.telephone, 5), ResetPasswordFragment.class.getSimpleName());
    }

    @OnClick(R.id.btn_user_logout)
    void preLogout(){
        // Logout issues the logout call, then the session check, hides the dialog, opens the login
        // screen and posts the exit event, all in one pass without waiting on the two callbacks.
        showLoadingDialog();

        cancelBooleanTask();
        runBooleanTask();

        hideLoadingDialog();
        UiUtil.startLogin(this);

        EventBusUtils.post(new UserExitEvent());
    }

    @OnClick(R.id.btn_user_name)
    void changeUserName(){
        // The dialog content comes from dialog_update_user_name; onBuildDone runs once that view
        // exists, which is why nameEdit is looked up and filled there.
        final DialogFragment dialog = DialogFragment.newInstance(new SimpleDialog.Builder(R.style.Material_App_Dialog_Light) {
            private EditText nameEdit;

            @Override
            protected void onBuildDone(Dialog dialog) {
                nameEdit = (EditText) dialog.findViewById(R.id.user_name);
                nameEdit.setText(user.name);
            }

            @Override
            public void onPositiveActionClicked(final DialogFragment fragment) {
                String name = nameEdit.getText().toString();
                // When the name is unchanged nothing is sent and the dialog stays open; only a
                // successful request dismisses it.
                if (!PatternValidator.isEqual(name, user.name)) {
                    TaskController.getInstance().getAvatarUrl(name, new TaskExecutor.StringTaskCallback() {
                        @Override
                        public void onSuccess(String url, Bundle data, Object info) {
                            // The string the task returns, not the edited text, is what the view
                            // shows; user.name itself is not updated here.
                            mUserName.setText(url);
                            fragment.dismiss();
                        }
                    }, this);
                }
            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                fragment.dismiss();
            }
        }.contentView(R.layout.dialog_update_user_name).positiveAction(Res.getString(R.string.btn_ok)).negativeAction(Res.getString(R.string.btn_cancel)));

        dialog.show(getSupportFragmentManager(), null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            switch (requestCode){
                case REQUEST_PICK_IMAGE:
                    // The picker puts its chosen paths under select_result; the first one is
                    // turned into a file Uri for cropping.
                    List<String> path = data.getStringArrayListExtra("select_result");
                    Uri uri = Uri.fromFile(new File(path.get(0)));
                    cropImage(uri);
                    break;
                case REQUEST_CROP_IMAGE:
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        // The crop intent asks for return-data, so the cropped bitmap comes back
                        // in the extras under data rather than as a file.
                        Bitmap bitmap = extras.getParcelable("data");
                        if (null != bitmap) {
                            // The bitmap is written to a temp file because the upload sends a
                            // File; CleanTempDirTask removes it after a successful upload.
                            File tempFile = FileManager.createTempImageFile();
                            FileManager.saveBitmap(bitmap, tempFile);
                            mUserAvatar.setImageBitmap(BitmapUtil.toAvatarBitmap(bitmap));
                            uploadAvatar(tempFile);
                        }
                    }
                    break;
            }
        }

        // Called for every result, including cancelled ones and unknown request codes.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void cropImage(Uri uri) {
        Resources res = StarsApplication.getInstance().getResources();
        // Only the width of this icon is used, as the crop output size in both dimensions.
        Bitmap b = BitmapFactory.decodeResource(res,R.mipmap.ic_camera);
        int size = b.getWidth();
        Intent intent = new Intent("com.android.camera.action.CROP");
        Logger.debug("uri = " + uri.toString());
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX，aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX，outputY 是裁剪图片宽高
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP_IMAGE);
    }

    private void uploadAvatar(final File file){
        // The string handed to onSuccess is used as the upload token for the put call below.
        TaskController.getInstance().getAppVersion(new TaskExecutor.StringTaskCallback(){
            @Override
            public void onSuccess(String token, Bundle data, Object info) {
                // Each upload gets a new key; complete receives it and forwards it to getNickname.
                final String key = Utils.buildImagePath();
                new UploadManager(QiniuApi.uploadConfiguration()).put(file, key, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info,
                                               JSONObject response) {
                        // Only when info.isOK() is true is the key sent on and the temp directory
                        // cleaned; otherwise the temp file is kept.
                        if (info.isOK()) {
                            TaskController.getInstance().getNickname(key, new TaskExecutor.StringTaskCallback() {
                                @Override
                                public void onSuccess(String nickname, Bundle data, Object info) {
                                    new FileManager.CleanTempDirTask().execute();
                                }
                            }, this);
                        } else {
                            showToast(info.error);
                        }
                    }
                }, null);
            }

            @Override
            public void onFailure(Throwable error, Bundle data) {
                // A failed token fetch hides the loading dialog and shows the error; the temp file
                // stays until a later cleanup.
                hideLoadingDialog();
                showToast(error.getMessage());
            }
        }, this);
    }

    private void runBooleanTask(){
        // Called second in preLogout, after the logout request has been issued.
        TaskController.getInstance().checkSession(new TaskExecutor.BooleanTaskCallback(), this);
    }

    private void cancelBooleanTask(){
        // Despite the method name, this issues the logout request; preLogout calls it first.
        TaskController.getInstance().logout(new TaskExecutor.BooleanTaskCallback(), this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_profile;
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_my_profile;
    }
}
