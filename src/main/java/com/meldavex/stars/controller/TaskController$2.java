package com.meldavex.stars.controller;

import com.meldavex.stars.model.Tag;
import com.meldavex.stars.utils.JsonUtils;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Callable that fetches the tag list for one category id.
 */
class TaskController$2 implements Callable {
    final TaskController $this;
    final int val$categoryId;

    TaskController$2(TaskController taskController, int i) {
        this.$this = taskController;
        this.val$categoryId = i;
    }

    @Override
    public Object call() throws Exception {
        return fetchTagList();
    }

    public List<Tag> fetchTagList() throws Exception {
        JSONObject jSONObject = this.$this.tagApi.getTagList(this.val$categoryId);
        this.$this.checkResponse(jSONObject);
        // The tag list is the data value itself. Compare the token-based tag fetch, which reads
        // data.tags.
        return (List) JsonUtils.fromJson(jSONObject.getString("data"), new TaskController$2$1(this).getType());
    }
}
