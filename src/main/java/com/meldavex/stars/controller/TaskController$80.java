/*
 * Fetches the current group user through rongYunApi, caches it on the account manager when one is
 * present, and returns it.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.model.GroupUser;
import com.meldavex.stars.utils.JsonUtils;
import com.meldavex.stars.utils.PatternValidator;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$80 implements Callable {

	TaskController$80(final TaskController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public Object call() throws Exception {
		GroupUser result = fetchCurrentGroupUser();
		return result;
	}

	public GroupUser fetchCurrentGroupUser() throws Exception {
		JSONObject object = controller.rongYunApi.getCurrentGroupUser();
		controller.checkResponse(object);
		String userStr = object.getString("data");
		// user starts as null, so the empty case returns null without needing a separate branch.
		GroupUser user = null;
		// An empty data string means there is no group user. In that case null is returned and
		// setGroupUser is skipped, so the cached group user is left unchanged.
		boolean empty = PatternValidator.isEmpty(userStr);
		if (!empty) {
			user = JsonUtils.fromJson(userStr, GroupUser.class);
			// Only a user that parsed without throwing reaches setGroupUser.
			StarsApplication.getInstance().getAccountManager()
					.setGroupUser(user);
		}
		return user;
	}

	final TaskController controller;
}
