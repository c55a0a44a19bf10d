/*
 * Fetches a like record for a user id and token from rongYunApi and returns it parsed into a Like
 * model, run through call() as a Callable.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.model.Like;
import com.meldavex.stars.utils.JsonUtils;

import com.meldavex.stars.utils.Logger;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$103 implements Callable {
    final TaskController controller;
    final long userId;
    final String token;

    TaskController$103(TaskController controller, long userId, String token) {
        this.controller = controller;
        this.userId = userId;
        this.token = token;
    }

    @Override
    public Object call() throws Exception {
        return fetchLike();
    }

    public Like fetchLike() throws Exception {
        JSONObject json = this.controller.rongYunApi.getLike(this.userId, this.token);
        this.controller.checkResponse(json);
        String string = json.getString("data");
        // The raw data string is written through Logger.error before parsing, so it is logged even
        // when fromJson then fails.
        Logger.error(string);
        return JsonUtils.fromJson(string, Like.class);
    }
}
