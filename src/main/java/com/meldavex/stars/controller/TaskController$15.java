package com.meldavex.stars.controller;

import com.meldavex.stars.model.RecommendRoom;
import com.meldavex.stars.utils.JsonUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Callable that fetches one page of recommended rooms.
 */
class TaskController$15 implements Callable {
    final TaskController $this;
    final int val$pageIndex;
    final int val$pageSize;

    TaskController$15(TaskController taskController, int i, int i2) {
        this.$this = taskController;
        this.val$pageIndex = i;
        this.val$pageSize = i2;
    }

    @Override
    public Object call() throws Exception {
        return fetchRecommendRoom();
    }

    public RecommendRoom fetchRecommendRoom() throws Exception {
        JSONObject jSONObject = this.$this.userApi.getRecommendedRooms(this.val$pageIndex, this.val$pageSize);
        this.$this.checkResponse(jSONObject);
        // data is parsed as a single RecommendRoom object, not as a list.
        return (RecommendRoom) JsonUtils.fromJson(jSONObject.getString("data"), RecommendRoom.class);
    }
}
