package com.meldavex.stars.controller;

import com.meldavex.stars.model.Room;
import com.meldavex.stars.utils.JsonUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$72 implements Callable {

	TaskController$72(final TaskController controller,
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

	/**
	 * Looks a room up by id; TaskController$62 joins one through userApi. Both parse data into
	 * Room, so any change to the Room model affects each of them.
	 */
	public Room fetchRoom() throws Exception {
		JSONObject object = controller.roomApi.getRoom(roomId);
		controller.checkResponse(object);
		Room room = JsonUtils.fromJson(object.getString("data"), Room.class);
		return room;
	}

	final TaskController controller;
	final long roomId;
}
