package com.meldavex.stars.controller;

import com.meldavex.stars.model.Content;
import com.meldavex.stars.utils.JsonUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Callable that creates a vote in a room from its name, deadline and options.
 */
class TaskController$21 implements Callable {
    final TaskController $this;
    final long val$userId;
    final String val$title;
    final String val$body;
    final String val$tag;

    TaskController$21(TaskController taskController, long j, String str, String str2, String str3) {
        this.$this = taskController;
        this.val$userId = j;
        this.val$title = str;
        this.val$body = str2;
        this.val$tag = str3;
    }

    @Override
    public Object call() throws Exception {
        return fetchContentDetail();
    }

    public Content fetchContentDetail() throws Exception {
        JSONObject jSONObject = this.$this.contentApi.createVote(this.val$userId, this.val$title, this.val$body, this.val$tag);
        this.$this.checkResponse(jSONObject);
        // The response data is parsed as one Content object. It is the same shape the other
        // content calls return.
        return (Content) JsonUtils.fromJson(jSONObject.getString("data"), Content.class);
    }
}
