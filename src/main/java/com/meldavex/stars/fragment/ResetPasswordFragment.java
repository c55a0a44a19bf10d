/*
 * Runs a dialog that resets either the login password (type 2) or the six-digit payment password
 * (type 5) after checking a verification code. newInstance stores an optional phone and the type
 * in the arguments, and onCreateDialog reads them, masks a supplied phone and sets up the password
 * fields for the type. Tapping the send button asks TaskController for a code. On success,
 * VerifyCodeCallback keeps the returned code and phone and starts a 60-second countdown driven by
 * CountdownHandler messages on the main looper. onDoneClick checks the phone, code and passwords
 * locally before calling bindAccount or updateAccount, whose callbacks show a toast and dismiss
 * the dialog.
 */
package com.meldavex.stars.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.meldavex.stars.R;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.event.EventBusUtils;
import com.meldavex.stars.event.UserExitEvent;
import com.meldavex.stars.model.VerifyCode;
import com.meldavex.stars.utils.PatternValidator;
import com.meldavex.stars.utils.Res;
import com.meldavex.stars.utils.UiUtil;

public class ResetPasswordFragment extends BaseDialogFragment {
    /**
     * Message code for one countdown tick; CountdownHandler matches the literal 4 rather than this
     * constant, so the two must stay equal.
     */
    private static final int MSG_COUNTDOWN = 4;
    private static final String KEY_TYPE_ARG = "KEY_TYPE";
    /**
     * Phone supplied through newInstance; when it is non-empty it replaces the text field as the
     * phone used by every check and request.
     */
    String mTelephoneArg;
    @InjectView(R.id.tip_telephone)
    public EditText mTelephone;
    @InjectView(R.id.et_verify_code)
    public EditText mVerifyCode;
    @InjectView(R.id.btn_send_verify_code)
    public Button mBtnSendVerifyCode;
    /**
     * Code and phone returned by the last successful request. isVerifyCodeValid compares the
     * user's entries against these, so the check cannot pass while they are still null.
     */
    String mCodeId;
    String mCodePhone;
    private Dialog mDialog;
    /**
     * Exact length required for a payment password, enforced both by the input filter and by
     * isPaymentPasswordValid.
     */
    private static final int PAYMENT_PASSWORD_LENGTH = 6;

    // Entry points that the nested handler and callback classes call.
    static void callShowCountdown(ResetPasswordFragment fragment, int timeSecond) {
        fragment.showCountdown(timeSecond);
    }

    static void callScheduleCountdown(ResetPasswordFragment fragment, int timeSecond, boolean animate) {
        fragment.scheduleCountdown(timeSecond, animate);
    }

    static void callSendVerifyCode(ResetPasswordFragment fragment, String phone) {
        fragment.sendVerifyCode(phone);
    }

    /**
     * Only types 2 and 5 lead to a request in onDoneClick; any other value skips both the password
     * setup and the submission.
     */
    public static ResetPasswordFragment newInstance(String telephone, int type) {
        final ResetPasswordFragment fragment = new ResetPasswordFragment();
        Bundle args = new Bundle();
        args.putString("telephone", telephone);
        args.putInt(KEY_TYPE_ARG, type);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        // Without arguments the base class's dialog is returned instead, and this layout is never
        // inflated or bound.
        if (args == null) {
            return super.onCreateDialog(savedInstanceState);
        }

        mType = args.getInt(KEY_TYPE_ARG);

        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_reset_password, null);
        ButterKnife.inject(this, view);

        mDialog = new Dialog(getActivity());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mTelephoneArg = args.getString("telephone");
        // A supplied phone is shown masked as its first three characters, four asterisks, then
        // everything from index 7 on; for example 12345678901 becomes 123****8901. The phone needs
        // at least 7 characters for these substrings. The field is made non-focusable with no
        // input type, so it only displays the value.
        if (!PatternValidator.isEmpty(this.mTelephoneArg)) {
            this.mTelephone.setFocusable(false);
            this.mTelephone.setClickable(true);
            this.mTelephone.setInputType(InputType.TYPE_NULL);
            this.mTelephone.setText(mTelephoneArg.substring(0, 3) + "****" + mTelephoneArg.substring(7, mTelephoneArg.length()));
        }

        // Enables the send button and attaches its listener before any countdown has run.
        resetSendButton();

        // 5: payment password, 2: login password
        if (5 == mType) {
            this.mPsw.setHint(R.string.hint_payment_password_input);

            // Payment passwords use numeric password input, and LengthFilter stops typing after
            // six characters.
            this.mPsw.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            this.mVerifyPsw.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

            this.mPsw.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PAYMENT_PASSWORD_LENGTH)});
            this.mVerifyPsw.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PAYMENT_PASSWORD_LENGTH)});
        } else if (2 == mType) {
            // Each field gets its own watcher instance because the watcher keeps the previous text
            // of the field it is attached to.
            this.mPsw.addTextChangedListener(new PasswordLengthCheckWatcher());
            this.mVerifyPsw.addTextChangedListener(new PasswordLengthCheckWatcher());
        }

        mDialog.setContentView(view);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        android.view.WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        // Full width, height of its content, centred on the screen.
        lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;

        return mDialog;
    }

    @OnClick(R.id.btn_cancel)
    void onCancelClick() {
        dismiss();
    }

    @OnClick(R.id.btn_done)
    void onDoneClick() {
        // Checks run in this order: phone, then code, then password. Each stops at the first
        // failure and shows a toast matching it.
        if (!isPhoneValid()) {
            showToast(R.string.toast_check_phone_error);
            return;
        }
        if (!isVerifyCodeValid()) {
            showToast(R.string.toast_verify_code_error);
            return;
        }

        if (2 == mType) {
            if (!isPasswordValid()) {
                showToast(R.string.toast_pass_verify_error);
                return;
            }
            // The unmasked phone from the arguments is sent when present, because the text field
            // then holds only the masked form.
            TaskController.getInstance().bindAccount(
                    PatternValidator.isEmpty(this.mTelephoneArg) ? this.mTelephone.getText().toString() : this.mTelephoneArg,
                    mPsw.getText().toString(), mVerifyPsw.getText().toString(), mVerifyCode.getText().toString(),
                    new ResetLoginPasswordCallback(this), this);
        } else if (5 == mType) {
            if (!isPaymentPasswordValid()) {
                showToast(R.string.toast_payment_pass_verify_error);
                return;
            }
            TaskController.getInstance().updateAccount(
                    PatternValidator.isEmpty(this.mTelephoneArg) ? this.mTelephone.getText().toString() : this.mTelephoneArg,
                    mPsw.getText().toString(), mVerifyPsw.getText().toString(), mVerifyCode.getText().toString(),
                    new ResetPaymentPasswordCallback(this), this);
        }
    }

    @Override
    public void onDestroy() {
        // Removes pending countdown ticks, so none of them run against the button after the
        // fragment is destroyed.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @InjectView(R.id.et_password)
    public EditText mPsw;

    @InjectView(R.id.et_verify_password)
    public EditText mVerifyPsw;
    /**
     * Stays -1 until onCreateDialog reads the argument; sendVerifyCode passes it along with the
     * phone.
     */
    private int mType = -1;

    private void sendVerifyCode(String phone) {
        TaskController.getInstance().getVerifyCode(phone, mType, new VerifyCodeCallback(this), this);
    }

    private boolean isPasswordValid() {
        String password = mPsw.getText().toString();
        String verifyPassword = mVerifyPsw.getText().toString();
        // For a login password, both entries must be equal and at least 6 characters long; the
        // watcher undoes edits past 10 characters, so typed lengths of 6 to 10 pass.
        return PatternValidator.isEqual(password, verifyPassword) && password.length() >= 6 && verifyPassword.length() >= 6;
    }

    private boolean isPaymentPasswordValid() {
        String password = mPsw.getText().toString();
        String verifyPassword = mVerifyPsw.getText().toString();
        return PatternValidator.isEqual(password, verifyPassword) && password.length() == PAYMENT_PASSWORD_LENGTH && verifyPassword.length() == PAYMENT_PASSWORD_LENGTH;
    }

    final boolean isPhoneValid() {
        String phone = PatternValidator.isEmpty(this.mTelephoneArg) ? this.mTelephone.getText().toString() : this.mTelephoneArg;
        return !PatternValidator.isEmpty(phone) && PatternValidator.isPhoneNumber(phone);
    }

    private boolean isVerifyCodeValid() {
        String phone = PatternValidator.isEmpty(this.mTelephoneArg) ? this.mTelephone.getText().toString() : this.mTelephoneArg;
        // Passes only when the typed code equals the stored one and the current phone equals the
        // phone the code was issued for, so changing the number after requesting a code fails
        // here.
        return PatternValidator.isEqual(mCodeId, this.mVerifyCode.getText().toString()) && PatternValidator.isEqual(mCodePhone, phone);
    }

    final void resetSendButton() {
        this.mBtnSendVerifyCode.setClickable(true);
        this.mBtnSendVerifyCode.setOnClickListener(new SendVerifyCodeClickListener(this));
    }

    /**
     * Disables the button while counting down and shows the remaining seconds; values below 10 get
     * a leading space, so 9 is shown as " 9".
     */
    private void showCountdown(int timeSecond) {
        this.mBtnSendVerifyCode.setClickable(false);
        this.mBtnSendVerifyCode.setOnClickListener(null);

        String time = timeSecond < 10 ? " " + String.valueOf(timeSecond) : String.valueOf(timeSecond);
        this.mBtnSendVerifyCode.setText(Res.getString(R.string.btn_send_verify_code_time, new Object[]{
                time
        }));
    }

    /**
     * Bound to the main looper, so each countdown tick updates the button on the UI thread.
     */
    private Handler mHandler = new CountdownHandler(this, Looper.getMainLooper());

    /**
     * The first tick (animate true) is delivered at once and each later tick one second after the
     * previous one. Starting at 60, the label shows 60, 59 down to 1, and the tick carrying 0 then
     * restores the button with the send-again text.
     */
    private void scheduleCountdown(int timeSecond, boolean animate) {
        Message msg = Message.obtain();
        msg.what = MSG_COUNTDOWN;
        msg.arg1 = timeSecond;
        mHandler.sendMessageDelayed(msg, animate ? 0 : 1000);
    }

    /**
     * Restores the text from before an edit whenever that edit makes the field longer than 10
     * characters, and shows a toast explaining why.
     */
    private class PasswordLengthCheckWatcher implements TextWatcher {
        private String previousText;
        private boolean tooLong = false;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            this.previousText = String.valueOf(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The length is measured after the change; afterTextChanged acts on this flag.
            this.tooLong = (s.toString().length() > 10);
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (this.tooLong) {
                // Replacing the text re-enters the watcher, but the restored text is at most 10
                // characters, so the nested call sees tooLong as false and no loop occurs.
                s.replace(0, s.length(), this.previousText);
                this.tooLong = false;
                ResetPasswordFragment.this.showToast(R.string.toast_user_register_password_too_long);
            }
        }
    }

    static class CountdownHandler extends Handler {
        final ResetPasswordFragment fragment;

        CountdownHandler(ResetPasswordFragment fragment, Looper looper)
        {
            super(looper);
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    int timeSecond = msg.arg1;
                    // A value of 0 or below ends the countdown by re-enabling and relabelling the
                    // button; otherwise the value is shown and the next lower tick is queued one
                    // second later.
                    if (timeSecond <= 0) {
                        this.fragment.resetSendButton();
                        this.fragment.mBtnSendVerifyCode.setText(R.string.btn_send_verify_code_again);
                    } else {
                        ResetPasswordFragment.callShowCountdown(this.fragment, timeSecond);
                        ResetPasswordFragment.callScheduleCountdown(this.fragment, timeSecond + -1, false);
                    }
                    break;
            }
        }
    }

    static class ResetLoginPasswordCallback extends TaskExecutor.BooleanTaskCallback {
        final ResetPasswordFragment fragment;

        ResetLoginPasswordCallback(ResetPasswordFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(Boolean success, Bundle param, Object state) {
            UiUtil.startLogin(this.fragment.getActivity());
            this.fragment.showToast(R.string.toast_reset_password_success);
            EventBusUtils.post(new UserExitEvent());
            this.fragment.dismiss();
        }

        @Override
        public void onFailure(Throwable error, Bundle param) {
            this.fragment.showToast(error.getMessage());
            this.fragment.dismiss();
        }
    }

    static class ResetPaymentPasswordCallback extends TaskExecutor.BooleanTaskCallback {
        final ResetPasswordFragment fragment;

        ResetPaymentPasswordCallback(ResetPasswordFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(Boolean success, Bundle param, Object state) {
            this.fragment.showToast(R.string.toast_reset_payment_password_success);
            this.fragment.dismiss();
        }

        @Override
        public void onFailure(Throwable error, Bundle param) {
            this.fragment.showToast(error.getMessage());
            this.fragment.dismiss();
        }
    }

    static class VerifyCodeCallback extends TaskExecutor.TaskCallback<VerifyCode> {
        final ResetPasswordFragment fragment;

        VerifyCodeCallback(ResetPasswordFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(VerifyCode result, Bundle param, Object state) {
            this.fragment.showToast(R.string.toast_verify_code_sent);
            ResetPasswordFragment.callScheduleCountdown(this.fragment, 60, true);
            this.fragment.mCodeId = result.verifyCode;
            this.fragment.mCodePhone = result.telephone;
        }

        @Override
        public void onFailure(Throwable error, Bundle param) {
            this.fragment.showToast(error.getMessage());
        }
    }

    static class SendVerifyCodeClickListener
            implements android.view.View.OnClickListener {
        final ResetPasswordFragment fragment;

        SendVerifyCodeClickListener(ResetPasswordFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // The phone is resolved before validation but used only if isPhoneValid passes, and
            // isPhoneValid picks it the same way.
            final String phone = PatternValidator.isEmpty(this.fragment.mTelephoneArg) ? this.fragment.mTelephone.getText().toString() : this.fragment.mTelephoneArg;
            if (this.fragment.isPhoneValid())
                ResetPasswordFragment.callSendVerifyCode(this.fragment, phone);
            else
                this.fragment.showToast(R.string.toast_check_phone_error);
        }
    }
}
