package com.meldavex.stars.controller;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Wraps one verifyUser request so the controller can run it as a Callable. The user id and token
 * are fixed when the task is built.
 */
class TaskController$101 implements Callable {
    final TaskController $this;
    final long val$userId;
    final String val$token;

    TaskController$101(TaskController taskController, long j, String str) {
        this.$this = taskController;
        this.val$userId = j;
        this.val$token = str;
    }

    @Override
    public Object call() throws Exception {
        return verify();
    }

    /**
     * This method has no FALSE path. When it returns, the result is TRUE.
     */
    public Boolean verify() throws Exception {
        JSONObject jSONObject = this.$this.rongYunApi.verifyUser(this.val$userId, this.val$token);
        this.$this.checkResponse(jSONObject);
        return Boolean.valueOf(true);
    }
}
