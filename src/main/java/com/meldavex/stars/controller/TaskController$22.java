/*
 * Sends a user id and content id to contentApi.likeContent and returns the reply's data parsed
 * into a Like model.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.model.Like;
import com.meldavex.stars.utils.JsonUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Callable that toggles the like on one content item of a room and returns the new state.
 */
class TaskController$22 implements Callable {
    final TaskController controller;
    final long userId;
    final long contentId;

    TaskController$22(TaskController controller, long userId, long contentId) {
        this.controller = controller;
        this.userId = userId;
        this.contentId = contentId;
    }

    @Override
    public Object call() throws Exception {
        return likeContent();
    }

    public Like likeContent() throws Exception {
        JSONObject json = this.controller.contentApi.likeContent(this.userId, this.contentId);
        this.controller.checkResponse(json);
        // This code keeps no local like state, so the parsed Like from the server's reply is the
        // only record of the outcome it passes on.
        return JsonUtils.fromJson(json.getString("data"), Like.class);
    }
}
