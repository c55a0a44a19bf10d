/*
 * When call() runs, creates a group through controller.rongYunApi from name, desc and icon. Once
 * controller.checkResponse has returned, it maps the answer's data onto a Group. An exception from
 * the request, the check or the mapping propagates out of call().
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.model.Group;
import com.meldavex.stars.utils.JsonUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$92 implements Callable<Group> {

	TaskController$92(final TaskController controller, final String name, final String desc, final String icon) {
		this.controller = controller;
		this.name = name;
		this.desc = desc;
		this.icon = icon;
	}

	@Override
	public Group call() throws Exception {
		return createGroup();
	}

	/**
	 * Creates a group; desc is its announcement and icon the key of its portrait.
	 */
	public Group createGroup() throws Exception {
		JSONObject object = controller.rongYunApi.createGroup(name, desc, icon);
		controller.checkResponse(object);
		// getString hands over data as JSON text, and JsonUtils builds the Group from it. A
		// missing data field throws JSONException.
		return JsonUtils.fromJson(object.getString("data"), Group.class);
	}

	final TaskController controller;
	final String name;
	final String desc;
	final String icon;
}
