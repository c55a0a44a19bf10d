package com.meldavex.stars.controller;

import com.meldavex.stars.StarsApplication;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Callable that sends phone, password, confirm password and verify code to resetPassword.
 */
class TaskController$13 implements Callable {
    final TaskController $this;
    final String val$phone;
    final String val$code;
    final String val$password;
    final String val$inviteCode;

    TaskController$13(TaskController taskController, String str, String str2, String str3, String str4) {
        this.$this = taskController;
        this.val$phone = str;
        this.val$code = str2;
        this.val$password = str3;
        this.val$inviteCode = str4;
    }

    @Override
    public Object call() throws Exception {
        return updateProfile();
    }

    public Boolean updateProfile() throws Exception {
        JSONObject jSONObject = this.$this.userApi.resetPassword(this.val$phone, this.val$code, this.val$password, this.val$inviteCode);
        this.$this.checkResponse(jSONObject);
        // The profile is marked updated only after checkResponse returns, so the flag is never set
        // for a call that threw.
        StarsApplication.getInstance().getAccountManager().markProfileUpdated();
        return Boolean.valueOf(true);
    }
}
