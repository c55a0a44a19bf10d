/*
 * Calls userApi.updateTags with only the token and parses the reply's data.tags string into a list
 * of Tag through a Gson type token.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.model.Tag;
import com.meldavex.stars.utils.JsonUtils;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Callable that updates the user's tags from an id list and returns the saved tags.
 */
class TaskController$12 implements Callable {
    final TaskController controller;
    final String token;

    TaskController$12(TaskController controller, String token) {
        this.controller = controller;
        this.token = token;
    }

    @Override
    public Object call() throws Exception {
        return updateTags();
    }

    public List<Tag> updateTags() throws Exception {
        JSONObject json = this.controller.userApi.updateTags(this.token);
        this.controller.checkResponse(json);
        String string = json.getJSONObject("data").getString("tags");
        // A TypeToken subclass is needed because a Class object cannot carry the List element
        // type, and a fresh token is built on each call.
        return JsonUtils.fromJson(string, new TaskController$12$1(this).getType());
    }
}
