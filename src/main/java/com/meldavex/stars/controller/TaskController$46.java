package com.meldavex.stars.controller;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Sends a status for a content item; there is no range check here, and the result is always
 * true.
 */
class TaskController$46 implements Callable {
  final TaskController controller;
  final long roomId;
  final long targetId;
  final int score;
  
  TaskController$46(TaskController controller, long roomId, long targetId, int score) {
    this.controller = controller;
    this.roomId = roomId;
    this.targetId = targetId;
    this.score = score;
  }
  
  public Boolean execute() throws Exception {
    JSONObject json = controller.contentApi.updateContentStatus(roomId, targetId, score);
    controller.checkResponse(json);
    return true;
  }
  
  public Object call() throws Exception {
    return execute();
  }
}
