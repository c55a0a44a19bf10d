/*
 * When call() runs, searches groups by keyword through controller.rongYunApi, passing start and
 * count on unchanged as the page. Once controller.checkResponse has returned, it parses the data
 * array into Groups. Errors propagate out of call().
 */
package com.meldavex.stars.controller;

import com.google.gson.reflect.TypeToken;
import com.meldavex.stars.model.Group;
import com.meldavex.stars.utils.JsonUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$98 implements Callable<List<Group>> {

	TaskController$98(final TaskController controller, final String keyword, final int start, final int count) {
		this.controller = controller;
		this.keyword = keyword;
		this.start = start;
		this.count = count;
	}

	@Override
	public List<Group> call() throws Exception {
		return searchGroups();
	}

	/**
	 * Returns a page of the groups whose name holds the keyword.
	 */
	public List<Group> searchGroups() throws Exception {
		JSONObject object = controller.rongYunApi.searchGroups(keyword, start, count);
		controller.checkResponse(object);
		// The TypeToken subclass carries List<Group> with its element type, so each entry is built
		// as a Group. Without it the entries would be built as generic maps.
		Type type = new TypeToken<List<Group>>() {}.getType();
		return JsonUtils.fromJson(object.getString("data"), type);
	}

	final TaskController controller;
	final String keyword;
	final int start;
	final int count;
}
