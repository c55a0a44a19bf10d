/*
 * Asks userApi.sendVerifyCode to send a code to a phone number for a given int type and returns
 * the reply's data parsed as VerifyCode.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.model.VerifyCode;
import com.meldavex.stars.utils.JsonUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$3 implements Callable {
    final TaskController controller;
    final String phone;
    final int type;

    TaskController$3(TaskController controller, String phone, int type) {
        this.controller = controller;
        this.phone = phone;
        this.type = type;
    }

    @Override
    public Object call() throws Exception {
        return fetchVerifyCode();
    }

    public VerifyCode fetchVerifyCode() throws Exception {
        JSONObject json = this.controller.userApi.sendVerifyCode(this.phone, this.type);
        this.controller.checkResponse(json);
        // The VerifyCode is built only from data, and no other part of the reply is kept.
        return JsonUtils.fromJson(json.getString("data"), VerifyCode.class);
    }
}
