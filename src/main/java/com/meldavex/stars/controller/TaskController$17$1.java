/*
 * Gson TypeToken subclass whose getType() yields List<Content>, used by TaskController$17 to parse
 * a JSON array of content items.
 */
package com.meldavex.stars.controller;

import com.google.gson.reflect.TypeToken;
import com.meldavex.stars.model.Content;

import java.util.List;

class TaskController$17$1 extends TypeToken<List<Content>> {
    final TaskController$17 owner;

    TaskController$17$1(TaskController$17 task) {
        this.owner = task;
    }
}
