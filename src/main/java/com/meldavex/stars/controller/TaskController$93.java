/*
 * When call() runs, asks controller.rongYunApi to add the user to groupId. True is returned only
 * after controller.checkResponse has returned for the answer. An exception from the request or the
 * check propagates out of call().
 */
package com.meldavex.stars.controller;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$93 implements Callable<Boolean> {

	TaskController$93(final TaskController controller, final long groupId) {
		this.controller = controller;
		this.groupId = groupId;
	}

	@Override
	public Boolean call() throws Exception {
		return joinGroup();
	}

	/**
	 * The user joins the group.
	 */
	public Boolean joinGroup() throws Exception {
		JSONObject object = controller.rongYunApi.joinGroup(groupId);
		controller.checkResponse(object);
		return true;
	}

	final TaskController controller;
	final long groupId;
}
