/*
 * Reads how many changes userId has left from rongYunApi.getChangeTimes, and writes that count
 * into the account manager's group user record.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.StarsApplication;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$85 implements Callable {

	TaskController$85(final TaskController controller, final String userId) {
		super();
		this.controller = controller;
		this.userId = userId;
		return;
	}

	@Override
	public Object call() throws Exception {
		String result = refreshChangeTimes();
		return result;
	}

	public String refreshChangeTimes() throws Exception {
		JSONObject object = controller.rongYunApi.getChangeTimes(userId);
		controller.checkResponse(object);
		JSONObject data = object.getJSONObject("data");
		int times = data.getInt("left_change_times");
		StarsApplication.getInstance().getAccountManager()
				.updateGroupUser(userId, times);
		// The caller receives the userId it passed in, not the count, which reaches only
		// updateGroupUser. A missing left_change_times key throws before any update.
		return userId;
	}

	final TaskController controller;
	final String userId;
}
