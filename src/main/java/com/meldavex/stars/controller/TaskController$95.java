/*
 * When call() runs, fetches up to count hot messages of groupId through controller.rongYunApi.
 * Once controller.checkResponse has returned, it turns the answer's data array into a list of
 * GroupHotMessage. Errors from the request, the check or the parsing propagate out of call().
 */
package com.meldavex.stars.controller;

import com.google.gson.reflect.TypeToken;
import com.meldavex.stars.model.GroupHotMessage;
import com.meldavex.stars.utils.JsonUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$95 implements Callable<List<GroupHotMessage>> {

	TaskController$95(final TaskController controller, final long groupId, final int count) {
		this.controller = controller;
		this.groupId = groupId;
		this.count = count;
	}

	@Override
	public List<GroupHotMessage> call() throws Exception {
		return fetchHotMessages();
	}

	/**
	 * Returns the group's most praised messages, count of them at most.
	 */
	public List<GroupHotMessage> fetchHotMessages() throws Exception {
		JSONObject object = controller.rongYunApi.getHotMessages(groupId, count);
		controller.checkResponse(object);
		// The anonymous TypeToken subclass keeps the full List<GroupHotMessage> type. A plain
		// class literal would lose the element type, and then the elements would not be built as
		// GroupHotMessage.
		Type type = new TypeToken<List<GroupHotMessage>>() {}.getType();
		return JsonUtils.fromJson(object.getString("data"), type);
	}

	final TaskController controller;
	final long groupId;
	final int count;
}
