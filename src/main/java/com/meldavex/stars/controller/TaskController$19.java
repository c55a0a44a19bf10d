/*
 * Loads one room for a RoomHolder through roomApi.getRoom, parses data into a Room and hands it to
 * the shared account manager's updateRoom before returning it.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.model.Room;
import com.meldavex.stars.model.RoomHolder;
import com.meldavex.stars.utils.JsonUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$19 implements Callable {
    final TaskController controller;
    final RoomHolder roomHolder;

    TaskController$19(TaskController controller, RoomHolder roomHolder) {
        this.controller = controller;
        this.roomHolder = roomHolder;
    }

    @Override
    public Object call() throws Exception {
        return fetchRoomByHolder();
    }

    public Room fetchRoomByHolder() throws Exception {
        JSONObject json = this.controller.roomApi.getRoom(this.roomHolder);
        this.controller.checkResponse(json);
        // Parsing comes before updateRoom, so a reply whose data is not valid Room JSON throws
        // here and updateRoom is never called.
        Room room = JsonUtils.fromJson(json.getString("data"), Room.class);
        // The room replaces the stored room with its id before it is returned. This happens only
        // after checkResponse returns.
        StarsApplication.getInstance().getAccountManager().updateRoom(room);
        return room;
    }
}
