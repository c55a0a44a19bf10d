/*
 * Collects a payment password twice in a grid input inside a dialog that cannot be cancelled. Each
 * finished entry is posted to PasswordCheckHandler with a half-second delay. The first non-empty
 * entry is kept in mPreviousPassword and the grid is cleared for confirmation. A matching second
 * entry goes to onPasswordConfirmed, while a mismatch forgets the first entry, shows the warning
 * and starts over. Typing into the grid hides the warning again, and onDestroy removes any check
 * still queued.
 */
package com.meldavex.stars.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.meldavex.stars.R;
import com.meldavex.stars.utils.PatternValidator;
import com.meldavex.stars.view.password.GridPasswordView;

/**
 * 重置（设置）提现密码。
 * set payment password.
 */
public class ResetPaymentPasswordFragment extends com.meldavex.stars.fragment.BaseDialogFragment {
    @InjectView(R.id.tip_warm)// 提示以前密码错误
    public TextView mWarm;
    @InjectView(R.id.tip_step)// 第一步输入密码，提示确认密码窗口
    public TextView mStep;
    @InjectView(R.id.grid_password_view)// 密码输入框
    public GridPasswordView mPasswordView;
    private Dialog mDialog;
    /**
     * First entry waiting for confirmation; while it is null or empty, the next finished non-empty
     * entry is treated as a first entry.
     */
    String mPreviousPassword;
    private static final int MSG_CHECK_PASSWORD = 1;
    /**
     * The listener and handler use the literals 500 and 1 rather than these constants, so any
     * change must be made in both places.
     */
    private static final int CHECK_DELAY_MS = 500;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View mView = getActivity().getLayoutInflater().inflate(R.layout.dialog_reset_payment_password, null);
        ButterKnife.inject(this, mView);
        mDialog = new Dialog(getActivity());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPasswordView.setOnPasswordChangedListener(new PasswordChangedListener(this));

        mDialog.setContentView(mView);
        // Neither a touch outside nor cancellation closes the dialog, and the key listener
        // consumes the back key, so the dialog stays open until it is dismissed in code.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.setOnKeyListener(new BackKeyBlockingListener(this));

        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        android.view.WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;

        return mDialog;
    }

    /**
     * Runs on the main looper, so each check touches the views on the UI thread.
     */
    Handler mHandler = new PasswordCheckHandler(this, Looper.getMainLooper());

    final void onPasswordConfirmed(String password) {
        // Both entries match; nothing further is done here.
    }

    @Override
    public void onDestroy() {
        // Drops any queued check, so it cannot reach the views after destruction.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    static class PasswordCheckHandler extends Handler {
        final ResetPaymentPasswordFragment fragment;

        PasswordCheckHandler(ResetPaymentPasswordFragment fragment, Looper looper)
        {
            super(looper);
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String psw = (String) msg.obj;
                    // Example: entering 123456 and then 123456 reaches onPasswordConfirmed.
                    // Entering 123456 and then 654321 clears the stored entry, shows mWarm and
                    // resets the step text, so the next entry counts as a first entry again.
                    if (PatternValidator.isEmpty(this.fragment.mPreviousPassword) && !PatternValidator.isEmpty(psw)) {
                        this.fragment.mPreviousPassword = psw;
                        this.fragment.mPasswordView.clearPassword();
                        this.fragment.mStep.setText(R.string.tip_reset_payment_step1);
                    } else if (PatternValidator.isEqual(this.fragment.mPreviousPassword, psw)) {
                        this.fragment.onPasswordConfirmed(psw);
                    } else {
                        this.fragment.mPreviousPassword = null;
                        this.fragment.mWarm.setVisibility(View.VISIBLE);
                        this.fragment.mStep.setText(R.string.tip_reset_payment_step0);
                        this.fragment.mPasswordView.clearPassword();
                    }
                    break;
            }

        }
    }

    static class PasswordChangedListener implements GridPasswordView.OnPasswordChangedListener {
        final ResetPaymentPasswordFragment fragment;

        PasswordChangedListener(ResetPaymentPasswordFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onTextChanged(String psw) {
            // Only non-empty text hides the warning, so clearing the grid after a mismatch leaves
            // the warning shown.
            if (!PatternValidator.isEmpty(psw))
                if (this.fragment.mWarm.getVisibility() == View.VISIBLE)
                    this.fragment.mWarm.setVisibility(View.GONE);
        }

        @Override
        public void onInputFinish(String psw) {
            Message msg = Message.obtain();
            msg.obj = psw;
            msg.what = 1;
            this.fragment.mHandler.sendMessageDelayed(msg, 500L);
        }
    }

    static class BackKeyBlockingListener implements DialogInterface.OnKeyListener {
        final ResetPaymentPasswordFragment fragment;

        BackKeyBlockingListener(ResetPaymentPasswordFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Returns true for every back-key event, both down and up, which consumes it; other
            // keys are passed on.
            return KeyEvent.KEYCODE_BACK == keyCode;
        }
    }
}
