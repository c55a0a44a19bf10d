/*
 * Fetches rooms for a room id through roomApi.getRooms and parses the reply's data.items value
 * into a List<Room>.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.model.Room;
import com.meldavex.stars.utils.JsonUtils;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$16 implements Callable {
    final TaskController controller;
    final String roomId;

    TaskController$16(TaskController controller, String roomId) {
        this.controller = controller;
        this.roomId = roomId;
    }

    @Override
    public Object call() throws Exception {
        return fetchRoomList();
    }

    public List<Room> fetchRoomList() throws Exception {
        JSONObject json = this.controller.roomApi.getRooms(this.roomId);
        this.controller.checkResponse(json);
        // The list sits one level down, under data.items, unlike tasks that parse data directly,
        // and a missing key throws JSONException.
        return JsonUtils.fromJson(json.getJSONObject("data").getString("items"), new TaskController$16$1(this).getType());
    }
}
