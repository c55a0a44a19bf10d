/*
 * When call() runs, on whatever thread invokes it, reports groupId with the given reason through
 * controller.rongYunApi. The answer then goes to controller.checkResponse, so true comes back only
 * if that check returns. An exception from the request or the check propagates out of call().
 */
package com.meldavex.stars.controller;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$88 implements Callable<Boolean> {

	TaskController$88(final TaskController controller, final long groupId, final String reason) {
		this.controller = controller;
		this.groupId = groupId;
		this.reason = reason;
	}

	@Override
	public Boolean call() throws Exception {
		return reportGroup();
	}

	/**
	 * Reports a group with the reason the user chose.
	 */
	public Boolean reportGroup() throws Exception {
		JSONObject object = controller.rongYunApi.report(groupId, reason);
		controller.checkResponse(object);
		return true;
	}

	final TaskController controller;
	final long groupId;
	final String reason;
}
