/*
 * Passes a user id, title, body and tag to contentApi.createVote and returns the reply's data
 * parsed as a Content object, with nothing stored locally.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.model.Content;
import com.meldavex.stars.utils.JsonUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Callable that creates a vote in a room from its name, deadline and options.
 */
class TaskController$21 implements Callable {
    final TaskController controller;
    final long userId;
    final String title;
    final String body;
    final String tag;

    TaskController$21(TaskController controller, long userId, String title, String body, String tag) {
        this.controller = controller;
        this.userId = userId;
        this.title = title;
        this.body = body;
        this.tag = tag;
    }

    @Override
    public Object call() throws Exception {
        return createVote();
    }

    public Content createVote() throws Exception {
        // title, body and tag are all Strings, so only the argument order ties each field to its
        // createVote parameter, and the compiler cannot catch a swap.
        JSONObject json = this.controller.contentApi.createVote(this.userId, this.title, this.body, this.tag);
        this.controller.checkResponse(json);
        return JsonUtils.fromJson(json.getString("data"), Content.class);
    }
}
