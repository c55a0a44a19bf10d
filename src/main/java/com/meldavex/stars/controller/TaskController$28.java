/*
 * Sends two ids to contentApi.joinVote, userId first and targetId second, and returns true when
 * checkResponse accepts the reply.
 */
package com.meldavex.stars.controller;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Callable that votes: userId is the vote (content) id, targetId the option id.
 */
class TaskController$28 implements Callable {
    final TaskController controller;
    final long userId;
    final long targetId;

    TaskController$28(TaskController controller, long userId, long targetId) {
        this.controller = controller;
        this.userId = userId;
        this.targetId = targetId;
    }

    @Override
    public Object call() throws Exception {
        return joinVote();
    }

    public Boolean joinVote() throws Exception {
        JSONObject json = this.controller.contentApi.joinVote(this.userId, this.targetId);
        // The reply carries no data used here, so only whether checkResponse throws decides
        // between true and an exception.
        this.controller.checkResponse(json);
        return true;
    }
}
