package com.meldavex.stars.controller;

import com.meldavex.stars.model.Content;
import com.meldavex.stars.utils.JsonUtils;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Callable that fetches one page of content for a user.
 */
class TaskController$17 implements Callable {
    final TaskController $this;
    final long val$userId;
    final int val$page;
    final int val$pageSize;

    TaskController$17(TaskController taskController, long j, int i, int i2) {
        this.$this = taskController;
        this.val$userId = j;
        this.val$page = i;
        this.val$pageSize = i2;
    }

    @Override
    public Object call() throws Exception {
        return fetchContentList();
    }

    public List<Content> fetchContentList() throws Exception {
        JSONObject jSONObject = this.$this.roomApi.getContents(this.val$userId, this.val$page, this.val$pageSize);
        this.$this.checkResponse(jSONObject);
        // Unlike the room list, this list is the data value itself, with no items wrapper.
        return (List) JsonUtils.fromJson(jSONObject.getString("data"), new TaskController$17$1(this).getType());
    }
}
