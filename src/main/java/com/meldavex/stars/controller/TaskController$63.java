package com.meldavex.stars.controller;

import com.meldavex.stars.model.Room;
import com.meldavex.stars.utils.JsonUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$63 implements Callable {

	TaskController$63(final TaskController controller,
			final long firstId,
			final long secondId,
			final long thirdId) {
		super();
		this.controller = controller;
		this.firstId = firstId;
		this.secondId = secondId;
		this.thirdId = thirdId;
	}

	@Override
	public Object call() throws Exception {
		Room result = answerRoomQuestion();
		return result;
	}

	/**
	 * The three ids are passed to answerRoomQuestion in this order, so swapping them changes the
	 * request. The result is parsed as a single Room, not a list.
	 */
	public Room answerRoomQuestion() throws Exception {
		JSONObject object = controller.userApi.answerRoomQuestion(firstId, secondId,
				thirdId);
		controller.checkResponse(object);
		Room room = JsonUtils.fromJson(object.getString("data"), Room.class);
		return room;
	}

	final TaskController controller;
	final long firstId;
	final long secondId;
	final long thirdId;
}
