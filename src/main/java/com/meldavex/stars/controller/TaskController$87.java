/*
 * Adds userId to groupId through rongYunApi.joinGroup, and returns true once checkResponse
 * completes.
 */
package com.meldavex.stars.controller;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$87 implements Callable {

	TaskController$87(final TaskController controller, final long userId,
			final long groupId) {
		super();
		this.controller = controller;
		this.userId = userId;
		this.groupId = groupId;
		return;
	}

	@Override
	public Object call() throws Exception {
		Boolean result = joinGroup();
		return result;
	}

	public Boolean joinGroup() throws Exception {
		// Both ids are longs, passed in the order userId, groupId. Swapping them still compiles
		// but targets a different member and group.
		JSONObject object = controller.rongYunApi.joinGroup(userId,
				groupId);
		controller.checkResponse(object);
		return true;
	}

	final TaskController controller;
	final long groupId;
	final long userId;
}
