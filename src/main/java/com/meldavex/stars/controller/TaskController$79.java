/*
 * Obtains a group token from rongYunApi.getGroupToken as a Callable and parses the data string
 * into a GroupToken. The token is returned to the caller and is not stored anywhere in this class.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.model.GroupToken;
import com.meldavex.stars.utils.JsonUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$79 implements Callable {

	TaskController$79(final TaskController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public Object call() throws Exception {
		GroupToken result = fetchGroupToken();
		return result;
	}

	public GroupToken fetchGroupToken() throws Exception {
		JSONObject object = controller.rongYunApi.getGroupToken();
		controller.checkResponse(object);
		GroupToken token = JsonUtils.fromJson(object.getString("data"),
				GroupToken.class);
		return token;
	}

	final TaskController controller;
}
