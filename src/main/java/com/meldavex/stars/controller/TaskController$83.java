/*
 * Looks up one group by groupId through rongYunApi.getGroup and parses the response data into a
 * single Group. The shared controller supplies both the API client and checkResponse.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.model.Group;
import com.meldavex.stars.utils.JsonUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$83 implements Callable {

	TaskController$83(final TaskController controller,
			final long groupId) {
		super();
		this.controller = controller;
		this.groupId = groupId;
	}

	@Override
	public Object call() throws Exception {
		Group result = fetchGroup();
		return result;
	}

	public Group fetchGroup() throws Exception {
		JSONObject object = controller.rongYunApi.getGroup(groupId);
		controller.checkResponse(object);
		// Group is also the element type of TaskController$81's list, so a change to the model
		// affects both tasks.
		Group group = JsonUtils.fromJson(object.getString("data"), Group.class);
		return group;
	}

	final TaskController controller;
	final long groupId;
}
