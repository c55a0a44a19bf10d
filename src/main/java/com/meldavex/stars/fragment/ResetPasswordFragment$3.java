package com.meldavex.stars.fragment;

import android.os.Bundle;

import com.meldavex.stars.R;
import com.meldavex.stars.controller.TaskExecutor;

class ResetPasswordFragment$3 extends TaskExecutor.BooleanTaskCallback {
    final ResetPasswordFragment fragment;

    ResetPasswordFragment$3(ResetPasswordFragment fragment) {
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
