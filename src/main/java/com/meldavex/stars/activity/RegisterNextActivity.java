/*
 * Collects a nickname (limited to a display width of 30), an avatar picked and then cropped, and
 * tags chosen in TagsActivity, then registers the user. The picker, crop and tag screens are
 * launched for a result, and their answers arrive in onActivityResult, matched by the REQUEST_
 * constants. The crop result is saved to avatarFile and the tag list is kept in selectedTags.
 * getToken, run from the finish button, chains three asynchronous steps: it fetches an upload
 * token, uploads avatarFile, then registers with the nickname, tag ids and uploaded key, opening
 * the main screen on success.
 */
package com.meldavex.stars.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.meldavex.stars.api.QiniuApi;
import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.event.EventBusUtils;
import com.meldavex.stars.event.RegisterCompleteEvent;
import com.meldavex.stars.manager.FileManager;
import com.meldavex.stars.model.Tag;
import com.meldavex.stars.model.User;
import com.meldavex.stars.utils.BitmapUtil;
import com.meldavex.stars.utils.JsonUtils;
import com.meldavex.stars.utils.Logger;
import com.meldavex.stars.utils.PatternValidator;
import com.meldavex.stars.utils.UiUtil;
import com.meldavex.stars.utils.Utils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class RegisterNextActivity extends BaseActivity2 {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. Each
     * launched screen has its own code.
     */
    public static final int REQUEST_SELECT_TAGS = 1;
    public static final int REQUEST_PICK_IMAGE = 2;
    public static final int REQUEST_CROP_IMAGE = 4;

    @InjectView(R.id.iv_avatar)
    public ImageView mIvAvatar;
    @InjectView(R.id.et_nickname)
    public EditText mEtNickName;
    @InjectView(R.id.et_tags)
    public TextView mEtTags;
    /**
     * Tags currently chosen. The list is seeded from the KEY_TAG_SELECTED extra, replaced by each
     * TagsActivity result, and read by getToken to build the tag id list.
     */
    List<Tag> selectedTags;

    private String tagJson;
    /**
     * Cropped avatar written to a temp file. getToken will not proceed while this is null or
     * missing on disk.
     */
    File avatarFile;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_next;
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        initViews();
    }

    private void initViews() {

        // A single tag may arrive as JSON in the intent. Its name is shown in the tags field, and
        // below it becomes the first entry of selectedTags.
        tagJson = getIntent().getStringExtra("KEY_TAG_SELECTED");
        if (!PatternValidator.isEmpty(tagJson)) {
            Tag tag = JsonUtils.fromJson(tagJson, Tag.class);
            mEtTags.setText(tag.name);
        }

        if (selectedTags == null) {
            selectedTags = new ArrayList<>();
            String json = getIntent().getStringExtra("KEY_TAG_SELECTED");
            if (!PatternValidator.isEmpty(json)) {
                Tag tag = JsonUtils.fromJson(json, Tag.class);
                selectedTags.add(tag);
            }
        }
        // Enforces a display width of at most 30. beforeTextChanged keeps the prior text,
        // onTextChanged measures the new text, and afterTextChanged restores the prior text when
        // the new one is too wide.
        mEtNickName.addTextChangedListener(new TextWatcher() {
            boolean tooLong = false;
            String lastText;
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                lastText = String.valueOf(charSequence);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                tooLong = Utils.countDisplayWidth(String.valueOf(charSequence)) > 30;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (tooLong) {
                    // Replacing the whole content with lastText undoes the edit. The flag is
                    // cleared afterwards so the next edit is judged afresh.
                    editable.replace(0, editable.length(), lastText);
                    tooLong = false;
                    showToast(R.string.toast_user_register_name_too_long);
                }
            }
        });
    }

    @OnClick(R.id.btn_go_to_tags)
    void selectTags() {
        Intent intent = new Intent(this, TagsActivity.class);
        // The current selection is sent as JSON, and TagsActivity returns the new list under the
        // same key, which the REQUEST_SELECT_TAGS case parses.
        String json = JsonUtils.toJson(selectedTags);
        intent.putExtra("KEY_TAGS_SELECTED", json);
        startActivityForResult(intent, REQUEST_SELECT_TAGS);
    }

    @OnClick(R.id.iv_avatar)
    void pickAvatar() {
        Intent intent = new Intent(this, MultiImagePickerActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("select_count_mode", 0);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. Any other result code skips all handling and goes straight to
        // super.
        if (-1 == resultCode) {
            switch (requestCode) {
                case REQUEST_SELECT_TAGS:
                    if (data != null) {
                        Type listType = new TypeToken<List<Tag>>(){}.getType();
                        selectedTags = JsonUtils.fromJson(data.getStringExtra("KEY_TAGS_SELECTED"), listType);

                        // Joins tag names with commas, then drops the trailing one. For example,
                        // names A and B give "A,B," and then "A,B"; an empty list leaves an empty
                        // string.
                        StringBuilder sb = new StringBuilder();
                        for (Tag tag : selectedTags) {
                            sb.append(tag.name).append(",");
                        }

                        if (sb.length() != 0 ) {
                            sb.deleteCharAt(sb.length() - 1);
                        }

                        mEtTags.setText(sb.toString());
                    } else {
                        // Without data the method returns here, before super.onActivityResult.
                        return;
                    }
                    break;
                case REQUEST_PICK_IMAGE:
                    // Only the first path in the picker's "select_result" list is used. It goes to
                    // the crop screen, whose answer comes back as REQUEST_CROP_IMAGE.
                    ArrayList<String> pickedImageArr = data.getStringArrayListExtra("select_result");
                    String imagePath = pickedImageArr.get(0);
                    cropImage(Uri.fromFile(new File(imagePath)));
                    break;
                case REQUEST_CROP_IMAGE:
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        // The cropped bitmap arrives in the "data" extra because cropImage sets
                        // return-data. It is saved to a new temp file for upload, and its
                        // avatar-form copy is shown.
                        Bitmap photo = bundle.getParcelable("data");
                        if (photo != null) {
                            avatarFile = FileManager.createTempImageFile();
                            FileManager.saveBitmap(photo, avatarFile);
                            mIvAvatar.setImageBitmap(BitmapUtil.toAvatarBitmap(photo));
                        }
                    }
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void cropImage(Uri uri) {
        // The crop output is a 1:1 square whose side equals the width of the ic_camera image. That
        // image is decoded only to read its width.
        int avatarWidth = BitmapFactory.decodeResource(StarsApplication.getInstance().getResources(), R.mipmap.ic_camera).getWidth();
        Intent intent = new Intent("com.android.camera.action.CROP");
        Logger.debug("uri = " + uri.toString());
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", avatarWidth);
        intent.putExtra("outputY", avatarWidth);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP_IMAGE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consuming the back key keeps this screen open when back is pressed. Any other key
        // returns false.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }

        return false;

    }

    @OnClick(R.id.btn_finish)
    void getToken() {
        // Validation runs in order: a non-empty nickname, no spaces, then an existing avatar file.
        // The first failure shows its toast and stops before any network call.
        final String s = mEtNickName.getText().toString();
        if (PatternValidator.isEmpty(s)) {
            showToast(R.string.toast_check_nickname_null);
            return;
        }

        if (s.contains(" ")) {
            showToast(R.string.toast_user_name_has_blank);
            return;
        }
        if(avatarFile == null || !avatarFile.exists()) {
            showToast(R.string.toast_user_register_avatar_null);
            return;
        }
        showLoadingDialog();
        // The string handed to onSuccess is used as the upload token for the avatar upload below.
        TaskController.getInstance().getAppVersion(new TaskExecutor.StringTaskCallback() {
            @Override
            public void onSuccess(String token, Bundle headers, Object data) {
                UploadManager uploadManager = new UploadManager(QiniuApi.uploadConfiguration());
                // The upload uses the key from Utils.buildImagePath(). The key reported back in
                // complete is what register receives as the avatar reference.
                uploadManager.put(avatarFile, Utils.buildImagePath(), token, new UpCompletionHandler() {


                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            int tagSelectedSize = selectedTags.size();
                            // Tag ids become a bracketed list via Arrays.toString. For example,
                            // ids 3 and 7 give "[3, 7]", and no tags give "[]".
                            long tags[] = new long[tagSelectedSize];
                            for (int i = 0; i < tagSelectedSize; i++) {
                                tags[i] = selectedTags.get(i).getId();
                            }
                            String tagStr = Arrays.toString(tags);
                            TaskController.getInstance().register(
                                    s, tagStr, key,
                                    new TaskExecutor.TaskCallback<User>() {

                                        @Override
                                        public void onSuccess(User data, Bundle headers, Object newAuthToken) {
                                            // On success the temp image directory is cleaned, a
                                            // RegisterCompleteEvent is posted, the main screen
                                            // opens and this one finishes.
                                            hideLoadingDialog();
                                            new FileManager.CleanTempDirTask().execute();
                                            showToast(R.string.toast_register_success);
                                            EventBusUtils.post(new RegisterCompleteEvent());
                                            UiUtil.startMainNavigation(RegisterNextActivity.this);
                                            finish();
                                        }

                                        @Override
                                        public void onFailure(Throwable e, Bundle headers) {
                                            hideLoadingDialog();
                                            showToast(e.getMessage());
                                        }
                                    }, this);

                        } else {
                            // The token-fetch, upload and register failure paths each hide the
                            // loading dialog and show the error text.
                            hideLoadingDialog();
                            showToast(info.error);
                        }
                    }
                }, null);
            }

            @Override
            public void onFailure(Throwable e, Bundle headers) {
                hideLoadingDialog();
                showToast(e.getMessage());
            }
        }, RegisterNextActivity.this);

    }

}
