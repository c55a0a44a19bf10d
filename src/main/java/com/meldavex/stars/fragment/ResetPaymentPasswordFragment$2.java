package com.meldavex.stars.fragment;

import android.os.Message;
import android.view.View;

import com.meldavex.stars.utils.PatternValidator;
import com.meldavex.stars.view.password.GridPasswordView;

class ResetPaymentPasswordFragment$2 implements GridPasswordView.OnPasswordChangedListener {
    final ResetPaymentPasswordFragment fragment;

    ResetPaymentPasswordFragment$2(ResetPaymentPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(String psw) {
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
