package com.meldavex.stars.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meldavex.stars.R;

class ResetPasswordFragment$1 extends Handler {
    final ResetPasswordFragment fragment;

    ResetPasswordFragment$1(ResetPasswordFragment fragment, Looper looper)
    {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4:
                int timeSecond = msg.arg1;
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
