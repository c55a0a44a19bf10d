/*
 * When call() runs, fetches a chat token through controller.rongYunApi. After
 * controller.checkResponse returns, the token is read from data.token. getJSONObject or getString
 * throw JSONException when either field is missing.
 */
package com.meldavex.stars.controller;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$94 implements Callable<String> {

	TaskController$94(final TaskController controller, final String userId) {
		this.controller = controller;
		this.userId = userId;
	}

	@Override
	public String call() throws Exception {
		return fetchToken();
	}

	/**
	 * Returns the chat token of the signed-in user.
	 */
	public String fetchToken() throws Exception {
		JSONObject object = controller.rongYunApi.getGroupToken();
		controller.checkResponse(object);
		return object.getJSONObject("data").getString("token");
	}

	final TaskController controller;
	final String userId;
}
