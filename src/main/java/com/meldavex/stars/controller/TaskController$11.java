package com.meldavex.stars.controller;

import com.meldavex.stars.StarsApplication;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Callable that updates the role and stores the one the server returns.
 */
class TaskController$11 implements Callable {
    final TaskController $this;
    final String val$token;

    TaskController$11(TaskController taskController, String str) {
        this.$this = taskController;
        this.val$token = str;
    }

    @Override
    public Object call() throws Exception {
        return fetchRole();
    }

    public String fetchRole() throws Exception {
        JSONObject jSONObject = this.$this.userApi.updateRole(this.val$token);
        this.$this.checkResponse(jSONObject);
        // The role is stored in the account manager only after checkResponse returns. A failed
        // call therefore leaves the stored role unchanged.
        String string = jSONObject.getJSONObject("data").getString("role");
        StarsApplication.getInstance().getAccountManager().setRole(string);
        return string;
    }
}
