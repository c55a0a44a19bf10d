/*
 * A withdrawal form with inputs for account, amount and verification code. Submitting checks that
 * the account is not empty and that the amount is a number no greater than the cached user
 * balance, then calls getBalance. On success the new balance is stored and the activity finishes.
 * submitWithVerifyCode applies the same checks, then chains two requests: addWithdrawAccount, then
 * requestWithdraw with the returned account id. sendVerifyCode requests a code for the user's
 * phone and starts a 60-second countdown driven by countdownHandler messages, with the send button
 * blocked until it reaches zero. user is loaded in onActivityCreated and must be set before any of
 * these run.
 */
package com.meldavex.stars.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.model.User;
import com.meldavex.stars.model.UserWithdrawAccount;
import com.meldavex.stars.model.VerifyCode;
import com.meldavex.stars.utils.PatternValidator;
import com.meldavex.stars.utils.Res;

import java.util.List;

public class WithdrawFragment extends BaseFragment {

    private static final int MSG_COUNTDOWN = 1;

    @InjectView(R.id.withdraw_account)
    public EditText mWithdrawAccount;

    @InjectView(R.id.withdraw_amount)
    public EditText mWithdrawAmount;

    @InjectView(R.id.verify_code)
    public EditText mVerifyCode;

    @InjectView(R.id.btn_send_verify_code)
    public Button mBtnVerifyCode;

    @InjectView(R.id.verify_code_layout)
    public View mVerifyCodeLayout;

    private List<UserWithdrawAccount> accounts;

    /**
     * Each tick carries the seconds left in arg1. With scheduleCountdown(60, true), 60 shows at
     * once, then 59 one second later, and so on down to 1. The tick carrying 0 arrives 60 seconds
     * after the start and re-enables the button.
     */
    private Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COUNTDOWN:
                    int countdown = msg.arg1;
                    if (countdown > 0) {
                        showCountdown(countdown);
                        // The pre-decrement passes one less than the value just shown.
                        scheduleCountdown(--countdown, false);
                    } else {
                        enableResend();
                        // This is set after enableResend, replacing the last countdown text on the
                        // button.
                        mBtnVerifyCode.setText(R.string.btn_send_verify_code_again);
                    }
            }
        }
    };
    /**
     * The cached signed-in user. Its balance caps the amount and its telephone receives the code.
     */
    private User user;
    /**
     * Holds the verifyCode value of the latest successful code request.
     */
    String verifyToken;

    /**
     * The account is stored in the arguments under the "KEY_WITHDRAW_ACCOUNT" key.
     */
    public static WithdrawFragment newInstance(String account) {
        Bundle args = new Bundle();
        args.putString("KEY_WITHDRAW_ACCOUNT", account);
        WithdrawFragment fragment = new WithdrawFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onDestroy() {
        if (countdownHandler != null) {
            // Pending ticks are removed so none reach the button after destroy, and the handler is
            // then dropped.
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler = null;
        }
        super.onDestroy();
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        user = StarsApplication.getInstance().getAccountManager().getUser();
        // The hint shows the current balance, which is the same value later checks compare the
        // amount against.
        mWithdrawAmount.setHint(Res.getString(R.string.hint_wallet_withdraw_amount, user.balance));
    }

    @OnClick(R.id.btn_submit)
    void onSubmitClick() {
        submit();
    }

    final void sendVerifyCode() {
        // The countdown starts only when the code request succeeds, and a failure shows only the
        // error message.
        TaskController.getInstance().getVerifyCode(user.telephone, 6, new TaskExecutor.TaskCallback<VerifyCode>() {
            @Override public void onSuccess(VerifyCode result, Bundle bundle, Object tag) {
                showToast(R.string.toast_verify_code_sent);
                // Passing true gives a zero delay, so 60 appears right away instead of after a
                // second.
                scheduleCountdown(60, true);
                verifyToken = result.verifyCode;
            }

            @Override public void onFailure(Throwable t, Bundle bundle) {
                showToast(t.getMessage());
            }
        }, this);
    }

    /**
     * The loading indicator shown below stays up across both chained requests. It is dismissed on
     * failure of either request or on success of requestWithdraw.
     */
    private void submitWithVerifyCode() {
        String account = mWithdrawAccount.getText().toString();
        if (PatternValidator.isEmpty(account)) {
            showToast(R.string.toast_withdraw_account_null);
            return;
        }
        String amount = mWithdrawAmount.getText().toString();
        if (PatternValidator.isEmpty(amount)) {
            showToast(R.string.toast_withdraw_amount_null);
            return;
        }
        // check the balance covers the input amount
        try {
            // Double.valueOf throws for text such as "12a", and that is reported with the
            // empty-amount toast. With a balance of 50.0, "80" is rejected while "50" passes,
            // because the check is strictly less than.
            double dAmount = Double.valueOf(amount);
            if (user.balance < dAmount) {
                showToast(R.string.toast_withdraw_amount_limit);
                return;
            }
        } catch (Exception ignore) {
            showToast(R.string.toast_withdraw_amount_null);
            return;
        }

        showLoading();
        TaskController.getInstance().addWithdrawAccount(user.name, account, amount, new TaskExecutor.TaskCallback<UserWithdrawAccount>() {
            @Override public void onSuccess(UserWithdrawAccount result, Bundle bundle, Object tag) {
                // The returned account's id links the new account to the withdrawal request.
                requestWithdraw(result.id);
            }

            @Override public void onFailure(Throwable t, Bundle bundle) {
                dismissLoading();
                showToast(t.getMessage());
            }
        }, this);

    }

    /**
     * 发起提现操作.
     *
     * @param accountId 提现账号 id
     */
    private void requestWithdraw(final long accountId) {
        // The amount is read from the field again when the first request returns, so any edit made
        // in between is what gets sent.
        String amount = mWithdrawAmount.getText().toString();
        TaskController.getInstance().submitVerification(accountId, amount, new TaskExecutor.BooleanTaskCallback() {
            @Override public void onSuccess(Boolean result, Bundle bundle, Object tag) {
                dismissLoading();
                showToast(R.string.toast_withdraw_submit_success);
            }

            @Override public void onFailure(Throwable t, Bundle bundle) {
                dismissLoading();
                showToast(t.getMessage());
            }
        }, this);
    }

    private void submit() {
        // Same checks as submitWithVerifyCode, but this path sends account and amount straight to
        // getBalance.
        String account = mWithdrawAccount.getText().toString();
        if (PatternValidator.isEmpty(account)) {
            showToast(R.string.toast_withdraw_account_null);
            return;
        }
        String amount = mWithdrawAmount.getText().toString();
        if (PatternValidator.isEmpty(amount)) {
            showToast(R.string.toast_withdraw_amount_null);
            return;
        }
        // check the balance covers the input amount
        try {
            double dAmount = Double.valueOf(amount);
            if (user.balance < dAmount) {
                showToast(R.string.toast_withdraw_amount_limit);
                return;
            }
        } catch (Exception ignore) {
            showToast(R.string.toast_withdraw_amount_null);
            return;
        }

        TaskController.getInstance().getBalance(account, amount, new TaskExecutor.TaskCallback<Double>() {
            @Override public void onSuccess(Double result, Bundle bundle, Object tag) {
                dismissLoading();
                // The returned value replaces the stored balance, so screens that read the account
                // manager show the amount after withdrawal.
                StarsApplication.getInstance().getAccountManager().setBalance(result);
                showToast(R.string.toast_withdraw_submit_success);
                getActivity().finish();
            }

            @Override public void onFailure(Throwable t, Bundle bundle) {
                dismissLoading();
                showToast(t.getMessage());
            }
        }, this);
    }

    final void enableResend() {
        // Called when the countdown reaches zero. It restores clicks and attaches a listener that
        // requests a new code.
        mBtnVerifyCode.setClickable(true);
        mBtnVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                sendVerifyCode();
            }
        });
    }

    final void showCountdown(int countdown) {
        // Each tick blocks clicks and removes the listener again, so the button stays inactive
        // during the countdown.
        mBtnVerifyCode.setClickable(false);
        mBtnVerifyCode.setOnClickListener(null);
        String seconds;
        // Single digits get a leading space so the number keeps two characters, for example 9
        // becomes " 9" and 12 stays "12".
        if (countdown < 10) {
            seconds = " " + String.valueOf(countdown);
        } else {
            seconds = String.valueOf(countdown);
        }
        mBtnVerifyCode.setText(Res.getString(R.string.btn_send_verify_code_time, seconds));
    }

    private void scheduleCountdown(int countdown, boolean firstTime) {
        Message message = Message.obtain();
        message.what = MSG_COUNTDOWN;
        message.arg1 = countdown;
        // The first tick goes out at once and later ticks are spaced 1000 ms apart. Message.obtain
        // reuses pooled messages.
        countdownHandler.sendMessageDelayed(message, firstTime ? 0 : 1000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_withdraw;
    }
}
