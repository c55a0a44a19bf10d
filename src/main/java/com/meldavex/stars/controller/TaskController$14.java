package com.meldavex.stars.controller;

import com.meldavex.stars.StarsApplication;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Callable that sends phone, payment code, its confirmation and verify code to resetPaymentCode.
 */
class TaskController$14 implements Callable {
    final TaskController controller;
    final String phone;
    final String code;
    final String password;
    final String inviteCode;

    TaskController$14(TaskController controller, String phone, String code, String password, String inviteCode) {
        this.controller = controller;
        this.phone = phone;
        this.code = code;
        this.password = password;
        this.inviteCode = inviteCode;
    }

    @Override
    public Object call() throws Exception {
        return resetPaymentCode();
    }

    public Boolean resetPaymentCode() throws Exception {
        JSONObject json = this.controller.userApi.resetPaymentCode(this.phone, this.code, this.password, this.inviteCode);
        this.controller.checkResponse(json);
        // The has-payment-code flag is set to true only after checkResponse returns. Nothing here
        // sets it back to false.
        StarsApplication.getInstance().getAccountManager().setHasPaymentCode(true);
        return true;
    }
}
