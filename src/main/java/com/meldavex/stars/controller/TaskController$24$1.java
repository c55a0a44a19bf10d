/*
 * Gson TypeToken subclass whose getType() yields List<Comment>, used by TaskController$24 to parse
 * a JSON array of comments.
 */
package com.meldavex.stars.controller;

import com.google.gson.reflect.TypeToken;
import com.meldavex.stars.model.Comment;

import java.util.List;

class TaskController$24$1 extends TypeToken<List<Comment>> {
    final TaskController$24 owner;

    TaskController$24$1(TaskController$24 task) {
        this.owner = task;
    }
}
