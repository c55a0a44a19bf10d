/*
 * Calls userApi.logout as a Callable and returns true once checkResponse accepts the reply, and no
 * local account state is changed in this code.
 */
package com.meldavex.stars.controller;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$27 implements Callable {
    final TaskController controller;

    TaskController$27(TaskController controller) {
        this.controller = controller;
    }

    @Override
    public Object call() throws Exception {
        return logout();
    }

    public Boolean logout() throws Exception {
        JSONObject json = this.controller.userApi.logout();
        this.controller.checkResponse(json);
        return true;
    }
}
