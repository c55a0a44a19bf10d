/*
 * Gson type token whose getType yields List<RankRoom>, which TaskController$64 uses to parse a
 * generic list of rooms.
 */
package com.meldavex.stars.controller;

import com.google.gson.reflect.TypeToken;
import com.meldavex.stars.model.RankRoom;

import java.util.List;

class TaskController$64$1 extends TypeToken<List<RankRoom>> {

	TaskController$64$1(final TaskController$64 task) {
		super();
		owner = task;
	}

	final TaskController$64 owner;
}
