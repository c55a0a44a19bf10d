/*
 * Fetches one content item by user id and content id through contentApi.getContent and returns its
 * data parsed as Content.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.model.Content;
import com.meldavex.stars.utils.JsonUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Callable that fetches one post, as Content, by content id and room id.
 */
class TaskController$23 implements Callable {
    final TaskController controller;
    final long userId;
    final long contentId;

    TaskController$23(TaskController controller, long userId, long contentId) {
        this.controller = controller;
        this.userId = userId;
        this.contentId = contentId;
    }

    @Override
    public Object call() throws Exception {
        return fetchPost();
    }

    public Content fetchPost() throws Exception {
        JSONObject json = this.controller.contentApi.getContent(this.userId, this.contentId);
        this.controller.checkResponse(json);
        // Parsing happens only after checkResponse returns, so a reply that fails the check ends
        // call() with that exception instead of a partial Content.
        return JsonUtils.fromJson(json.getString("data"), Content.class);
    }
}
