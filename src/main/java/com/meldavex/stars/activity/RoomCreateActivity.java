/*
 * Screen for creating a new room or editing an existing one, chosen in onCreate by whether the
 * intent carries a non-empty KEY_ROOM JSON string. Tag choice, image picking and cropping go out
 * through startActivityForResult and come back in onActivityResult. That method stores mTags,
 * writes the cropped bitmap to mAvatarFile and, in edit mode, records changes in mRoomHolder.
 * onFinish validates the form and then either uploads the avatar and creates the room, uploads and
 * saves, saves only, or just finishes. Network callbacks hide the loading indicator on both
 * success and error and report failures by toast.
 */
package com.meldavex.stars.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.event.EventBusUtils;
import com.meldavex.stars.event.RoomChangedEvent;
import com.meldavex.stars.manager.FileManager;
import com.meldavex.stars.manager.FrescoManager;
import com.meldavex.stars.model.Room;
import com.meldavex.stars.model.RoomHolder;
import com.meldavex.stars.model.Tag;
import com.meldavex.stars.utils.BitmapUtil;
import com.meldavex.stars.utils.JsonUtils;
import com.meldavex.stars.utils.Logger;
import com.meldavex.stars.utils.PatternValidator;
import com.meldavex.stars.utils.Res;
import com.meldavex.stars.utils.UiUtil;
import com.meldavex.stars.utils.Utils;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 创建/编辑房间页
 */
public class RoomCreateActivity extends BaseActivity {

    /**
     * Temp file holding the full-size cropped avatar, set only by the crop result. Both upload
     * paths send this file, and create mode refuses to proceed unless it exists.
     */
    File mAvatarFile;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     */
    public static final int REQUEST_TAGS = 1;
    public static final int REQUEST_PICK_IMAGE = 2;
    public static final int REQUEST_CROP_IMAGE = 4;

    /**
     * Red used for the leading asterisk on the two private-option descriptions at the end of
     * onCreate.
     */
    private static final String HIGHLIGHT_COLOR = "#FF0000";

    @InjectView(R.id.room_create_avatar)
    public SimpleDraweeView mRoomAvatar;
    @InjectView(R.id.room_create_name)
    public EditText mRoomName;
    @InjectView(R.id.room_create_tags)
    public TextView mRoomTags;
    @InjectView(R.id.room_create_desc)
    public EditText mRoomDesc;
    @InjectView(R.id.room_create_option_group)
    public RadioGroup mOptionGroup;
    @InjectView(R.id.room_option_private_group)
    public RadioGroup mOptionPrivateGroup;
    @InjectView(R.id.room_option_room_rent)
    public EditText mRoomRent;
    @InjectView(R.id.room_option_private_with_rent_desc)
    public TextView mOptionPrivateWithRentDesc;
    @InjectView(R.id.room_option_private_all_desc)
    public TextView mOptionPrivateAllDesc;

    /**
     * Selected tags. They are sent as JSON to TagsActivity and replaced by its result, and never
     * null after onCreate, which falls back to an empty list.
     */
    List<Tag> mTags;

    /**
     * Starts as MODE_CREATE and becomes MODE_EDIT only when onCreate finds a KEY_ROOM extra;
     * onFinish branches on it.
     */
    private int mMode = 50;
    private static final int MODE_CREATE = 50;
    private static final int MODE_EDIT = 22;

    /**
     * Non-null only in edit mode. It collects the edits (tags, desc, rent, private type, avatar)
     * that saveRoom sends, so every listener null-checks it before writing.
     */
    RoomHolder mRoomHolder;

    @OnClick(R.id.room_create_visit_tag)
    void selectTags() {
        // The current selection goes along as JSON under the same key the result is read from, so
        // the tag screen can preselect it.
        Intent startIntent = new Intent(this, TagsActivity.class);
        startIntent.putExtra("KEY_TAGS_SELECTED", JsonUtils.toJson(mTags));
        startActivityForResult(startIntent, REQUEST_TAGS);
    }

    @OnClick(R.id.toolbar_finish)
    void onFinish() {
        // Validation order is name, then rent, then mode-specific checks; the first failing check
        // shows a toast and returns without touching the server.
        String name = mRoomName.getText().toString().trim();
        if (PatternValidator.isEmpty(name)) {
            showToast(R.string.input_room_name_please);
            return;
        }

        String rent = mRoomRent.getText().toString();
        // Rent is only checked when the private sub-options are visible and the with-rent option
        // is chosen. A public room ignores whatever is left in the rent box.
        if (mOptionPrivateGroup.getVisibility() == View.VISIBLE) {
            if (R.id.private_with_rent_opt == mOptionPrivateGroup.getCheckedRadioButtonId()) { //需要租金
                if (PatternValidator.isEmpty(rent)) {
                    showToast(R.string.input_user_rent_please);
                    return;
                } else {
                    //租金不能为0
                    if (Double.parseDouble(rent) == 0) {
                        showToast(R.string.can_not_input_user_rent_is_zero);
                        return;
                    }
                }
            }
        }

        // Create mode needs an avatar that was actually cropped and saved; without the file the
        // room cannot be created.
        if (MODE_CREATE == mMode) {
            if (null != mAvatarFile && mAvatarFile.exists()) {
                // The name was trimmed above, so only spaces inside it are rejected.
                if (name.contains(" ")) {
                    showToast(R.string.room_name_can_not_contains_space);
                    return;
                } else {
                    uploadAvatarAndCreate();
                }
            } else {
                showToast(R.string.no_avatar);
            }
        } else {
            if (MODE_EDIT == mMode) {
                // privateType follows the same coding onCreate reads from r.status: 2 public, 1
                // private with rent, 0 private for all. For example, private plus with-rent and
                // "3.5" gives type 1 and rent 3.5, while public keeps 2 and 0.0.
                int privateType = 2;
                double avatarRent = 0.0;

                if (R.id.public_opt != mOptionGroup.getCheckedRadioButtonId()) { //隐私
                    if (R.id.private_opt == mOptionGroup.getCheckedRadioButtonId()) {
                        if (R.id.private_with_rent_opt == mOptionPrivateGroup.getCheckedRadioButtonId()) { //需要租金
                            privateType = 1;
                            String avtarRentStr = mRoomRent.getText().toString();
                            if (PatternValidator.isEmpty(avtarRentStr)) {
                                showToast(R.string.input_user_rent_please);
                                return;
                            }
                            avatarRent = Double.parseDouble(avtarRentStr);
                        } else {
                            privateType = 0;
                        }
                    }
                }
                // Rent and type are written on every save, so a switch back to public also resets
                // the stored rent to 0.0.
                mRoomHolder.setRent(avatarRent);
                mRoomHolder.setPrivateType(privateType);

                // With both flags set, the avatar is uploaded before saving. With only a general
                // change, the holder is saved directly. With no change, the screen closes without
                // a request.
                if (mRoomHolder.isChanged() && mRoomHolder.isAvatarChanged()) {
                    updateRoom();
                } else if (mRoomHolder.isChanged()) {
                    createRoom();
                } else {
                    finish();
                }
            }
        }
    }

    @OnClick(R.id.room_create_avatar)
    void showPicsChoiceDialog() {
        // Opens the image picker with the camera allowed and select_count_mode 0. onActivityResult
        // reads only the first path from its select_result list.
        Intent intent = new Intent(RoomCreateActivity.this, MultiImagePickerActivity.class);
        intent.putExtra("show_camera", true);
        // 选择数量模式
        intent.putExtra("select_count_mode", 0);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results skip all handling and go straight to the base implementation.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_TAGS:
                    if (null != data) {
                        String tagsString = data.getStringExtra("KEY_TAGS_SELECTED");
                        // The returned JSON replaces the whole tag list, not a merge, and is also
                        // pushed into the holder when editing.
                        mTags = JsonUtils.fromJson(tagsString, new TypeToken<List<Tag>>() {
                        }.getType());
                        showTags(mTags);
                        if (null != mRoomHolder) {
                            mRoomHolder.setTags(mTags);
                        }
                        break;
                    }
                    // A tag result with no data returns here, so the base onActivityResult is not
                    // called for it.
                    return;
                case REQUEST_PICK_IMAGE:
                    ArrayList<String> pickGallery = data.getStringArrayListExtra("select_result");
                    String picture = pickGallery.get(0);
                    // A pick result leads straight into the crop request, so the avatar is set
                    // only after the crop comes back.
                    startCrop(Uri.fromFile(new File(picture)));
                    break;
                case REQUEST_CROP_IMAGE:
                    if (null != data) {
                        Bundle extras = data.getExtras();
                        Bitmap bmp = extras.getParcelable("data");
                        if (null != bmp) {
                            // The uncompressed bitmap is saved to a fresh temp file first and that
                            // file is what gets uploaded; the compressed copy is only shown in the
                            // avatar view.
                            mAvatarFile = FileManager.createTempFile();
                            FileManager.saveBitmap(bmp, mAvatarFile);
                            bmp = BitmapUtil.compress(bmp);
                            mRoomAvatar.setImageBitmap(bmp);
                            if (null != mRoomHolder) {
                                mRoomHolder.setAvatarChanged(true);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Edit mode is entered before any listener below is attached, so filling the form and
        // checking radio buttons here does not mark mRoomHolder as changed.
        String room = getIntent().getStringExtra("KEY_ROOM");
        if (!PatternValidator.isEmpty(room)) {
            mMode = MODE_EDIT;
            Room r = JsonUtils.fromJsonLenient(room, Room.class);
            mRoomHolder = new RoomHolder(r);
            mRoomName.setText(r.name);
            // Name stays fixed when editing; only create mode checks it for spaces.
            mRoomName.setEnabled(false); // 不允许修改房间名称
            if (PatternValidator.isEmpty(r.avatar)) {
                mRoomAvatar.setImageResource(R.drawable.default_room);
            } else {
                FrescoManager.load(mRoomAvatar, r.avatar);
            }
            mTags = r.tags;
            showTags(mTags);
            mRoomDesc.setText(r.intro);

            // Status 0 and 1 select private with the matching sub-option, and rent is editable
            // only for 1. Status 2 selects public and hides the sub-options; any other value
            // leaves the radios unchecked.
            switch (r.status) {
                case 0:
                    mOptionGroup.check(R.id.private_opt);
                    mOptionPrivateGroup.check(R.id.private_all_opt);
                    mOptionPrivateGroup.setVisibility(View.VISIBLE);
                    mRoomRent.setEnabled(false);
                    break;
                case 1:
                    mOptionGroup.check(R.id.private_opt);
                    mOptionPrivateGroup.check(R.id.private_with_rent_opt);
                    mRoomRent.setText(r.rent + "");
                    mRoomRent.setEnabled(true);
                    mOptionPrivateGroup.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mOptionGroup.check(R.id.public_opt);
                    mOptionPrivateGroup.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // The edit title replaces the create title that getTitleResId supplies.
            mToolbar.setTitle(R.string.room_edit);
            ActivityCompat.invalidateOptionsMenu(this);
        }
        // Length is measured with Utils.getLength. When it passes 30, afterTextChanged restores
        // the text saved just before the edit and shows a toast, so the field never keeps an
        // over-limit value.
        mRoomName.addTextChangedListener(new TextWatcher() {
            private boolean overLimit = false;
            private String previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = String.valueOf(s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = Utils.getLength(String.valueOf(s));
                overLimit = length > 30;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (overLimit) {
                    // The replace fires this watcher again on the restored text, which recomputes
                    // overLimit from text that was already within the limit.
                    s.replace(0, s.length(), previousText);
                    overLimit = false;
                    showToast(R.string.room_name_limit);
                }
            }
        });
        // Same revert scheme as the name, with a limit of 40. After any change the current text,
        // reverted or not, is copied into the holder when editing.
        mRoomDesc.addTextChangedListener(new TextWatcher() {
            private boolean overLimit = false;
            private String previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = String.valueOf(s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = Utils.getLength(s.toString());
                overLimit = length > 40;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (overLimit) {
                    s.replace(0, s.length(), previousText);
                    showToast(R.string.room_desc_limit);
                }
                if (null != mRoomHolder)
                    mRoomHolder.setDesc(s.toString());
            }
        });
        // Private shows the sub-options and public hides them; in edit mode any change marks the
        // holder changed so onFinish will save.
        mOptionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.private_opt:
                        mOptionPrivateGroup.setVisibility(View.VISIBLE);
                        break;
                    case R.id.public_opt:
                        mOptionPrivateGroup.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                if (null != mRoomHolder)
                    mRoomHolder.setChanged(true);
            }
        });
        // Only the with-rent option enables the rent box. Any check change marks the holder
        // changed in edit mode.
        mOptionPrivateGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.private_with_rent_opt:
                        mRoomRent.setEnabled(true);
                        break;
                    case R.id.private_all_opt:
                        mRoomRent.setEnabled(false);
                        break;
                    default:
                        break;
                }
                if (null != mRoomHolder)
                    mRoomHolder.setChanged(true);
            }
        });
        // Ensures later code such as the tag count in uploadAvatarAndCreate and the JSON in
        // selectTags sees a list; placed after edit setup so it also covers a room with no tags.
        if (null == mTags) {
            mTags = new ArrayList<>();
        }
        // Rejects rents above 10 by reverting to the previous text, then trims the rest to at most
        // two integer and two decimal digits. For example, typing "5.678" becomes "5.67" and 12 is
        // refused.
        mRoomRent.addTextChangedListener(new TextWatcher() {
            private boolean overLimit = false;
            private String previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = String.valueOf(s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                overLimit = false;
                // Empty text and a lone "." are not parsed, so overLimit stays false and the user
                // can start typing a decimal.
                if (PatternValidator.isEmpty(s.toString())) return;
                if (".".equals(s.toString())) return;
                double rent = Double.parseDouble(s.toString());
                overLimit = rent > 10;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (overLimit) {
                    s.replace(0, s.length(), previousText);
                    showToast(R.string.rent_limit);
                } else {
                    String temp = mRoomRent.getText().toString();
                    if (!temp.isEmpty()) {
                        String str = trimDecimal(temp, 2, 2);
                        if (!str.equals(temp)) {
                            // setText re-enters this watcher, but the trimmed value trims to
                            // itself, so the second pass makes no further change. The cursor is
                            // moved to the end so typing continues after the last digit.
                            mRoomRent.setText(str);
                            int len = mRoomRent.getText().length();
                            mRoomRent.setSelection(len);
                            if (null != mRoomHolder)
                                mRoomHolder.setRent(Double.parseDouble(str));
                        }
                    }
                }
            }

            /**
             * 整数部分最多保留 numofinteger 位，小数部分最多保留 numofdecimal 位，超出的部分截掉
             * */
            public String trimDecimal(String s, int numofinteger, int numofdecimal) {
                // A leading dot is given a zero, so ".5" becomes "0.5". Characters are copied one
                // by one until the first digit that exceeds its limit, and everything after it is
                // dropped. With limits 2 and 2, "5.678" stops at the 8 and returns "5.67".
                if (s.charAt(0) == '.') {
                    s = "0" + s;
                }
                int len = s.length();
                int hasdot = 0;
                int num = 0;
                int num1 = 0;
                String temp = "";
                for (int i = 0; i < len; i++) {
                    char ch = s.charAt(i);
                    if (ch != '.' && 0 == hasdot) {
                        num++;
                        if (num > numofinteger) break;
                    } else if (ch == '.') {
                        hasdot = 1;
                    } else {
                        num1++;
                        if (num1 > numofdecimal) break;
                    }
                    temp = temp + ch;
                }
                return temp;
            }
        });
        // Each description starts with a red "* " built from HTML and then gets its plain string
        // appended.
        mOptionPrivateWithRentDesc.setText(Html.fromHtml("<font color=" + HIGHLIGHT_COLOR + ">* </font>"));
        mOptionPrivateWithRentDesc.append(Res.getString(R.string.private_type_level_with_rent_desc));
        mOptionPrivateAllDesc.setText(Html.fromHtml("<font color=" + HIGHLIGHT_COLOR + ">* </font>"));
        mOptionPrivateAllDesc.append(Res.getString(R.string.private_type_level_all_desc));
    }

    /**
     * Joins tag names with commas and drops the trailing comma. For example, names a and b give
     * "a,b", and an empty list gives an empty string.
     */
    private void showTags(List<Tag> tags) {
        StringBuilder sb = new StringBuilder();
        for (Tag tag : tags) {
            sb.append(tag.name).append(",");
        }
        int length = sb.length();
        if (0 != length) {
            sb.deleteCharAt(sb.length() - 1);
        }
        mRoomTags.setText(sb.toString());
    }

    private void startCrop(Uri cameraUri) {
        // The crop output is a square whose side is the pixel width of the input_box_nor image.
        // With return-data set, the cropped bitmap comes back in the "data" extra that
        // onActivityResult reads.
        Bitmap bitmap = BitmapFactory.decodeResource(StarsApplication.getInstance().getResources(), R.mipmap.input_box_nor);
        int width = bitmap.getWidth();
        Intent intent = new Intent("com.android.camera.action.CROP");
        Logger.info("uri = " + cameraUri.toString());
        intent.setDataAndType(cameraUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", width);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP_IMAGE);
    }

    /**
     * Three calls are chained: fetch an upload key, upload mAvatarFile under it with
     * UploadManager, then call createRoom with the returned key as the avatar. A failure at any
     * step hides the loading indicator and toasts.
     */
    private void uploadAvatarAndCreate() {
        showLoading();
        TaskController.getInstance().fetchUploadKey(new TaskController.CallBackListener<String>() {
            @Override
            public void onSuccess(String uploadKey) {

                UploadManager uploadManager = new UploadManager();
                uploadManager.put(mAvatarFile, Utils.getUploadToken(), uploadKey, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            int size = mTags.size();
                            long[] tags = new long[size];
                            for (int i = 0; i < size; i++) {
                                tags[i] = mTags.get(i).getId();
                            }
                            // Tag ids are sent as Arrays.toString text; for example, ids 3 and 7
                            // give "[3, 7]", and no tags give "[]".
                            String tagsStr = Arrays.toString(tags);
                            String desc = mRoomDesc.getText().toString();
                            if (PatternValidator.isEmpty(desc)) {
                                desc = Res.getString(R.string.room_default_desc);
                            }
                            int privateType = 2;
                            double avatarRent = 0.0;
                            // Same type and rent coding as the edit branch of onFinish; the rent
                            // text was already checked there before this upload began.
                            if (R.id.public_opt != mOptionGroup.getCheckedRadioButtonId()) { //隐私
                                if (R.id.private_opt == mOptionGroup.getCheckedRadioButtonId()) {
                                    if (R.id.private_with_rent_opt == mOptionPrivateGroup.getCheckedRadioButtonId()) { //需要租金
                                        privateType = 1;
                                        String avtarRentStr = mRoomRent.getText().toString();
                                        avatarRent = Double.parseDouble(avtarRentStr);
                                    } else {
                                        privateType = 0;
                                    }
                                }
                            }
                            TaskController.getInstance().createRoom(mRoomName.getText().toString(), tagsStr, desc, avatarRent, key, privateType,
                                    new TaskController.CallBackListener<Room>() {
                                        @Override
                                        public void onSuccess(Room room) {
                                            hideLoading();
                                            // On success the temp avatar files are cleared, other
                                            // screens are told through RoomChangedEvent, and the
                                            // new room is opened before this screen closes.
                                            new FileManager.CleanTempDirTask().execute();
                                            showToast(R.string.create_room_success);
                                            EventBusUtils.post(new RoomChangedEvent());
                                            UiUtil.jumpToRoom(RoomCreateActivity.this, room);
                                            finish();
                                        }

                                        @Override
                                        public void onError(TaskController.Error error) {
                                            hideLoading();
                                            showToast(error.getMessage());
                                        }
                                    });
                        } else {
                            hideLoading();
                            showToast(info.toString());
                        }
                    }
                }, null);
            }

            @Override
            public void onError(TaskController.Error error) {
                hideLoading();
                showToast(error.getMessage());
            }
        });
    }

    /**
     * Uploads the new avatar first when one was cropped and stores its key in the holder, then
     * saves through createRoom. Without a new avatar it saves directly.
     */
    private void updateRoom() {
        showLoading();
        if (mRoomHolder.isAvatarChanged()) {
            TaskController.getInstance().fetchUploadKey(new TaskController.CallBackListener<String>() {
                @Override
                public void onSuccess(String uploadKey) {

                    UploadManager uploadManager = new UploadManager();
                    uploadManager.put(mAvatarFile, Utils.getUploadToken(), uploadKey, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            if (info.isOK()) {
                                mRoomHolder.setAvatarUrl(key);
                                createRoom();
                            } else {
                                hideLoading();
                                showToast(info.toString());
                            }
                        }
                    }, null);
                }

                @Override
                public void onError(TaskController.Error error) {
                    hideLoading();
                    showToast(error.getMessage());
                }
            });
        } else {
            createRoom();
        }
    }

    /**
     * Despite the name, this saves the edited holder through saveRoom. On success it posts a
     * RoomChangedEvent with type 8 and the returned room, then closes the screen.
     */
    final void createRoom() {
        TaskController.getInstance().saveRoom(mRoomHolder, new TaskController.CallBackListener<Room>() {
            @Override
            public void onSuccess(Room room) {
                hideLoading();
                showToast(R.string.update_room_success);
                new FileManager.CleanTempDirTask().execute();
                RoomChangedEvent event = new RoomChangedEvent();
                event.type = 8;
                event.room = room;
                EventBusUtils.post(event);
                finish();
            }

            @Override
            public void onError(TaskController.Error error) {
                hideLoading();
                showToast(error.getMessage());
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_room_create;
    }

    @Override
    protected int getTitleResId() {
        return R.string.room_create;
    }
}
