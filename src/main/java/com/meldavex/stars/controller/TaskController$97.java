/*
 * When call() runs, fetches the user's joined groups through controller.rongYunApi. Once
 * controller.checkResponse has returned, it parses the answer's data array into a list of Group.
 * Errors from the request, the check or the parsing propagate out of call().
 */
package com.meldavex.stars.controller;

import com.google.gson.reflect.TypeToken;
import com.meldavex.stars.model.Group;
import com.meldavex.stars.utils.JsonUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$97 implements Callable<List<Group>> {

	TaskController$97(final TaskController controller) {
		this.controller = controller;
	}

	@Override
	public List<Group> call() throws Exception {
		return fetchJoinedGroups();
	}

	/**
	 * Returns every group the user has joined.
	 */
	public List<Group> fetchJoinedGroups() throws Exception {
		JSONObject object = controller.rongYunApi.getJoinedGroups();
		controller.checkResponse(object);
		// The TypeToken subclass keeps the element type Group, which a List class literal would
		// lose.
		Type type = new TypeToken<List<Group>>() {}.getType();
		return JsonUtils.fromJson(object.getString("data"), type);
	}

	final TaskController controller;
}
