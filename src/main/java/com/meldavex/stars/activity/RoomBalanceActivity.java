/*
 * Shows a room's avatar, name and balance together with the signed-in user's verification status,
 * and offers a button that opens the verification screen. The room arrives as JSON under
 * "KEY_ROOM". updateView renders both parts, and it runs again whenever a UserValidateChangedEvent
 * arrives, so the status text follows changes made elsewhere.
 */
package com.meldavex.stars.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.event.UserValidateChangedEvent;
import com.meldavex.stars.manager.FrescoManager;
import com.meldavex.stars.model.Room;
import com.meldavex.stars.model.Validate;
import com.meldavex.stars.utils.JsonUtils;
import com.meldavex.stars.utils.PatternValidator;
import com.meldavex.stars.utils.Res;
import com.meldavex.stars.utils.UiUtil;

public class RoomBalanceActivity extends BaseActivity2 {
    private Room room;

    @InjectView(R.id.room_avatar)
    public SimpleDraweeView mRoomAvatar;
    @InjectView(R.id.room_name)
    public TextView mRoomName;

    @InjectView(R.id.total_balance)
    public TextView mRoomBalance;

    @InjectView(R.id.validate_status)
    public TextView mValidateStatus;
    @InjectView(R.id.btn_validate_status)
    public TextView mBtnValidateStatus;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String str = getIntent().getStringExtra("KEY_ROOM");
        // Missing room data is reported with a toast and the screen closes instead of rendering.
        if (PatternValidator.isEmpty(str)) {
            showToast(R.string.toast_data_load_error);
            finish();
        } else {
            room = JsonUtils.fromJson(str, Room.class);
            // Runs after super.onCreate, since updateView writes to the injected view fields.
            updateView();
        }
    }

    /**
     * The event bus calls this on the main thread, which the view updates in updateView require.
     */
    public void onEventMainThread(UserValidateChangedEvent event) {
        updateView();
    }

    private void updateView() {
        FrescoManager.loadMediumAvatar(room.avatarUrl, mRoomAvatar);
        mRoomName.setText(room.name);
        mRoomBalance.setText(R.string.tip_total_room_balance);
        // The label is set first and the formatted balance is appended after it, wrapped in a font
        // tag so only the amount takes the accent colour.
        mRoomBalance.append(Html.fromHtml(String.format("<font color='#ff5809'>%s</font>", Res.getString(R.string.balance, room.balance))));


        // Verification state comes from the account manager, not from the room, so it is read
        // again on every call.
        Validate validate = StarsApplication.getInstance().getAccountManager().getValidate();

        // No record selects the null texts, and statuses "P", "F" and "C" each pick their own
        // pair. Any other status leaves both views as they were.
        if (validate == null) {
            mValidateStatus.setText(R.string.tip_validate_status_null);
            mBtnValidateStatus.setText(R.string.btn_validate_status_null);
        } else if ("P".equals(validate.status)) {
            mValidateStatus.setText(R.string.tip_validate_status_p);
            mBtnValidateStatus.setText(R.string.btn_validate_status_p);
        } else if ("F".equals(validate.status)) {
            mValidateStatus.setText(R.string.tip_validate_status_f);
            mBtnValidateStatus.setText(R.string.btn_validate_status_f);
        } else if ("C".equals(validate.status)) {
            mValidateStatus.setText(R.string.tip_validate_status_c);
            mBtnValidateStatus.setText(R.string.btn_validate_status_c);
        }
    }

    @OnClick(R.id.btn_validate_status)
    void validate() {
        UiUtil.startValidate(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_room_balance;
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_room_balance;
    }

}
