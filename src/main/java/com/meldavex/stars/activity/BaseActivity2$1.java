package com.meldavex.stars.activity;

import android.os.Bundle;

import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.model.Device;

/**
 * Callback for the device request. Nothing is done with either the result or the error.
 */
class BaseActivity2$1 extends TaskExecutor.TaskCallback<Device> {

    final BaseActivity2 activity;

    BaseActivity2$1(BaseActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Device result, Bundle bundle, Object target) {

    }

    @Override
    public void onFailure(Throwable e, Bundle bundle) {

    }

}
