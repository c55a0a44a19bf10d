package com.meldavex.stars.controller;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Callable that votes: userId is the vote (content) id, targetId the option id.
 */
class TaskController$28 implements Callable {
    final TaskController $this;
    final long val$userId;
    final long val$targetId;

    TaskController$28(TaskController taskController, long j, long j2) {
        this.$this = taskController;
        this.val$userId = j;
        this.val$targetId = j2;
    }

    @Override
    public Object call() throws Exception {
        return removeFollow();
    }

    /**
     * This method has no FALSE path. A returned value is always TRUE.
     */
    public Boolean removeFollow() throws Exception {
        JSONObject jSONObject = this.$this.contentApi.joinVote(this.val$userId, this.val$targetId);
        this.$this.checkResponse(jSONObject);
        return Boolean.valueOf(true);
    }
}
