/*
 * Runs the phone registration form: phone, SMS code, password typed twice and a terms checkbox.
 * Sending a code checks the phone and asks TaskController for one. On success it keeps the
 * returned code and phone and starts a 60-second countdown on a main-looper Handler that disables
 * the send button until zero. Next checks the inputs in a fixed order and submits them; success
 * opens the next step and finishes this screen, as does a RegisterCompleteEvent.
 */
package com.meldavex.stars.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.rey.material.widget.CheckBox;
import com.meldavex.stars.R;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.event.RegisterCompleteEvent;
import com.meldavex.stars.fragment.RegistrationDialogFragment;
import com.meldavex.stars.model.User;
import com.meldavex.stars.model.VerifyCode;
import com.meldavex.stars.utils.PatternValidator;
import com.meldavex.stars.utils.Res;
import com.meldavex.stars.utils.UiUtil;

public class RegisterActivity extends BaseActivity2 {

    /**
     * Message code for one countdown tick; arg1 carries the seconds left.
     */
    private static final int WHAT_COUNTDOWN = 1;

    @InjectView(value = R.id.et_phone)
    public EditText mPhone;
    @InjectView(value = R.id.et_verify_code)
    public EditText mVerifyCode;
    @InjectView(value = R.id.btn_send_verify_code)
    public Button mBtnSendVerifyCode;
    @InjectView(value = R.id.et_password)
    public EditText mPass;
    @InjectView(value = R.id.et_verify_password)
    public EditText mVerifyPass;
    @InjectView(value = R.id.cb_register_tip)
    public CheckBox mCbRegisterTip;
    @InjectView(value = R.id.btn_login)
    public TextView mBtnLogin;

    /**
     * True when started with the KEY_FROM_LOGIN_ACTIVITY extra set; then the login link is hidden.
     */
    private boolean fromLogin = false;

    /**
     * Code and phone returned by the last successful code request, null until one succeeds;
     * isVerifyCodeValid compares the typed input against them.
     */
    String verifyKey, verifyPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromLogin = getIntent().getBooleanExtra("KEY_FROM_LOGIN_ACTIVITY", false);
        setupViews();
    }

    /**
     * * Event **
     */
    public void onEvent(RegisterCompleteEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops any queued countdown tick so none runs after the activity is destroyed.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler = null;
        }
        super.onDestroy();
    }

    private void setupViews() {
        // length check for password and verify password.
        mPass.addTextChangedListener(new PasswordLengthCheckWatcher());
        mVerifyPass.addTextChangedListener(new PasswordLengthCheckWatcher());
        // When the link is hidden its text setup is skipped; otherwise the title is wrapped in <u>
        // so Html.fromHtml shows it underlined.
        if (fromLogin) {
            mBtnLogin.setVisibility(View.GONE);
        } else {
            String text = Res.getString(R.string.title_login);
            mBtnLogin.setText(Html.fromHtml("<u>" + text + "</u>"));
        }
        // Installs the send listener at start; the countdown removes it and this same method
        // restores it when the count reaches zero.
        enableResendButton();
    }

    final void enableResendButton() {
        mBtnSendVerifyCode.setClickable(true);
        mBtnSendVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mPhone.getText().toString();
                if (isPhoneValid()) {
                    requestVerifyCode(phone);
                } else {
                    showToast(R.string.toast_check_phone_error);
                }
            }
        });
    }

    final void showCountdown(int time) {
        mBtnSendVerifyCode.setClickable(false);
        mBtnSendVerifyCode.setOnClickListener(null);
        // Pads one-digit counts with a leading space so the label keeps two characters, e.g. 9
        // shows as " 9" and 10 as "10".
        String timeStr = time < 10 ? " " + String.valueOf(time) : String.valueOf(time);
        mBtnSendVerifyCode.setText(Res.getString(R.string.btn_send_verify_code_time, new Object[]{timeStr}));
    }

    /**
     * Each tick above zero shows its count and queues the next one a second later; at zero it
     * restores the listener and the send-again label. From a send: 60 arrives at once, 59 after 1
     * s, and so on to 0 about 60 s later.
     */
    private Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_COUNTDOWN:
                    int time = msg.arg1;
                    if (time <= 0) {
                        enableResendButton();
                        mBtnSendVerifyCode.setText(R.string.btn_send_verify_code_again);
                    } else {
                        showCountdown(time);
                        scheduleCountdown(time - 1, false);
                    }
                    break;
            }
        }

    };

    private void scheduleCountdown(int time, boolean firstTime) {
        Message msg = Message.obtain();
        msg.what = WHAT_COUNTDOWN;
        msg.arg1 = time;
        // Only the first tick is immediate, so the button switches to the countdown as soon as the
        // code request succeeds.
        countdownHandler.sendMessageDelayed(msg, firstTime ? 0 : 1000);
    }

    /**
     * ** View Click **
     */
    @OnClick(value = R.id.btn_login)
    void onLoginClick() {
        UiUtil.startLogin(this);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_register;
    }

    @OnClick(value = R.id.btn_next)
    void onNextClick() {
        // validate user inputs.
        if (!isPhoneValid()) {
            showToast(R.string.toast_check_phone_error);
        } else if (!isVerifyCodeValid()) {
            showToast(R.string.toast_verify_code_error);
        } else if (!isPasswordValid()) {
            showToast(R.string.toast_pass_verify_error);
        } else if (!mCbRegisterTip.isChecked()) {
            showToast(R.string.toast_check_register_tip);
        } else {
            submitRegister();
        }
    }

    @OnClick(value = R.id.btn_tip_register)
    void onShowRegistrationClick() {
        showDialogFragment(RegistrationDialogFragment.newInstance(0), RegistrationDialogFragment.class.getSimpleName());
    }

    /** Validation & Request **/

    private boolean isPasswordValid() {
        String pass = mPass.getText().toString();
        String verifyPass = mVerifyPass.getText().toString();
        // Both entries must match and be at least 6 characters; with the watcher's 10-character
        // cap that means 6 to 10.
        return PatternValidator.isEqual(pass, verifyPass)
                && pass.length() >= 6 && verifyPass.length() >= 6;
    }

    final boolean isPhoneValid() {
        String phone = mPhone.getText().toString();
        return !PatternValidator.isEmpty(phone)
                && PatternValidator.isPhoneNumber(phone);
    }

    private boolean isVerifyCodeValid() {
        // Also requires the current phone to equal the one the code was sent to, so editing the
        // phone after requesting a code fails this check.
        return PatternValidator.isEqual(verifyKey, mVerifyCode.getText().toString())
                && PatternValidator.isEqual(verifyPhone, mPhone.getText().toString());
    }

    private void requestVerifyCode(String phone) {
        // A failure only shows the cause's message, so no countdown starts and the send button
        // stays usable.
        TaskController.getInstance().getVerifyCode(phone,
                1, new TaskExecutor.TaskCallback<VerifyCode>() {
                    @Override
                    public void onSuccess(VerifyCode result, Bundle kvs, Object tag) {
                        showToast(R.string.toast_verify_code_sent);
                        scheduleCountdown(60, true);
                        verifyKey = result.verifyCode;
                        verifyPhone = result.telephone;
                    }

                    @Override
                    public void onFailure(Throwable cause, Bundle kvs) {
                        showToast(cause.getMessage());
                    }
                }, this);
    }

    private void submitRegister() {
        showLoadingDialog();
        String phone = mPhone.getText().toString();
        String pass = mPass.getText().toString();
        String verifyCode = mVerifyCode.getText().toString();

        TaskController.getInstance().loginByPassword(phone, pass, verifyCode,
                new TaskExecutor.TaskCallback<User>() {
                    @Override
                    public void onSuccess(User result, Bundle kvs, Object tag) {
                        hideLoadingDialog();
                        // Passes on the KEY_TAG_SELECTED extra this activity was started with,
                        // then finishes so back does not return to the form.
                        UiUtil.startRegisterNext(RegisterActivity.this, getIntent().getStringExtra("KEY_TAG_SELECTED"));
                        finish();
                    }

                    @Override
                    public void onFailure(Throwable cause, Bundle kvs) {
                        hideLoadingDialog();
                        showToast(cause.getMessage());
                    }
                }, this);
    }

    /**
     * Caps a password field at 10 characters by putting back the text from before the change that
     * made it too long.
     */
    private class PasswordLengthCheckWatcher implements TextWatcher {

        private String previousText;
        private boolean tooLong = false;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousText = String.valueOf(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            tooLong = s.toString().length() > 10;
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (tooLong) {
                // Example: typing an 11th character restores the 10-character text; pasting 12
                // characters into an empty field restores the empty one. The replace fires this
                // watcher again, but the restored text is within the limit.
                s.replace(0, s.length(), previousText);
                tooLong = false;
                showToast(R.string.toast_user_register_password_too_long);
            }
        }
    }
}
