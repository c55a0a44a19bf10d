/*
 * Callable that passes roomId to userApi.deleteAddress, lets the controller check the reply and
 * then returns true; any failure surfaces only as an exception, never as false.
 */
package com.meldavex.stars.controller;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Deletes an address by id.
 */
class TaskController$38 implements Callable {
  final TaskController controller;
  final long roomId;
  
  TaskController$38(TaskController controller, long roomId) {
    this.controller = controller;
    this.roomId = roomId;
  }
  
  public Boolean execute() throws Exception {
    JSONObject json = controller.userApi.deleteAddress(roomId);
    controller.checkResponse(json);
    return true;
  }
  
  public Object call() throws Exception {
    return execute();
  }
}
