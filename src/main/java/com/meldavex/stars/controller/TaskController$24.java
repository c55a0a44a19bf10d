package com.meldavex.stars.controller;

import com.meldavex.stars.model.Comment;
import com.meldavex.stars.utils.JsonUtils;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Callable that fetches one page of comments for a user.
 */
class TaskController$24 implements Callable {
    final TaskController $this;
    final long val$userId;
    final int val$page;
    final int val$pageSize;

    TaskController$24(TaskController taskController, long j, int i, int i2) {
        this.$this = taskController;
        this.val$userId = j;
        this.val$page = i;
        this.val$pageSize = i2;
    }

    @Override
    public Object call() throws Exception {
        return fetchCommentList();
    }

    public List<Comment> fetchCommentList() throws Exception {
        JSONObject jSONObject = this.$this.contentApi.getComments(this.val$userId, this.val$page, this.val$pageSize);
        this.$this.checkResponse(jSONObject);
        // The comment list is the data value itself. A missing data key throws JSONException.
        return (List) JsonUtils.fromJson(jSONObject.getString("data"), new TaskController$24$1(this).getType());
    }
}
