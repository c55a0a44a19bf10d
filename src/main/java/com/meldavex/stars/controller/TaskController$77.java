/*
 * Performs a withdrawal confirmed by phone and code through userApi.withdraw, and returns the
 * balance reported in the response.
 */
package com.meldavex.stars.controller;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$77 implements Callable {

	TaskController$77(final TaskController controller, final String phone,
			final String code) {
		super();
		this.controller = controller;
		this.phone = phone;
		this.code = code;
		return;
	}

	@Override
	public Object call() throws Exception {
		Double result = withdraw();
		return result;
	}

	public Double withdraw() throws Exception {
		JSONObject object = controller.userApi.withdraw(phone, code);
		controller.checkResponse(object);
		// The balance is read from the data object with getDouble. A missing data object or
		// balance key therefore throws instead of yielding null.
		Double value = object.getJSONObject("data").getDouble("balance");
		return Double.valueOf(value.doubleValue());
	}

	final TaskController controller;
	final String code;
	final String phone;
}
