/*
 * Gson TypeToken subclass whose getType() yields List<Room>, used by TaskController$16 to parse a
 * JSON array of rooms.
 */
package com.meldavex.stars.controller;

import com.google.gson.reflect.TypeToken;
import com.meldavex.stars.model.Room;

import java.util.List;

class TaskController$16$1 extends TypeToken<List<Room>> {
    final TaskController$16 owner;

    TaskController$16$1(TaskController$16 task) {
        this.owner = task;
    }
}
