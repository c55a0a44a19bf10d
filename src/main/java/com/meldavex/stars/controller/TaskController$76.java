package com.meldavex.stars.controller;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$76 implements Callable {

	TaskController$76(final TaskController controller, final long userId,
			final String remark) {
		super();
		this.controller = controller;
		this.userId = userId;
		this.remark = remark;
		return;
	}

	@Override
	public Object call() throws Exception {
		Boolean result = withdrawFromAccount();
		return result;
	}

	/**
	 * Withdraws remark from account userId. True is returned whenever checkResponse completes, and
	 * the response body is not inspected.
	 */
	public Boolean withdrawFromAccount() throws Exception {
		JSONObject object = controller.userApi.withdrawFromAccount(userId, remark);
		controller.checkResponse(object);
		return true;
	}

	final TaskController controller;
	final String remark;
	final long userId;
}
