package com.meldavex.stars.controller;

import com.meldavex.stars.model.VerifyCode;
import com.meldavex.stars.utils.JsonUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Callable that requests a verify code for a phone number and type.
 */
class TaskController$3 implements Callable {
    final TaskController $this;
    final String val$phone;
    final int val$type;

    TaskController$3(TaskController taskController, String str, int i) {
        this.$this = taskController;
        this.val$phone = str;
        this.val$type = i;
    }

    @Override
    public Object call() throws Exception {
        return fetchVerifyCode();
    }

    public VerifyCode fetchVerifyCode() throws Exception {
        JSONObject jSONObject = this.$this.userApi.sendVerifyCode(this.val$phone, this.val$type);
        this.$this.checkResponse(jSONObject);
        // data is parsed into a VerifyCode object.
        return (VerifyCode) JsonUtils.fromJson(jSONObject.getString("data"), VerifyCode.class);
    }
}
