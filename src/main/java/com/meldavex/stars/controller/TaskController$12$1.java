/*
 * Gson TypeToken subclass whose getType() yields List<Tag>, letting TaskController$12 parse a JSON
 * array of tags.
 */
package com.meldavex.stars.controller;

import com.google.gson.reflect.TypeToken;
import com.meldavex.stars.model.Tag;

import java.util.List;

class TaskController$12$1 extends TypeToken<List<Tag>> {
    final TaskController$12 owner;

    TaskController$12$1(TaskController$12 task) {
        this.owner = task;
    }
}
