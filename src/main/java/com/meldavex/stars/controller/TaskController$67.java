/*
 * Removes the follow from userId to targetId through roomApi.unfollow, run as a Callable.
 */
package com.meldavex.stars.controller;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$67 implements Callable {

	TaskController$67(final TaskController controller, final long userId,
			final long targetId) {
		super();
		this.controller = controller;
		this.userId = userId;
		this.targetId = targetId;
		return;
	}

	@Override
	public Object call() throws Exception {
		Boolean result = removeFollow();
		return result;
	}

	public Boolean removeFollow() throws Exception {
		JSONObject object = controller.roomApi.unfollow(userId, targetId);
		controller.checkResponse(object);
		// The response is only passed to checkResponse. True is returned whenever that call
		// completes, and any exception propagates out of call.
		return true;
	}

	final TaskController controller;
	final long targetId;
	final long userId;
}
