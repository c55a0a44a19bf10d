/*
 * Fetches the portrait URI for userId from rongYunApi.getPortraitUri, saves it on the account
 * manager as the group user's portrait, and returns it.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.StarsApplication;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$86 implements Callable {

	TaskController$86(final TaskController controller, final String userId) {
		super();
		this.controller = controller;
		this.userId = userId;
		return;
	}

	@Override
	public Object call() throws Exception {
		String result = refreshPortrait();
		return result;
	}

	public String refreshPortrait() throws Exception {
		// userId is a String here, unlike the long ids of most other tasks, and is passed through
		// unchanged. setGroupUserPortrait receives only the URI, not userId.
		JSONObject object = controller.rongYunApi.getPortraitUri(userId);
		controller.checkResponse(object);
		JSONObject data = object.getJSONObject("data");
		// A missing portraitUri throws before setGroupUserPortrait runs. The URI is stored first and
		// then returned.
		String uri = data.getString("portraitUri");
		StarsApplication.getInstance().getAccountManager().setGroupUserPortrait(uri);
		return uri;
	}

	final TaskController controller;
	final String userId;
}
