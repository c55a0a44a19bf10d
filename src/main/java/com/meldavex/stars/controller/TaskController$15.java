/*
 * Requests one page of recommended rooms from userApi by page index and size and parses the
 * reply's data value into a single RecommendRoom object.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.model.RecommendRoom;
import com.meldavex.stars.utils.JsonUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$15 implements Callable {
    final TaskController controller;
    final int pageIndex;
    final int pageSize;

    TaskController$15(TaskController controller, int pageIndex, int pageSize) {
        this.controller = controller;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public Object call() throws Exception {
        return fetchRecommendRoom();
    }

    public RecommendRoom fetchRecommendRoom() throws Exception {
        JSONObject json = this.controller.userApi.getRecommendedRooms(this.pageIndex, this.pageSize);
        this.controller.checkResponse(json);
        // Nothing is cached here, so the parsed RecommendRoom goes straight back to the caller of
        // call().
        return JsonUtils.fromJson(json.getString("data"), RecommendRoom.class);
    }
}
