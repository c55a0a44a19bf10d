/*
 * Loads one page of balance entries for a room as a list of RoomDescBalance. The request goes
 * through roomApi.getRoomBalances, is checked with checkResponse, and the list is parsed from the
 * top-level data string.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.model.RoomDescBalance;
import com.meldavex.stars.utils.JsonUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$65 implements Callable {

	TaskController$65(final TaskController controller, long roomId,
			int page, int pageSize) {
		super();
		this.controller = controller;
		this.roomId = roomId;
		this.page = page;
		this.pageSize = pageSize;
		return;
	}

	@Override
	public Object call() throws Exception {
		List<RoomDescBalance> result = fetchRoomDescBalances();
		return result;
	}

	public List<RoomDescBalance> fetchRoomDescBalances() throws Exception {
		JSONObject object = controller.roomApi.getRoomBalances(roomId,
				page, pageSize);
		controller.checkResponse(object);
		String balances = object.getString("data");
		// A token is built on each call because the erased element type List<RoomDescBalance>
		// cannot be passed as a plain Class. The cast below restates that type for the compiler.
		Type type = new TaskController$65$1(this).getType();
		List<RoomDescBalance> balanceList = (List<RoomDescBalance>) JsonUtils
				.fromJson(balances, type);
		return balanceList;
	}

	final TaskController controller;
	final int page;
	final int pageSize;
	final long roomId;
}
