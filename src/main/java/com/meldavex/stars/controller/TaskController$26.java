/*
 * Registers a device id through userApi.registerDevice, marks the account as device-bound in the
 * shared account manager and returns the reply's data as a Device.
 */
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
    final TaskController controller;
    final String deviceId;

    TaskController$26(TaskController controller, String deviceId) {
        this.controller = controller;
        this.deviceId = deviceId;
    }

    @Override
    public Object call() throws Exception {
        return registerDevice();
    }

    public Device registerDevice() throws Exception {
        JSONObject json = this.controller.userApi.registerDevice(this.deviceId);
        this.controller.checkResponse(json);
        String string = json.getString("data");
        // The bound flag is set before data is parsed, so it is already true if fromJson then
        // throws on the next line.
        StarsApplication.getInstance().getAccountManager().setDeviceBound(true);
        return JsonUtils.fromJson(string, Device.class);
    }
}
