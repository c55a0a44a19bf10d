/*
 * Fetches a page of BenefitsStatus entries for userId from contentApi.getWelfareRobList. After
 * checkResponse, it parses the top-level data string into a list through the TaskController$71$1
 * token.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.model.BenefitsStatus;
import com.meldavex.stars.utils.JsonUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$71 implements Callable {

	TaskController$71(final TaskController controller, long userId,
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
		List<BenefitsStatus> result = fetchBenefitsStatus();
		return result;
	}

	public List<BenefitsStatus> fetchBenefitsStatus() throws Exception {
		JSONObject object = controller.contentApi.getWelfareRobList(userId,
				page, pageSize);
		controller.checkResponse(object);
		// The data field is read as a string and then parsed a second time by JsonUtils. If data
		// is absent, getString throws and no list is built.
		String status = object.getString("data");
		Type type = new TaskController$71$1(this).getType();
		List<BenefitsStatus> benefitsStatusList = (List<BenefitsStatus>) JsonUtils
				.fromJson(status, type);
		return benefitsStatusList;
	}

	final TaskController controller;
	final int page;
	final int pageSize;
	final long userId;
}
