/*
 * Gson type token capturing List<GroupUser> for TaskController$84, which parses group members from
 * the data string.
 */
package com.meldavex.stars.controller;

import com.google.gson.reflect.TypeToken;
import com.meldavex.stars.model.GroupUser;

import java.util.List;

class TaskController$84$1 extends TypeToken<List<GroupUser>> {

	TaskController$84$1(final TaskController$84 task) {
		super();
		owner = task;
	}

	final TaskController$84 owner;
}
