/*
 * Registers a withdrawal account from a real name, an account number and a bank name through
 * userApi.addWithdrawAccount. It returns the created UserWithdrawAccount, parsed from the response
 * data.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.model.UserWithdrawAccount;
import com.meldavex.stars.utils.JsonUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$75 implements Callable {

	TaskController$75(final TaskController controller, final String realName,
			final String accountNumber, final String bankName) {
		super();
		this.controller = controller;
		this.realName = realName;
		this.accountNumber = accountNumber;
		this.bankName = bankName;
	}

	@Override
	public Object call() throws Exception {
		UserWithdrawAccount result = addWithdrawAccount();
		return result;
	}

	public UserWithdrawAccount addWithdrawAccount() throws Exception {
		// The three strings go to addWithdrawAccount in the order realName, accountNumber,
		// bankName. Because all three are Strings, a swap compiles silently but sends the wrong
		// fields.
		JSONObject object = controller.userApi.addWithdrawAccount(realName,
				accountNumber, bankName);
		controller.checkResponse(object);
		UserWithdrawAccount account = JsonUtils.fromJson(
				object.getString("data"), UserWithdrawAccount.class);
		return account;
	}

	final String accountNumber;
	final String bankName;
	final TaskController controller;
	final String realName;
}
