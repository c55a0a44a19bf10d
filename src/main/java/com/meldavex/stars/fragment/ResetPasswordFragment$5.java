package com.meldavex.stars.fragment;

import android.view.View;

import com.meldavex.stars.R;
import com.meldavex.stars.utils.PatternValidator;

class ResetPasswordFragment$5
        implements android.view.View.OnClickListener {
    final ResetPasswordFragment fragment;

    ResetPasswordFragment$5(ResetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final String phone = PatternValidator.isEmpty(this.fragment.mTelephoneArg) ? this.fragment.mTelephone.getText().toString() : this.fragment.mTelephoneArg;
        if (this.fragment.isPhoneValid())
            ResetPasswordFragment.callSendVerifyCode(this.fragment, phone);
        else
            this.fragment.showToast(R.string.toast_check_phone_error);
    }
}
