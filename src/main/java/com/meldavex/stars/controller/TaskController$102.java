/*
 * Fetches a user's portrait URI from rongYunApi as a Callable, and call() returns the string that
 * fetchPortraitUri() reads from the checked reply.
 */
package com.meldavex.stars.controller;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$102 implements Callable {
    final TaskController controller;
    final long userId;
    final String token;

    TaskController$102(TaskController controller, long userId, String token) {
        this.controller = controller;
        this.userId = userId;
        this.token = token;
    }

    @Override
    public Object call() throws Exception {
        return fetchPortraitUri();
    }

    public String fetchPortraitUri() throws Exception {
        JSONObject json = this.controller.rongYunApi.getPortraitUri(this.userId, this.token);
        this.controller.checkResponse(json);
        // Reads data.portraitUri from the reply, and org.json's getJSONObject and getString throw
        // JSONException if either key is missing.
        return json.getJSONObject("data").getString("portraitUri");
    }
}
