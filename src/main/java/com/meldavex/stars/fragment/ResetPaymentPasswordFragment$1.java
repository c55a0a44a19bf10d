package com.meldavex.stars.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.meldavex.stars.R;
import com.meldavex.stars.utils.PatternValidator;

class ResetPaymentPasswordFragment$1 extends Handler {
    final ResetPaymentPasswordFragment fragment;

    ResetPaymentPasswordFragment$1(ResetPaymentPasswordFragment fragment, Looper looper)
    {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                String psw = (String) msg.obj;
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
