/*
 * Sends userId to the user API's updateName call and checks the reply. A non-zero status throws
 * IllegalAccessException with the server's msg. On success it stores data.name in the account
 * manager and returns it, so the account manager is only changed when the call succeeds.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.StarsApplication;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$10 implements Callable<String> {

    final TaskController controller;
    final String userId;

    TaskController$10(TaskController controller, String userId) {
        this.controller = controller;
        this.userId = userId;
    }

    @Override
    public String call() throws Exception {
        return updateName();
    }

    public String updateName() throws Exception {
        JSONObject o = controller.userApi.updateName(userId);
        if (o.getInt("status") != 0) {
            String msg = o.getString("msg");
            throw new IllegalAccessException(msg);
        }
        String result = o.getJSONObject("data").getString("name");
        StarsApplication.getInstance().getAccountManager().setName(result);
        return result;
    }
}
