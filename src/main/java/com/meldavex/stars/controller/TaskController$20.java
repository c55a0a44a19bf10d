package com.meldavex.stars.controller;

import com.meldavex.stars.model.Content;
import com.meldavex.stars.utils.JsonUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Callable that posts text, with optional image keys, to a room and returns the new Content.
 */
class TaskController$20 implements Callable {
    final TaskController $this;
    final long val$contentId;
    final String val$type;
    final String val$tag;

    TaskController$20(TaskController taskController, long j, String str, String str2) {
        this.$this = taskController;
        this.val$contentId = j;
        this.val$type = str;
        this.val$tag = str2;
    }

    @Override
    public Object call() throws Exception {
        return fetchContent();
    }

    public Content fetchContent() throws Exception {
        JSONObject jSONObject = this.$this.contentApi.createPost(this.val$contentId, this.val$type, this.val$tag);
        this.$this.checkResponse(jSONObject);
        // data is parsed as a single Content object. A missing data key throws JSONException.
        return (Content) JsonUtils.fromJson(jSONObject.getString("data"), Content.class);
    }
}
