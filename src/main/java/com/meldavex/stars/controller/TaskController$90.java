/*
 * When call() runs, asks controller.rongYunApi to take the user out of groupId. True is returned
 * only after controller.checkResponse has returned for the answer. An exception from the request
 * or the check propagates out of call().
 */
package com.meldavex.stars.controller;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$90 implements Callable<Boolean> {

	TaskController$90(final TaskController controller, final long groupId) {
		this.controller = controller;
		this.groupId = groupId;
	}

	@Override
	public Boolean call() throws Exception {
		return leaveGroup();
	}

	/**
	 * The user leaves the group.
	 */
	public Boolean leaveGroup() throws Exception {
		JSONObject object = controller.rongYunApi.leaveGroup(groupId);
		controller.checkResponse(object);
		return true;
	}

	final TaskController controller;
	final long groupId;
}
