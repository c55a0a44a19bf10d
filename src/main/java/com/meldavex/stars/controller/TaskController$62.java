package com.meldavex.stars.controller;

import com.meldavex.stars.model.Room;
import com.meldavex.stars.utils.JsonUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$62 implements Callable {

	TaskController$62(final TaskController controller,
			final long roomId) {
		super();
		this.controller = controller;
		this.roomId = roomId;
	}

	@Override
	public Object call() throws Exception {
		Room result = fetchRoom();
		return result;
	}

	public Room fetchRoom() throws Exception {
		// Looks up a Room by id through userApi. TaskController$72 does the same id lookup through
		// roomApi.
		JSONObject object = controller.userApi.getRoom(roomId);
		controller.checkResponse(object);
		Room room = JsonUtils.fromJson(object.getString("data"), Room.class);
		return room;
	}

	final TaskController controller;
	final long roomId;
}
