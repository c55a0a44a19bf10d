package com.meldavex.stars.controller;

import com.meldavex.stars.model.Like;
import com.meldavex.stars.utils.JsonUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Callable that toggles the like on one content item of a room and returns the new state.
 */
class TaskController$22 implements Callable {
    final TaskController $this;
    final long val$userId;
    final long val$contentId;

    TaskController$22(TaskController taskController, long j, long j2) {
        this.$this = taskController;
        this.val$userId = j;
        this.val$contentId = j2;
    }

    @Override
    public Object call() throws Exception {
        return fetchLikeStatus();
    }

    public Like fetchLikeStatus() throws Exception {
        JSONObject jSONObject = this.$this.contentApi.likeContent(this.val$userId, this.val$contentId);
        this.$this.checkResponse(jSONObject);
        // data is parsed into a Like object.
        return (Like) JsonUtils.fromJson(jSONObject.getString("data"), Like.class);
    }
}
