/*
 * Searches tags by keyword for a given page through tagApi, and parses the response data into a
 * single Tag object rather than a list.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.model.Tag;
import com.meldavex.stars.utils.JsonUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$7 implements Callable {

	TaskController$7(final TaskController controller,
			final String keyword, int page) {
		super();
		this.controller = controller;
		this.keyword = keyword;
		this.page = page;
	}

	@Override
	public Object call() throws Exception {
		Tag result = searchTag();
		return result;
	}

	public Tag searchTag() throws Exception {
		// The second argument is fixed at 1 here; only keyword and page come from the caller.
		JSONObject object = controller.tagApi.searchTags(keyword, 1, page);
		controller.checkResponse(object);
		Tag tag = JsonUtils.fromJson(object.getString("data"), Tag.class);
		return tag;
	}

	final TaskController controller;
	final String keyword;
	final int page;
}
