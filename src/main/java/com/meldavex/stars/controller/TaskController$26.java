package com.meldavex.stars.controller;

import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.model.Device;
import com.meldavex.stars.utils.JsonUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Callable that registers the push client id as this user's device.
 */
class TaskController$26 implements Callable {
    final TaskController $this;
    final String val$deviceId;

    TaskController$26(TaskController taskController, String str) {
        this.$this = taskController;
        this.val$deviceId = str;
    }

    @Override
    public Object call() throws Exception {
        return fetchDevice();
    }

    public Device fetchDevice() throws Exception {
        JSONObject jSONObject = this.$this.userApi.registerDevice(this.val$deviceId);
        this.$this.checkResponse(jSONObject);
        String string = jSONObject.getString("data");
        // The device-bound flag is set only after checkResponse returns. It is set to true even
        // before data is parsed.
        StarsApplication.getInstance().getAccountManager().setDeviceBound(true);
        return (Device) JsonUtils.fromJson(string, Device.class);
    }
}
