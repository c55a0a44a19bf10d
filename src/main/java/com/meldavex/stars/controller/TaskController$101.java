/*
 * Runs rongYunApi.verifyUser for a stored user id and token as a Callable, so the check can be
 * submitted as a task and its result read from call().
 */
package com.meldavex.stars.controller;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$101 implements Callable {
    final TaskController controller;
    final long userId;
    final String token;

    TaskController$101(TaskController controller, long userId, String token) {
        this.controller = controller;
        this.userId = userId;
        this.token = token;
    }

    @Override
    public Object call() throws Exception {
        return verify();
    }

    public Boolean verify() throws Exception {
        JSONObject json = this.controller.rongYunApi.verifyUser(this.userId, this.token);
        // Any exception from checkResponse leaves call() at once, so reaching the next line means
        // the reply passed the check and true is returned.
        this.controller.checkResponse(json);
        return true;
    }
}
