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
    final TaskController $this;
    final String val$token;

    TaskController$12(TaskController taskController, String str) {
        this.$this = taskController;
        this.val$token = str;
    }

    @Override
    public Object call() throws Exception {
        return fetchTags();
    }

    public List<Tag> fetchTags() throws Exception {
        JSONObject jSONObject = this.$this.userApi.updateTags(this.val$token);
        this.$this.checkResponse(jSONObject);
        // The tags sit one level down, under data.tags, not at data. Both keys must exist.
        String string = jSONObject.getJSONObject("data").getString("tags");
        return (List) JsonUtils.fromJson(string, new TaskController$12$1(this).getType());
    }
}
