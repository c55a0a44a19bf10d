/*
 * Lists one page of the members of a group, given groupId, page and pageSize, through
 * rongYunApi.getGroupUsers. It then parses the data string into a list of GroupUser.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.model.GroupUser;
import com.meldavex.stars.utils.JsonUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$84 implements Callable {

	TaskController$84(final TaskController controller,
			final long groupId, int page, int pageSize) {
		super();
		this.controller = controller;
		this.groupId = groupId;
		this.page = page;
		this.pageSize = pageSize;
		return;
	}

	@Override
	public Object call() throws Exception {
		List<GroupUser> result = fetchGroupUsers();
		return result;
	}

	public List<GroupUser> fetchGroupUsers() throws Exception {
		JSONObject object = controller.rongYunApi.getGroupUsers(groupId,
				page, pageSize);
		controller.checkResponse(object);
		String result = object.getString("data");
		// TaskController$80 caches a single GroupUser on the account manager. The members parsed
		// here, by contrast, are only returned and nothing is stored.
		Type type = new TaskController$84$1(this).getType();
		List<GroupUser> userList = JsonUtils.fromJson(
				result, type);
		return userList;
	}

	final TaskController controller;
	final long groupId;
	final int page;
	final int pageSize;
}
