package com.meldavex.stars.controller;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$89 implements Callable<Boolean> {

	TaskController$89(final TaskController controller, final int flowerIdentity) {
		this.controller = controller;
		this.flowerIdentity = flowerIdentity;
	}

	@Override
	public Boolean call() throws Exception {
		return switchIdentity();
	}

	/**
	 * Switches the chat identity: 1 the nickname, 0 the real name. Returns the identity the server
	 * now holds.
	 */
	public Boolean switchIdentity() throws Exception {
		JSONObject object = controller.rongYunApi.setFlowerIdentity(flowerIdentity);
		controller.checkResponse(object);
		return Boolean.valueOf(object.getJSONObject("data").getBoolean("flower_identity"));
	}

	final TaskController controller;
	final int flowerIdentity;
}
