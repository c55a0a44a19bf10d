package com.meldavex.stars.controller;

import com.meldavex.stars.StarsApplication;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Callable that sends phone, payment code, its confirmation and verify code to resetPaymentCode.
 */
class TaskController$14 implements Callable {
    final TaskController $this;
    final String val$phone;
    final String val$code;
    final String val$password;
    final String val$inviteCode;

    TaskController$14(TaskController taskController, String str, String str2, String str3, String str4) {
        this.$this = taskController;
        this.val$phone = str;
        this.val$code = str2;
        this.val$password = str3;
        this.val$inviteCode = str4;
    }

    @Override
    public Object call() throws Exception {
        return updateAccount();
    }

    public Boolean updateAccount() throws Exception {
        JSONObject jSONObject = this.$this.userApi.resetPaymentCode(this.val$phone, this.val$code, this.val$password, this.val$inviteCode);
        this.$this.checkResponse(jSONObject);
        // The has-payment-code flag is set to true only after checkResponse returns. Nothing here
        // sets it back to false.
        StarsApplication.getInstance().getAccountManager().setHasPaymentCode(true);
        return Boolean.valueOf(true);
    }
}
