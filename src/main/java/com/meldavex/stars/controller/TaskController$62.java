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
		Room result = joinRoom();
		return result;
	}

	public Room joinRoom() throws Exception {
		// Joins the room by id through userApi, as TaskController$34 does. TaskController$72 only
		// looks a room up, through roomApi.
		JSONObject object = controller.userApi.joinRoom(roomId);
		controller.checkResponse(object);
		Room room = JsonUtils.fromJson(object.getString("data"), Room.class);
		return room;
	}

	final TaskController controller;
	final long roomId;
}
