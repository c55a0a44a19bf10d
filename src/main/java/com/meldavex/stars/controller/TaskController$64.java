/*
 * Fetches one page of the increase ranking through rankApi as a list of RankRoom. It runs as a
 * Callable whose call delegates to fetchRankRooms.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.model.RankRoom;
import com.meldavex.stars.utils.JsonUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$64 implements Callable {

	TaskController$64(final TaskController controller, int pageIndex,
			int pageSize) {
		super();
		this.controller = controller;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		return;
	}

	@Override
	public Object call() throws Exception {
		List<RankRoom> result = fetchRankRooms();
		return result;
	}

	public List<RankRoom> fetchRankRooms() throws Exception {
		JSONObject object = controller.rankApi.getIncreaseRank(pageIndex, pageSize);
		controller.checkResponse(object);
		// The list sits one level deeper than in the other list tasks: data is an object whose own
		// data field holds the rooms string. A missing field at either level makes getJSONObject
		// or getString throw.
		String rooms = object.getJSONObject("data").getString("data");
		Type type = new TaskController$64$1(this).getType();
		List<RankRoom> roomList = JsonUtils.fromJson(rooms,
				type);
		return roomList;
	}

	final int pageIndex;
	final int pageSize;
	final TaskController controller;
}
