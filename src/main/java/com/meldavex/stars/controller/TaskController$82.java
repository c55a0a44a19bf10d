/*
 * Leaves the group through rongYunApi.quit with no id passed. True is returned once checkResponse
 * completes, and the response body is otherwise not read.
 */
package com.meldavex.stars.controller;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$82 implements Callable {

	TaskController$82(final TaskController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public Object call() throws Exception {
		Boolean result = quitGroup();
		return result;
	}

	public Boolean quitGroup() throws Exception {
		JSONObject object = controller.rongYunApi.quit();
		controller.checkResponse(object);
		return true;
	}

	final TaskController controller;
}
