package com.meldavex.stars.controller;

import com.meldavex.stars.model.Room;
import com.meldavex.stars.utils.JsonUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$70 implements Callable {

	TaskController$70(final TaskController controller, long userId,
			int page, int pageSize) {
		super();
		this.controller = controller;
		this.userId = userId;
		this.page = page;
		this.pageSize = pageSize;
		return;
	}

	@Override
	public Object call() throws Exception {
		List<Room> result = fetchRooms();
		return result;
	}

	/**
	 * Returns a page of rooms for userId as a list, unlike the single-Room calls in
	 * TaskController$62 and TaskController$72. The list is parsed from the top-level data string.
	 */
	public List<Room> fetchRooms() throws Exception {
		JSONObject object = controller.userApi.getJoinedRooms(userId,
				page, pageSize);
		controller.checkResponse(object);
		String rooms = object.getString("data");
		Type type = new TaskController$70$1(this).getType();
		List<Room> roomList = JsonUtils.fromJson(rooms, type);
		return roomList;
	}

	final TaskController controller;
	final int page;
	final int pageSize;
	final long userId;
}
