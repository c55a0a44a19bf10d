/*
 * Gson type token for List<Room>, which lets TaskController$70 parse its data string into a
 * generic list of rooms.
 */
package com.meldavex.stars.controller;

import com.google.gson.reflect.TypeToken;
import com.meldavex.stars.model.Room;

import java.util.List;

class TaskController$70$1 extends TypeToken<List<Room>> {

	TaskController$70$1(final TaskController$70 task) {
		super();
		owner = task;
	}

	final TaskController$70 owner;
}
