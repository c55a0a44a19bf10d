/*
 * Lets the user create a new room or edit an existing one, choosing name, description, avatar,
 * tags and access type. onCreate reads the mode from the launching intent; in edit mode it parses
 * the room JSON, fills the form and wraps the room in a RoomHolder that gathers later changes. The
 * avatar, tag and question pickers are activities started for a result, and onActivityResult
 * copies their answers into avatarPath, tags, question and roomType, mirroring them into
 * roomHolder when editing. The finish button validates the form, then either uploads the avatar
 * and creates the room or, for an edit, uploads a newly picked avatar if there is one and submits
 * the holder.
 */
package com.meldavex.stars.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.meldavex.stars.api.QiniuApi;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.widget.CheckBox;
import com.rey.material.widget.RadioButton;
import com.rey.material.widget.Switch;
import com.meldavex.stars.R;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.event.EventBusUtils;
import com.meldavex.stars.event.RoomChangedEvent;
import com.meldavex.stars.fragment.RegistrationDialogFragment;
import com.meldavex.stars.manager.FileManager;
import com.meldavex.stars.manager.FrescoManager;
import com.meldavex.stars.manager.ScreenManager;
import com.meldavex.stars.model.Question;
import com.meldavex.stars.model.Room;
import com.meldavex.stars.model.RoomHolder;
import com.meldavex.stars.model.Tag;
import com.meldavex.stars.utils.JsonUtils;
import com.meldavex.stars.utils.Logger;
import com.meldavex.stars.utils.PatternValidator;
import com.meldavex.stars.utils.Res;
import com.meldavex.stars.utils.UiUtil;
import com.meldavex.stars.utils.Utils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 创建或编辑房间
 */
public class RoomCreateActivity2 extends BaseActivity2 {

    /**
     * Values of the KEY_TYPE intent extra read in onCreate; a missing extra means TYPE_CREATE, and
     * onCreate treats any value other than TYPE_EDIT as a create.
     */
    public static final int TYPE_EDIT = 0x1;
    public static final int TYPE_CREATE = 0x2;
    /**
     * Request codes for startActivityForResult, told apart in onActivityResult; the three values
     * (4, 22 and 8) are distinct.
     */
    public static final int REQUEST_PICK_IMAGE = 0x4;
    public static final int REQUEST_TAGS = 0x16;
    public static final int REQUEST_QUESTION = 0x8;

    /**
     * These six fields are assigned by RoomCreateActivity2$$ViewInjector.inject and nulled again
     * by its reset, which is why they are public.
     */
    @InjectView(R.id.room_avatar)
    public SimpleDraweeView mRoomAvatar;
    @InjectView(R.id.room_name)
    public EditText mRoomName;
    @InjectView(R.id.room_info)
    public EditText mRoomInfo;
    @InjectView(R.id.btn_room_type)
    public TextView mRoomType;
    @InjectView(R.id.tag_group)
    public LinearLayout mTagGroup;
    @InjectView(R.id.room_tip_check)
    public CheckBox mTipCheck;

    // 0 = private, 1 = private with question, 2 = public
    int roomType = 2;
    /**
     * Set once in onCreate and read by the room-type dialog and by onCreateClicked to choose
     * between the edit and create paths.
     */
    int mode = TYPE_CREATE;
    /**
     * Local path of the picked avatar image, set only in onActivityResult; create requires it, and
     * an edit uploads it only when roomHolder is locked.
     */
    String avatarPath;
    /**
     * Non-null only in edit mode when the room JSON parsed; the null checks on it let status,
     * intro, tags, question and avatar changes reach the holder only when editing, and
     * updateRoomInfo submits it.
     */
    RoomHolder roomHolder;
    Room room;
    /**
     * Taken from the edited room or returned by the question screen; createRoom receives it as
     * JSON, or an empty string when null.
     */
    Question question;
    /**
     * Selected tags; onCreateClicked refuses to go on while this is null or empty, and their ids
     * are sent with createRoom.
     */
    List<Tag> tags;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_room_create;
    }

    @Override
    protected int getTitleRes() {
        return -1;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        // Without a launching intent none of the set-up below runs, including the toolbar and the
        // description watcher.
        if (i != null) {
            mode = i.getIntExtra("KEY_TYPE", TYPE_CREATE);
            if (TYPE_EDIT == mode) {
                // A room that fails to parse leaves the form empty and roomHolder null, but the
                // edit title is still set.
                room = JsonUtils.fromJson(i.getStringExtra("KEY_ROOM"),
                        Room.class);
                if (room != null) {
                    roomHolder = new RoomHolder(room);
                    question = room.questionInfo;
                    tags = room.tags;
                    showTags(tags);
                    mRoomName.setText(room.name);
                    // The name cannot be changed while editing, so the name length watcher is
                    // attached only in create mode.
                    mRoomName.setEnabled(false);
                    mRoomInfo.setText(room.intro);
                    // Status 0, 1 and 2 match the roomType codes; any other value leaves the type
                    // label unchanged.
                    switch (room.status) {
                        case 0:
                            mRoomType.setText(R.string.room_create_type_private);
                            break;
                        case 1:
                            mRoomType.setText(R.string.room_create_type_answer);
                            break;
                        case 2:
                            mRoomType.setText(R.string.room_create_type_public);
                            break;
                    }

                    // The preview is sized to the configured screen width and 200dp tall, the same
                    // size used for a newly picked image.
                    FrescoManager.loadUrlImage(room.avatarUrl, mRoomAvatar, ScreenManager.configWidth, ScreenManager.dpToPx(200.0F));
                }
                mToolbar.setTitle(R.string.title_room_edit);
            } else {
                // A new room starts as public, matching the initial roomType of 2.
                mRoomType.setText(R.string.room_create_type_public);
                int padding = Res.getDimensionPixelSize(R.dimen.padding_element);
                int paddingX = Res.getDimensionPixelSize(R.dimen.margin);
                {
                    // Placeholder tip in the tag group until tags are chosen; showTags removes it
                    // with removeAllViews.
                    TextView tipView = new TextView(this);
                    tipView.setText(R.string.room_create_tag_tip);
                    tipView.setBackgroundResource(R.drawable.shape_cb_tag);
                    tipView.setPadding(paddingX, padding, paddingX, padding);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(padding, 0, 0, 0);
                    params.gravity = Gravity.CENTER_VERTICAL;
                    mTagGroup.addView(tipView, params);
                }

                // revert the name when it gets too long
                mRoomName.addTextChangedListener(new TextWatcher() {
                    private String previousText;

                    private boolean tooLong = false;

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {
                        // The whole text before each edit is kept, so an edit that overflows is
                        // undone as a unit, e.g. a paste into a name of width 28 restores the
                        // width-28 text.
                        previousText = String.valueOf(s);
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before,
                                              int count) {
                        String str = String.valueOf(s);
                        // A width over 30 triggers the revert: a name measuring 30 by
                        // Utils.countDisplayWidth is kept, one measuring 31 is rolled back.
                        tooLong = Utils.countDisplayWidth(str) > 30;
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (tooLong) {
                            // replace re-enters this watcher; the nested pass measures the
                            // restored text, which fits, so tooLong turns false there and the
                            // recursion stops after one level.
                            s.replace(0, s.length(), previousText);
                            tooLong = false;
                            showToast(R.string.toast_room_name_too_long);
                        }
                    }
                });

                mRoomAvatar.setImageResource(R.mipmap.ic_room_avatar_default);
                mToolbar.setTitle(R.string.title_room_create);
            }
            mToolbar.setTitleTextColor(Color.WHITE);
            mToolbar.setNavigationIcon(R.mipmap.ic_action_back);
            setSupportActionBar(mToolbar);

            // revert the description when it gets too long
            mRoomInfo.addTextChangedListener(new TextWatcher() {

                private String previousText;

                private boolean tooLong = false;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                    previousText = String.valueOf(s);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    String str = s.toString();
                    // The description allows a width of up to 40 and is watched in both modes.
                    tooLong = Utils.countDisplayWidth(str) > 40;
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (tooLong) {
                        // tooLong is not reset here; the nested pass started by replace clears it
                        // because the restored text fits.
                        s.replace(0, s.length(), previousText);
                        showToast(R.string.toast_create_room_desc_too_long);

                    }
                    // This runs after any revert, so roomHolder gets the text that stays in the
                    // field; the setText in onCreate happens before this watcher is attached and
                    // is not copied.
                    if (roomHolder != null) {
                        roomHolder.setIntro(s.toString());
                    }
                }
            });
        }
    }

    @OnClick(R.id.btn_room_avatar)
    void onPickAvatarClicked() {
        // One image is expected back: onActivityResult reads only the first entry of the
        // select_result list.
        Intent intent = new Intent(this, MultiImagePickerActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("select_count_mode", 0);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @OnClick(R.id.tag_group)
    void onTagsClicked() {
        Intent intent = new Intent(this, TagsActivity.class);
        if (tags != null) {
            // The current selection is sent as JSON so the tag screen can start from it; the
            // answer comes back under the same extra key.
            intent.putExtra("KEY_TAGS_SELECTED", JsonUtils.toJson(tags));
        }
        startActivityForResult(intent, REQUEST_TAGS);
    }

    @OnClick(R.id.btn_room_type)
    void onRoomTypeClicked() {
        // The dialog content holds a public/private switch and, for private rooms, two radio
        // buttons; choices are applied only on the positive action.
        Dialog.Builder builder = new SimpleDialog.Builder(R.style.Material_App_Dialog_Light) {

            RadioButton privateRadio;
            RadioButton answerRadio;
            Switch typeSwitch;
            LinearLayout privateTypeGroup;

            @Override
            protected void onBuildDone(final Dialog dialog) {
                dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                typeSwitch = (Switch) dialog.findViewById(R.id.room_type_switch);
                privateTypeGroup = (LinearLayout) dialog
                        .findViewById(R.id.room_private_type_group);
                privateRadio = (RadioButton) dialog
                        .findViewById(R.id.room_type_private);
                answerRadio = (RadioButton) dialog
                        .findViewById(R.id.room_type_answer);
                typeSwitch.setOnCheckedChangeListener(
                        new Switch.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(Switch switchView, boolean isChecked) {
                                if (isChecked) {
                                    ((TextView) dialog.findViewById(R.id.room_type)).setText(R.string.tip_option_public);
                                    privateTypeGroup.setVisibility(View.GONE);
                                } else {
                                    ((TextView) dialog.findViewById(R.id.room_type)).setText(R.string.tip_option_private);
                                    privateTypeGroup.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                // Makes the two radios exclusive: when one becomes checked, each radio is set
                // checked only if it is that button, so the other is cleared; unchecking does
                // nothing.
                CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            privateRadio.setChecked(privateRadio == buttonView);
                            answerRadio.setChecked(answerRadio == buttonView);
                        }
                    }
                };

                privateRadio.setOnCheckedChangeListener(listener);
                answerRadio.setOnCheckedChangeListener(listener);


                // Initial dialog state comes from the room's own status while editing, otherwise
                // from the roomType last chosen here, e.g. roomType 1 shows the switch off, the
                // private group visible and the answer radio checked.
                if (TYPE_EDIT == mode && room != null) {
                    if (2 == room.status) {
                        typeSwitch.setChecked(true);
                        privateTypeGroup.setVisibility(View.GONE);
                    } else {
                        typeSwitch.setChecked(false);
                        privateTypeGroup.setVisibility(View.VISIBLE);
                        if (room.status == 0) {
                            privateRadio.setChecked(true);
                        } else if (1 == room.status) {
                            answerRadio.setChecked(true);
                        }
                    }
                } else {
                    if (2 == roomType) {
                        typeSwitch.setChecked(true);
                        privateTypeGroup.setVisibility(View.GONE);
                    } else {
                        typeSwitch.setChecked(false);
                        privateTypeGroup.setVisibility(View.VISIBLE);
                        if (roomType == 0) {
                            privateRadio.setChecked(true);
                        } else if (1 == roomType) {
                            answerRadio.setChecked(true);
                        }
                    }
                }

            }

            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                fragment.dismiss();
                // Public and plain private apply at once; the question type waits for
                // RoomCreateQuestionActivity and is applied in onActivityResult.
                if (typeSwitch.isChecked()) {
                    // public room
                    roomType = 2;
                    mRoomType.setText(R.string.room_create_type_public);
                    // only edit can modify room status
                    if (roomHolder != null) {
                        if (roomHolder.getStatus() != roomType) {
                            roomHolder.setStatus(roomType);
                        }
                    }
                } else {
                    if (privateRadio.isChecked()) {
                        roomType = 0;
                        mRoomType.setText(R.string.room_create_type_private);
                        if (roomHolder != null) {
                            if (roomHolder.getStatus() != roomType) {
                                roomHolder.setStatus(roomType);
                            }
                        }
                    } else {
                        // Reached when the answer radio is checked or when neither radio is, so
                        // roomType and the label stay as they were until a question comes back.
                        Intent i = new Intent(RoomCreateActivity2.this,
                                RoomCreateQuestionActivity.class);
                        if (question != null) {
                            i.putExtra("KEY_QUESTION",
                                    JsonUtils.toJson(question));
                            // KEY_TYPE is 2 when an existing question is sent along and 1 when
                            // there is none.
                            i.putExtra("KEY_TYPE", 2);
                        } else {
                            i.putExtra("KEY_TYPE", 1);
                        }
                        startActivityForResult(i, REQUEST_QUESTION);
                    }
                }

            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                fragment.dismiss();
            }
        };

        builder.title(Res.getString(R.string.dialog_title_create_room_type))
                .positiveAction(Res.getString(R.string.btn_ok))
                .negativeAction(Res.getString(R.string.btn_cancel)).contentView(R.layout.dialog_room_create_type);
        DialogFragment fragment = DialogFragment.newInstance(builder);
        fragment.show(getSupportFragmentManager(), null);
    }

    @OnClick(R.id.room_tip)
    void onRegistrationTipClicked() {
        showDialogFragment(RegistrationDialogFragment.newInstance(1), RegistrationDialogFragment.class.getSimpleName());
    }

    @OnClick(R.id.btn_finish)
    void onCreateClicked() {
        // Checks run in this order, and the first failure shows its toast and stops; e.g. missing
        // tags are reported only after the name and description pass.
        if (!mTipCheck.isChecked()) {
            showToast(R.string.toast_create_room_tip_uncheck);
        } else {
            // check input
            String str = mRoomName.getText().toString().trim();
            if (PatternValidator.isEmpty(str)) {
                showToast(R.string.toast_create_room_name_null);
            } else if (str.contains(" ")) {
                showToast(R.string.toast_room_name_has_blank);
            } else if (PatternValidator.isEmpty(mRoomInfo.getText().toString())) {
                showToast(R.string.toast_create_room_desc_null);
            } else if (tags == null || tags.size() == 0) {
                showToast(R.string.toast_create_room_tags_null);
            } else {
                // Only create demands an avatar, since an edit may keep the room's existing one; a
                // mode other than the two constants does nothing.
                if (mode == TYPE_CREATE) {
                    if (PatternValidator.isEmpty(avatarPath)) {
                        showToast(R.string.toast_create_room_avatar_null);
                    } else {
                        // upload avatar
                        uploadAvatarAndCreate();
                    }
                } else if (mode == TYPE_EDIT) {
                    updateRoom();
                }
            }
        }
    }

    private void uploadAvatarAndCreate() {
        // Each failure branch below hides this loading dialog and shows the error; the success
        // path hides it before leaving.
        showLoadingDialog();
        // The string delivered by getAppVersion is passed as the Qiniu upload token to
        // UploadManager.put; the object key comes from Utils.buildImagePath, and the final null
        // gives no extra upload options.
        TaskController.getInstance().getAppVersion(new TaskExecutor.StringTaskCallback() {
            @Override
            public void onSuccess(String data, Bundle headers, Object identify) {
                UploadManager manager = new UploadManager(QiniuApi.uploadConfiguration());
                manager.put(new File(avatarPath), Utils.buildImagePath(), data,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                if (info.isOK()) {
                                    // Tag ids are sent as Arrays.toString text, e.g. ids 3 and 7
                                    // become "[3, 7]".
                                    long[] ids = new long[tags.size()];
                                    for (int i = 0; i < ids.length; ++i) {
                                        ids[i] = tags.get(i).getId();
                                    }

                                    String tagsStr = Arrays.toString(ids);
                                    String name = mRoomName.getText().toString();
                                    String info0 = mRoomInfo.getText().toString();
                                    Logger.error("name = " + name);
                                    Logger.error("info = " + info0);
                                    // key, the object name reported by the finished upload, is
                                    // passed along with roomType, which the type dialog or the
                                    // question result has set.
                                    TaskController.getInstance().createRoom(name, tagsStr, info0, question == null ? "" : JsonUtils.toJson(question), key, roomType, new TaskExecutor.TaskCallback<Room>() {
                                        @Override
                                        public void onSuccess(Room data, Bundle headers, Object identify) {
                                            hideLoadingDialog();
                                            // On success the temp directory is cleaned, listeners
                                            // are told through RoomChangedEvent, and the new room
                                            // is opened before this screen finishes.
                                            new FileManager.CleanTempDirTask().execute();
                                            showToast(R.string.toast_create_room_success);
                                            EventBusUtils.post(new RoomChangedEvent());
                                            UiUtil.startRoom(RoomCreateActivity2.this, data);
                                            finish();
                                        }

                                        @Override
                                        public void onFailure(Throwable error, Bundle headers) {
                                            hideLoadingDialog();
                                            showToast(error.getMessage());
                                        }
                                    }, this);
                                } else {
                                    hideLoadingDialog();
                                    showToast(info.error);
                                }
                            }
                        }, null);
            }

            @Override
            public void onFailure(Throwable error, Bundle headers) {
                hideLoadingDialog();
                showToast(error.getMessage());
            }
        }, this);

    }

    private void updateRoom() {
        showLoadingDialog();
        // isLocked is set only when an avatar was picked during the edit, so the upload runs only
        // for a new image; otherwise the holder is submitted at once. This expects roomHolder from
        // onCreate's edit path.
        if (roomHolder.isLocked()) {
            TaskController.getInstance().getAppVersion(new TaskExecutor.StringTaskCallback() {
                @Override
                public void onSuccess(String data, Bundle headers, Object identify) {
                    UploadManager manager = new UploadManager(QiniuApi.uploadConfiguration());
                    manager.put(new File(avatarPath), Utils.buildImagePath(), data,
                            new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    if (info.isOK()) {
                                        // The holder takes the upload key as its avatar URL before
                                        // it is submitted.
                                        roomHolder.setAvatarUrl(key);
                                        updateRoomInfo();
                                    } else {
                                        hideLoadingDialog();
                                        showToast(info.error);
                                    }
                                }
                            }, null);
                }

                @Override
                public void onFailure(Throwable error, Bundle headers) {
                    hideLoadingDialog();
                    showToast(error.getMessage());
                }
            }, this);
        } else {
            updateRoomInfo();
        }

    }

    /**
     * Last step of an edit, reached directly or after the avatar upload; the holder carries every
     * change gathered by the watchers, the dialog and the pickers.
     */
    final void updateRoomInfo() {
        TaskController.getInstance().getRoomByHolder(roomHolder, new TaskExecutor.TaskCallback<Room>() {
            @Override
            public void onSuccess(Room room, Bundle headers, Object identify) {
                hideLoadingDialog();
                showToast(R.string.toast_room_edit_success);
                // clean temp file
                new FileManager.CleanTempDirTask().execute();
                // notify that the room changed
                RoomChangedEvent event = new RoomChangedEvent();
                // Unlike the create path, the event carries type 8 and the room returned by
                // getRoomByHolder.
                event.type = 8;
                event.room = room;
                EventBusUtils.post(event);
                finish();
            }

            @Override
            public void onFailure(Throwable error, Bundle headers) {
                hideLoadingDialog();
                showToast(error.getMessage());
            }
        }, this);
    }

    private void showTags(List<Tag> tags) {
        // Clearing first keeps repeated calls from stacking tags and removes the create-mode tip.
        mTagGroup.removeAllViews();
        int padding = Res.getDimensionPixelSize(R.dimen.padding_element);
        int paddingX = Res.getDimensionPixelSize(R.dimen.margin);
        for (Tag tag : tags) {
            TextView tagView = new TextView(this);
            // Each tag is shown as # followed by its name, e.g. a tag named music becomes #music.
            tagView.setText(String.format("#%s", tag.name));
            tagView.setBackgroundResource(R.drawable.shape_cb_tag);
            tagView.setPadding(paddingX, padding, paddingX, padding);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(padding, 0, 0, 0);
            params.gravity = Gravity.CENTER_VERTICAL;
            mTagGroup.addView(tagView, params);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip every case and go straight to the base implementation.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_PICK_IMAGE:
                    List<String> p = data
                            .getStringArrayListExtra("select_result");
                    // Only the first selected path is used, and the preview is loaded from that
                    // local file.
                    avatarPath = p.get(0);
                    FrescoManager.loadFileImage(avatarPath, mRoomAvatar, null, ScreenManager.configWidth, ScreenManager.dpToPx(200.0F));
                    // mark the avatar as changed so it is uploaded on save
                    if (roomHolder != null) {
                        roomHolder.setLocked(true);
                    }
                    break;
                case REQUEST_QUESTION:
                    if (data != null) {
                        question = JsonUtils.fromJson(data.getStringExtra("KEY_QUESTION"), Question.class);
                        if (question != null) {
                            mRoomType.setText(R.string.room_create_type_answer);
                            roomType = 1;
                        } else {
                            roomType = 0;
                        }

                        if (roomHolder != null) {
                            // The holder's status is written only when it differs from the
                            // holder's current one; the question is always written.
                            if (roomHolder.getStatus() != roomType) {
                                roomHolder.setStatus(roomType);
                            }
                            roomHolder.setQuestionInfo(question);
                        }
                    }
                    break;
                case REQUEST_TAGS:
                    // An empty or unparsable tag list keeps the previous selection and returns
                    // without calling super.onActivityResult, unlike every other path.
                    List<Tag> t = JsonUtils.fromJson(
                            data.getStringExtra("KEY_TAGS_SELECTED"),
                            new TypeToken<List<Tag>>() {
                            }.getType());
                    if (t != null && t.size() != 0) {
                        tags = t;
                        if (roomHolder != null) {
                            roomHolder.setTags(t);
                        }
                        showTags(t);
                        break;
                    }
                    return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
