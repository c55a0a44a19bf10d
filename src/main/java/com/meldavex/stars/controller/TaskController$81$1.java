/*
 * Gson type token capturing List<Group>, which lets TaskController$81 parse one page of groups
 * from the data string.
 */
package com.meldavex.stars.controller;

import com.google.gson.reflect.TypeToken;
import com.meldavex.stars.model.Group;

import java.util.List;

class TaskController$81$1 extends TypeToken<List<Group>> {

	TaskController$81$1(final TaskController$81 task) {
		super();
		owner = task;
	}

	final TaskController$81 owner;
}
