/*
 * Passes phone, code, password and inviteCode, in that order, to userApi.resetPassword and, once
 * the reply passes checkResponse, marks the profile as updated in the shared account manager.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.StarsApplication;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Callable that sends phone, password, confirm password and verify code to resetPassword.
 */
class TaskController$13 implements Callable {
    final TaskController controller;
    final String phone;
    final String code;
    final String password;
    final String inviteCode;

    TaskController$13(TaskController controller, String phone, String code, String password, String inviteCode) {
        this.controller = controller;
        this.phone = phone;
        this.code = code;
        this.password = password;
        this.inviteCode = inviteCode;
    }

    @Override
    public Object call() throws Exception {
        return resetPassword();
    }

    public Boolean resetPassword() throws Exception {
        JSONObject json = this.controller.userApi.resetPassword(this.phone, this.code, this.password, this.inviteCode);
        this.controller.checkResponse(json);
        // Reached only when checkResponse returns without throwing, so a rejected reset leaves the
        // profile-updated mark untouched, and the returned true carries no other data.
        StarsApplication.getInstance().getAccountManager().markProfileUpdated();
        return true;
    }
}
