package com.meldavex.stars.controller;

import com.meldavex.stars.model.Comment;
import com.meldavex.stars.utils.JsonUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Callable that passes room id, content id, reply-to user id and text to sendComment.
 */
class TaskController$25 implements Callable {
    final TaskController $this;
    final long val$contentId;
    final long val$parentId;
    final long val$userId;
    final String val$text;

    TaskController$25(TaskController taskController, long j, long j2, long j3, String str) {
        this.$this = taskController;
        this.val$contentId = j;
        this.val$parentId = j2;
        this.val$userId = j3;
        this.val$text = str;
    }

    @Override
    public Object call() throws Exception {
        return fetchComment();
    }

    public Comment fetchComment() throws Exception {
        JSONObject jSONObject = this.$this.contentApi.sendComment(this.val$contentId, this.val$parentId, this.val$userId, this.val$text);
        this.$this.checkResponse(jSONObject);
        // Returns the single Comment parsed from data. The arguments are passed through unchanged.
        return (Comment) JsonUtils.fromJson(jSONObject.getString("data"), Comment.class);
    }
}
