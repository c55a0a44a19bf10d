/*
 * Gson TypeToken subclass whose getType() yields List<Notify>, used by TaskController$30 to parse
 * a JSON array of notifications.
 */
package com.meldavex.stars.controller;

import com.google.gson.reflect.TypeToken;
import com.meldavex.stars.model.Notify;

import java.util.List;

class TaskController$30$1 extends TypeToken<List<Notify>> {
    final TaskController$30 owner;

    TaskController$30$1(TaskController$30 task) {
        this.owner = task;
    }
}
