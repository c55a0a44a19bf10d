package com.meldavex.stars.controller;

import com.meldavex.stars.model.Like;
import com.meldavex.stars.utils.JsonUtils;

import com.meldavex.stars.utils.Logger;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Callable that fetches a Like for one user and token.
 */
class TaskController$103 implements Callable {
    final TaskController $this;
    final long val$userId;
    final String val$token;

    TaskController$103(TaskController taskController, long j, String str) {
        this.$this = taskController;
        this.val$userId = j;
        this.val$token = str;
    }

    @Override
    public Object call() throws Exception {
        return fetchLike();
    }

    public Like fetchLike() throws Exception {
        JSONObject jSONObject = this.$this.rongYunApi.getLike(this.val$userId, this.val$token);
        this.$this.checkResponse(jSONObject);
        // The data value is taken as a string so it can be logged before Gson parses it.
        String string = jSONObject.getString("data");
        // Logs the raw payload at error level.
        Logger.error(string);
        return (Like) JsonUtils.fromJson(string, Like.class);
    }
}
