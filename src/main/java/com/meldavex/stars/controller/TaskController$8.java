/*
 * Logs a user in with phone and password through userApi.login, stores the session with the
 * account manager, and returns the parsed User.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.model.User;
import com.meldavex.stars.utils.JsonUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$8 implements Callable {

	TaskController$8(final TaskController controller, final String phone,
			final String password) {
		super();
		this.controller = controller;
		this.phone = phone;
		this.password = password;
		return;
	}

	@Override
	public Object call() throws Exception {
		User result = loginUser();
		return result;
	}

	public User loginUser() throws Exception {
		JSONObject object = controller.userApi
				.login(phone, password);
		controller.checkResponse(object);
		// The data object must carry both user and access_token, and getString throws on a missing
		// key. Either failure stops the login before saveSession is reached. The user value is
		// kept as raw JSON text.
		JSONObject data = object.getJSONObject("data");
		String userJson = data.getString("user");
		String token = data.getString("access_token");
		// saveSession runs before the user JSON is parsed. The login is therefore stored even if
		// parsing into User throws afterwards.
		StarsApplication.getInstance().getAccountManager()
				.saveSession(userJson, token);
		User user = JsonUtils.fromJson(userJson, User.class);
		return user;
	}

	final TaskController controller;
	final String password;
	final String phone;
}
