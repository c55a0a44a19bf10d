/*
 * Shows the current user's balance and the state of their validation record, and opens the
 * validation flow when the status button is tapped. The texts are built once in onCreate and
 * rebuilt on each UserValidateChangedEvent, and both paths read from the application's
 * AccountManager.
 */
package com.meldavex.stars.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.event.UserValidateChangedEvent;
import com.meldavex.stars.model.User;
import com.meldavex.stars.model.Validate;
import com.meldavex.stars.utils.Res;
import com.meldavex.stars.utils.UiUtil;

public class BalanceActivity extends BaseActivity2 {

    @InjectView(R.id.total_reward)
    public TextView mTotalReward;
    @InjectView(R.id.validate_status)
    public TextView mValidateStatus;
    @InjectView(R.id.btn_validate_status)
    public TextView mBtnValidateStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        updateViews();
    }

    /**
     * Delivered on the main thread, which the view updates in updateViews require.
     */
    public void onEventMainThread(UserValidateChangedEvent event) {
        updateViews();
    }

    private void updateViews() {
        final User user = StarsApplication.getInstance().getAccountManager().getUser();
        // user.balance is formatted into the R.string.balance template.
        mTotalReward.setText(Res.getString(R.string.balance, user.balance));

        final Validate validate = StarsApplication.getInstance().getAccountManager().getValidate();
        // No validation record, or a status of "P", "F" or "C", picks a matching tip and button
        // text; any other status leaves both texts as they were.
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

    @Override
    protected int getLayoutId() {
        return R.layout.activity_balance;
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_balance;
    }

    @OnClick(R.id.btn_validate_status)
    void onValidateClick() {
        UiUtil.startValidate(this);
    }
}
