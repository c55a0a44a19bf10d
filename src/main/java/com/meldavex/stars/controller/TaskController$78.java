/*
 * Lists the user's withdrawal accounts through userApi.getWithdrawAccounts. After checkResponse,
 * it parses the top-level data string into a list of UserWithdrawAccount.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.model.UserWithdrawAccount;
import com.meldavex.stars.utils.JsonUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$78 implements Callable {

	TaskController$78(final TaskController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public Object call() throws Exception {
		List<UserWithdrawAccount> result = fetchWithdrawAccounts();
		return result;
	}

	public List<UserWithdrawAccount> fetchWithdrawAccounts() throws Exception {
		// The arguments 0 and 10 are fixed here. This task takes no paging input, so callers
		// cannot request any other range.
		JSONObject object = controller.userApi.getWithdrawAccounts(0, 10);
		controller.checkResponse(object);
		String accountsStr = object.getString("data");
		Type type = new TaskController$78$1(this).getType();
		List<UserWithdrawAccount> accounts = (List<UserWithdrawAccount>) JsonUtils
				.fromJson(accountsStr, type);
		return accounts;
	}

	final TaskController controller;
}
