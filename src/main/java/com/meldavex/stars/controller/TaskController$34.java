/*
 * Runs as a Callable whose call defers to execute: it asks userApi to join the room in roomId,
 * lets the controller check the reply, then maps the data string to a Room.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.model.Room;
import com.meldavex.stars.utils.JsonUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Joins one room by id and returns it parsed as a Room.
 */
class TaskController$34 implements Callable {
  final TaskController controller;
  final long roomId;
  
  TaskController$34(TaskController controller, long roomId) {
    this.controller = controller;
    this.roomId = roomId;
  }
  
  public Room execute() throws Exception {
    JSONObject json = controller.userApi.joinRoom(roomId);
    controller.checkResponse(json);
    return JsonUtils.fromJson(json.getString("data"), Room.class);
  }
  
  public Object call() throws Exception {
    return execute();
  }
}
