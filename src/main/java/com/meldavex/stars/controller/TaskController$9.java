package com.meldavex.stars.controller;

import java.util.concurrent.Callable;

import org.json.JSONObject;

import com.meldavex.stars.StarsApplication;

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
	 * Sends the uploaded avatar's key as the user's new avatar, stores the avatar the server answers
	 * for the signed-in user, and returns the key.
	 */
	public String updateAvatar() throws Exception {
		JSONObject object = controller.userApi.updateAvatar(key);
		controller.checkResponse(object);
		StarsApplication.getInstance().getAccountManager().setAvatar(object.getJSONObject("data").getString("avatar"));
		return key;
	}

	final TaskController controller;
	final String key;
}
