/*
 * Gson type token capturing List<UserWithdrawAccount>, which TaskController$78 uses to parse the
 * accounts list from data.
 */
package com.meldavex.stars.controller;

import com.google.gson.reflect.TypeToken;
import com.meldavex.stars.model.UserWithdrawAccount;

import java.util.List;

class TaskController$78$1 extends TypeToken<List<UserWithdrawAccount>> {

	TaskController$78$1(final TaskController$78 task) {
		super();
		owner = task;
	}

	final TaskController$78 owner;
}
