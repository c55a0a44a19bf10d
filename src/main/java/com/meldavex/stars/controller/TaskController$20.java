/*
 * Passes a content id, type and tag to contentApi.createPost and parses the reply's data into a
 * Content object for the caller.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.model.Content;
import com.meldavex.stars.utils.JsonUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Callable that posts text, with optional image keys, to a room and returns the new Content.
 */
class TaskController$20 implements Callable {
    final TaskController controller;
    final long contentId;
    final String type;
    final String tag;

    TaskController$20(TaskController controller, long contentId, String type, String tag) {
        this.controller = controller;
        this.contentId = contentId;
        this.type = type;
        this.tag = tag;
    }

    @Override
    public Object call() throws Exception {
        return createPost();
    }

    public Content createPost() throws Exception {
        // The three fields go to createPost in constructor order, contentId then type then tag, so
        // reordering them here would swap the two string arguments without a compile error.
        JSONObject json = this.controller.contentApi.createPost(this.contentId, this.type, this.tag);
        this.controller.checkResponse(json);
        return JsonUtils.fromJson(json.getString("data"), Content.class);
    }
}
