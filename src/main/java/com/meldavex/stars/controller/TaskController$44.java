package com.meldavex.stars.controller;

import com.meldavex.stars.StarsApplication;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Leaves a room on the server and then updates the current room locally.
 */
class TaskController$44 implements Callable {
  final TaskController controller;
  final long roomId;
  
  TaskController$44(TaskController controller, long roomId) {
    this.controller = controller;
    this.roomId = roomId;
  }
  
  /**
   * The current room changes locally only after the server call and checkResponse return without
   * throwing.
   */
  public Boolean execute() throws Exception {
    JSONObject json = controller.userApi.leaveRoom(roomId);
    controller.checkResponse(json);
    StarsApplication.getInstance().getAccountManager().setCurrentRoom(roomId);
    return true;
  }
  
  public Object call() throws Exception {
    return execute();
  }
}
