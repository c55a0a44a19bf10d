/*
 * Fetches one page of notifications of a given type string through userApi.getNotifications and
 * returns the data array parsed as a List<Notify>.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.model.Notify;
import com.meldavex.stars.utils.JsonUtils;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$30 implements Callable {
    final TaskController controller;
    final int page;
    final int pageSize;
    final String type;

    TaskController$30(TaskController controller, int page, int pageSize, String type) {
        this.controller = controller;
        this.page = page;
        this.pageSize = pageSize;
        this.type = type;
    }

    @Override
    public Object call() throws Exception {
        return fetchNotifies();
    }

    public List<Notify> fetchNotifies() throws Exception {
        // The order page, pageSize, type must match getNotifications' parameters, and the two ints
        // are positional, so a swap would still compile.
        JSONObject json = this.controller.userApi.getNotifications(this.page, this.pageSize, this.type);
        this.controller.checkResponse(json);
        return JsonUtils.fromJson(json.getString("data"), new TaskController$30$1(this).getType());
    }
}
