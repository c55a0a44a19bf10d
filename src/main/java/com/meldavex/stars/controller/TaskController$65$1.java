/*
 * Gson type token capturing List<RoomDescBalance>, so that TaskController$65 can parse the data
 * string into that generic list.
 */
package com.meldavex.stars.controller;

import com.google.gson.reflect.TypeToken;
import com.meldavex.stars.model.RoomDescBalance;

import java.util.List;

class TaskController$65$1 extends TypeToken<List<RoomDescBalance>> {

	TaskController$65$1(final TaskController$65 task) {
		super();
		owner = task;
	}

	final TaskController$65 owner;
}
