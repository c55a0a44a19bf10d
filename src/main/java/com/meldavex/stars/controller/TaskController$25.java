/*
 * Sends a comment through contentApi.sendComment with content id, parent id, user id and text, and
 * returns the server's reply data parsed as a Comment.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.model.Comment;
import com.meldavex.stars.utils.JsonUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Callable that passes room id, content id, reply-to user id and text to sendComment.
 */
class TaskController$25 implements Callable {
    final TaskController controller;
    final long contentId;
    final long parentId;
    final long userId;
    final String text;

    TaskController$25(TaskController controller, long contentId, long parentId, long userId, String text) {
        this.controller = controller;
        this.contentId = contentId;
        this.parentId = parentId;
        this.userId = userId;
        this.text = text;
    }

    @Override
    public Object call() throws Exception {
        return sendComment();
    }

    public Comment sendComment() throws Exception {
        // Three long ids are passed in constructor order contentId, parentId, userId, and since
        // they share a type, swapping two would still compile and send the wrong ids.
        JSONObject json = this.controller.contentApi.sendComment(this.contentId, this.parentId, this.userId, this.text);
        this.controller.checkResponse(json);
        return JsonUtils.fromJson(json.getString("data"), Comment.class);
    }
}
