/*
 * When call() runs, asks controller.rongYunApi to dismiss groupId. True is returned only after
 * controller.checkResponse has returned for the answer. An exception from the request or the check
 * propagates out of call().
 */
package com.meldavex.stars.controller;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$91 implements Callable<Boolean> {

	TaskController$91(final TaskController controller, final long groupId) {
		this.controller = controller;
		this.groupId = groupId;
	}

	@Override
	public Boolean call() throws Exception {
		return deleteGroup();
	}

	/**
	 * The owner deletes the group.
	 */
	public Boolean deleteGroup() throws Exception {
		JSONObject object = controller.rongYunApi.dismissGroup(groupId);
		controller.checkResponse(object);
		return true;
	}

	final TaskController controller;
	final long groupId;
}
