package com.meldavex.stars.controller;

import com.meldavex.stars.model.Notify;
import com.meldavex.stars.utils.JsonUtils;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Callable that fetches one page of notifies, filtered by the type string.
 */
class TaskController$30 implements Callable {
    final TaskController $this;
    final int val$page;
    final int val$pageSize;
    final String val$type;

    TaskController$30(TaskController taskController, int i, int i2, String str) {
        this.$this = taskController;
        this.val$page = i;
        this.val$pageSize = i2;
        this.val$type = str;
    }

    @Override
    public Object call() throws Exception {
        return fetchNotifies();
    }

    public List<Notify> fetchNotifies() throws Exception {
        JSONObject jSONObject = this.$this.userApi.getNotifications(this.val$page, this.val$pageSize, this.val$type);
        this.$this.checkResponse(jSONObject);
        // The list is the data value itself. The type argument only goes to the request.
        return (List) JsonUtils.fromJson(jSONObject.getString("data"), new TaskController$30$1(this).getType());
    }
}
