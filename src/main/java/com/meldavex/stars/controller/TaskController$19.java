package com.meldavex.stars.controller;

import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.model.Room;
import com.meldavex.stars.model.RoomHolder;
import com.meldavex.stars.utils.JsonUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Callable that loads the room described by a RoomHolder.
 */
class TaskController$19 implements Callable {
    final TaskController $this;
    final RoomHolder val$roomHolder;

    TaskController$19(TaskController taskController, RoomHolder roomHolder) {
        this.$this = taskController;
        this.val$roomHolder = roomHolder;
    }

    @Override
    public Object call() throws Exception {
        return fetchRoomByHolder();
    }

    public Room fetchRoomByHolder() throws Exception {
        JSONObject jSONObject = this.$this.roomApi.getRoom(this.val$roomHolder);
        this.$this.checkResponse(jSONObject);
        Room room = (Room) JsonUtils.fromJson(jSONObject.getString("data"), Room.class);
        // The room replaces the stored room with its id before it is returned. This happens only
        // after checkResponse returns.
        StarsApplication.getInstance().getAccountManager().updateRoom(room);
        return room;
    }
}
