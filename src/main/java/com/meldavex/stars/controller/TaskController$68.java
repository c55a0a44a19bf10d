/*
 * Deletes the content identified by targetId for userId through contentApi.deleteContent, and
 * returns true as the Callable result.
 */
package com.meldavex.stars.controller;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$68 implements Callable {

	TaskController$68(final TaskController controller, final long userId,
			final long targetId) {
		super();
		this.controller = controller;
		this.userId = userId;
		this.targetId = targetId;
		return;
	}

	@Override
	public Object call() throws Exception {
		Boolean result = deleteContent();
		return result;
	}

	public Boolean deleteContent() throws Exception {
		// The argument order is userId, then targetId. Swapping the two longs still compiles but
		// sends a different request.
		JSONObject object = controller.contentApi.deleteContent(userId,
				targetId);
		controller.checkResponse(object);
		return true;
	}

	final TaskController controller;
	final long targetId;
	final long userId;
}
