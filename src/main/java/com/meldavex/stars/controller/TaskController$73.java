/*
 * Loads a page of the per-room user reward ranking for userId through
 * rankApi.getRoomUserRewardRank, and returns it as a list of RankUserReward.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.model.RankUserReward;
import com.meldavex.stars.utils.JsonUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$73 implements Callable {

	TaskController$73(final TaskController controller, long userId,
			int page, int pageSize) {
		super();
		this.controller = controller;
		this.userId = userId;
		this.page = page;
		this.pageSize = pageSize;
		return;
	}

	@Override
	public Object call() throws Exception {
		List<RankUserReward> result = fetchRankUserRewards();
		return result;
	}

	public List<RankUserReward> fetchRankUserRewards() throws Exception {
		// This task shares the RankUserReward model and the parse steps with TaskController$74,
		// differing only in that it sends userId with the page. A change to that model therefore
		// affects both.
		JSONObject object = controller.rankApi.getRoomUserRewardRank(userId,
				page, pageSize);
		controller.checkResponse(object);
		String rewards = object.getString("data");
		Type type = new TaskController$73$1(this).getType();
		List<RankUserReward> rewardList = (List<RankUserReward>) JsonUtils
				.fromJson(rewards, type);
		return rewardList;
	}

	final TaskController controller;
	final int page;
	final int pageSize;
	final long userId;
}
