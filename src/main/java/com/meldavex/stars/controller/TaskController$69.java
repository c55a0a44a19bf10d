package com.meldavex.stars.controller;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$69 implements Callable {

	TaskController$69(final TaskController controller,
			final long userId) {
		super();
		this.controller = controller;
		this.userId = userId;
	}

	@Override
	public Object call() throws Exception {
		Boolean result = deleteComment();
		return result;
	}

	/**
	 * Deletes the comment with this id. The response data is ignored, and true is the only value
	 * returned.
	 */
	public Boolean deleteComment() throws Exception {
		JSONObject object = controller.contentApi.deleteComment(userId);
		controller.checkResponse(object);
		return true;
	}

	final TaskController controller;
	final long userId;
}
