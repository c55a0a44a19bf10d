/*
 * Fetches a page of the user reward ranking through rankApi.getUserRewardRank, and parses the data
 * string into a list of RankUserReward.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.model.RankUserReward;
import com.meldavex.stars.utils.JsonUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$74 implements Callable {

	TaskController$74(final TaskController controller, int page,
			int pageSize) {
		super();
		this.controller = controller;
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
		// Unlike TaskController$73, this task sends no id; only page and pageSize reach rankApi.
		// The response must pass checkResponse before data is read, and a missing data field makes
		// getString throw.
		JSONObject object = controller.rankApi.getUserRewardRank(page, pageSize);
		controller.checkResponse(object);
		String rewards = object.getString("data");
		Type type = new TaskController$74$1(this).getType();
		List<RankUserReward> rewardList = (List<RankUserReward>) JsonUtils
				.fromJson(rewards, type);
		return rewardList;
	}

	final TaskController controller;
	final int page;
	final int pageSize;
}
