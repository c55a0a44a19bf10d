/*
 * Wraps a single like lookup by id as a Callable. call delegates to fetchLike, which asks tagApi
 * on the shared controller for the like, passes the response to checkResponse, and then parses the
 * response's data string into one Like.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.model.Like;
import com.meldavex.stars.utils.JsonUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$61 implements Callable {

	TaskController$61(final TaskController controller,
			final long likeId) {
		super();
		this.controller = controller;
		this.likeId = likeId;
	}

	@Override
	public Object call() throws Exception {
		Like result = fetchLike();
		return result;
	}

	public Like fetchLike() throws Exception {
		JSONObject object = controller.tagApi.getLike(likeId);
		controller.checkResponse(object);
		Like like = JsonUtils.fromJson(object.getString("data"), Like.class);
		return like;
	}

	final TaskController controller;
	final long likeId;
}
