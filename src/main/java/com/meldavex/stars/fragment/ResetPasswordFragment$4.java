package com.meldavex.stars.fragment;

import android.os.Bundle;

import com.meldavex.stars.R;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.model.VerifyCode;

class ResetPasswordFragment$4 extends TaskExecutor.TaskCallback<VerifyCode> {
    final ResetPasswordFragment fragment;

    ResetPasswordFragment$4(ResetPasswordFragment fragment) {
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
