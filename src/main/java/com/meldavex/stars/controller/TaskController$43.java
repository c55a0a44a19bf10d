/*
 * Posts a comment through roomApi as a Callable, sending roomId, targetId and content as given.
 * execute returns true whenever it completes; failures surface only as exceptions.
 */
package com.meldavex.stars.controller;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$43 implements Callable {
  final TaskController controller;
  final long roomId;
  final long targetId;
  final String content;
  
  TaskController$43(TaskController controller, long roomId, long targetId, String content) {
    this.controller = controller;
    this.roomId = roomId;
    this.targetId = targetId;
    this.content = content;
  }
  
  public Boolean execute() throws Exception {
    JSONObject json = controller.roomApi.postComment(roomId, targetId, content);
    controller.checkResponse(json);
    return true;
  }
  
  public Object call() throws Exception {
    return execute();
  }
}
