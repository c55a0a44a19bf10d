/*
 * Fetches one page of groups through rongYunApi.getGroups with the caller's page and pageSize.
 * After checkResponse, it parses the data string into a list of Group.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.model.Group;
import com.meldavex.stars.utils.JsonUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$81 implements Callable {

	TaskController$81(final TaskController controller, int page,
			int pageSize) {
		super();
		this.controller = controller;
		this.page = page;
		this.pageSize = pageSize;
		return;
	}

	@Override
	public Object call() throws Exception {
		List<Group> result = fetchGroups();
		return result;
	}

	public List<Group> fetchGroups() throws Exception {
		JSONObject object = controller.rongYunApi.getGroups(page,
				pageSize);
		controller.checkResponse(object);
		// The list is taken from the top-level data string, not from a nested data object as in
		// TaskController$64.
		String result = object.getString("data");
		Type type = new TaskController$81$1(this).getType();
		List<Group> groupList = JsonUtils.fromJson(result, type);
		return groupList;
	}

	final TaskController controller;
	final int page;
	final int pageSize;
}
