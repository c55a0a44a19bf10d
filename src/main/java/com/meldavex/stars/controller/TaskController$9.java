package com.meldavex.stars.controller;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$9 implements Callable<String> {

	TaskController$9(final TaskController controller, final String key) {
		this.controller = controller;
		this.key = key;
	}

	@Override
	public String call() throws Exception {
		return updateAvatar();
	}

	/**
	 * Sends the uploaded avatar's key as the user's new avatar and returns the key.
	 */
	public String updateAvatar() throws Exception {
		JSONObject object = controller.userApi.updateAvatar(key);
		controller.checkResponse(object);
		return key;
	}

	final TaskController controller;
	final String key;
}
