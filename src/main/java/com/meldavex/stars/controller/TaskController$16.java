package com.meldavex.stars.controller;

import com.meldavex.stars.model.Room;
import com.meldavex.stars.utils.JsonUtils;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Callable that fetches rooms for a room id.
 */
class TaskController$16 implements Callable {
    final TaskController $this;
    final String val$roomId;

    TaskController$16(TaskController taskController, String str) {
        this.$this = taskController;
        this.val$roomId = str;
    }

    @Override
    public Object call() throws Exception {
        return fetchRoomList();
    }

    public List<Room> fetchRoomList() throws Exception {
        JSONObject jSONObject = this.$this.roomApi.getRooms(this.val$roomId);
        this.$this.checkResponse(jSONObject);
        // The room list is read from data.items, not from data itself. A missing items key throws.
        return (List) JsonUtils.fromJson(jSONObject.getJSONObject("data").getString("items"), new TaskController$16$1(this).getType());
    }
}
