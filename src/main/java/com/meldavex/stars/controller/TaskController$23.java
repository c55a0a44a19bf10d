package com.meldavex.stars.controller;

import com.meldavex.stars.model.Content;
import com.meldavex.stars.utils.JsonUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Callable that fetches one post, as Content, by content id and room id.
 */
class TaskController$23 implements Callable {
    final TaskController $this;
    final long val$userId;
    final long val$contentId;

    TaskController$23(TaskController taskController, long j, long j2) {
        this.$this = taskController;
        this.val$userId = j;
        this.val$contentId = j2;
    }

    @Override
    public Object call() throws Exception {
        return fetchPost();
    }

    public Content fetchPost() throws Exception {
        JSONObject jSONObject = this.$this.contentApi.getContent(this.val$userId, this.val$contentId);
        this.$this.checkResponse(jSONObject);
        // The post is parsed from data as a Content object.
        return (Content) JsonUtils.fromJson(jSONObject.getString("data"), Content.class);
    }
}
