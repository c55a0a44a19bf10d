package com.meldavex.stars.controller;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Callable that fetches the portrait URI for one user.
 */
class TaskController$102 implements Callable {
    final TaskController $this;
    final long val$userId;
    final String val$token;

    TaskController$102(TaskController taskController, long j, String str) {
        this.$this = taskController;
        this.val$userId = j;
        this.val$token = str;
    }

    @Override
    public Object call() throws Exception {
        return fetchPortraitUri();
    }

    public String fetchPortraitUri() throws Exception {
        JSONObject jSONObject = this.$this.rongYunApi.getPortraitUri(this.val$userId, this.val$token);
        this.$this.checkResponse(jSONObject);
        // Reads data.portraitUri. JSONException is thrown if either key is missing.
        return jSONObject.getJSONObject("data").getString("portraitUri");
    }
}
