/*
 * Sends a report about targetId on behalf of userId, with a reason, through roomApi.report, and
 * yields true once checkResponse returns.
 */
package com.meldavex.stars.controller;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$66 implements Callable {

	TaskController$66(final TaskController controller, final long userId,
			final long targetId,
			final String reason) {
		super();
		this.controller = controller;
		this.userId = userId;
		this.targetId = targetId;
		this.reason = reason;
		return;
	}

	@Override
	public Object call() throws Exception {
		Boolean result = submitReport();
		return result;
	}

	public Boolean submitReport() throws Exception {
		JSONObject object = controller.roomApi.report(userId, targetId,
				reason);
		controller.checkResponse(object);
		// Nothing from the response body is read, so true only means that checkResponse completed
		// without throwing.
		return true;
	}

	final TaskController controller;
	final String reason;
	final long targetId;
	final long userId;
}
