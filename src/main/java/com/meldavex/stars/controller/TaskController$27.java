package com.meldavex.stars.controller;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Callable for logout. It needs no token or user id.
 */
class TaskController$27 implements Callable {
    final TaskController $this;

    TaskController$27(TaskController taskController) {
        this.$this = taskController;
    }

    @Override
    public Object call() throws Exception {
        return logout();
    }

    /**
     * This method has no FALSE path. A returned value is always TRUE.
     */
    public Boolean logout() throws Exception {
        JSONObject jSONObject = this.$this.userApi.logout();
        this.$this.checkResponse(jSONObject);
        return Boolean.valueOf(true);
    }
}
