/*
 * Gson TypeToken subclass giving the List<Tag> type that TaskController$2 passes to
 * JsonUtils.fromJson.
 */
package com.meldavex.stars.controller;

import com.google.gson.reflect.TypeToken;
import com.meldavex.stars.model.Tag;

import java.util.List;

class TaskController$2$1 extends TypeToken<List<Tag>> {
    final TaskController$2 owner;

    TaskController$2$1(TaskController$2 task) {
        this.owner = task;
    }
}
