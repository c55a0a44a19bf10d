/*
 * Sends the token to userApi.updateRole and copies the returned role string into the shared
 * account manager, with call() as the Callable entry point.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.StarsApplication;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Callable that updates the role and stores the one the server returns.
 */
class TaskController$11 implements Callable {
    final TaskController controller;
    final String token;

    TaskController$11(TaskController controller, String token) {
        this.controller = controller;
        this.token = token;
    }

    @Override
    public Object call() throws Exception {
        return updateRole();
    }

    public String updateRole() throws Exception {
        JSONObject json = this.controller.userApi.updateRole(this.token);
        this.controller.checkResponse(json);
        String string = json.getJSONObject("data").getString("role");
        // The role is stored only after checkResponse returns and data.role is read, so a rejected
        // reply or a missing key never reaches setRole.
        StarsApplication.getInstance().getAccountManager().setRole(string);
        return string;
    }
}
