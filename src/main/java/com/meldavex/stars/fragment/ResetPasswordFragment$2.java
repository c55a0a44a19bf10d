package com.meldavex.stars.fragment;

import android.os.Bundle;

import com.meldavex.stars.R;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.event.EventBusUtils;
import com.meldavex.stars.event.UserExitEvent;
import com.meldavex.stars.utils.UiUtil;

class ResetPasswordFragment$2 extends TaskExecutor.BooleanTaskCallback {
    final ResetPasswordFragment fragment;

    ResetPasswordFragment$2(ResetPasswordFragment fragment) {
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
