/*
 * Callable that passes roomId and memberId to contentApi.robWelfare and lets the controller check
 * the reply; nothing from the response body is read or stored, and failures surface only as
 * exceptions.
 */
package com.meldavex.stars.controller;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Grabs a welfare item for the chosen address through contentApi. Always
 * yields true.
 */
class TaskController$52 implements Callable
{
  final TaskController controller;
  final long roomId;
  final long memberId;

  TaskController$52(TaskController controller, long roomId, long memberId)
  {
    this.controller = controller;
    this.roomId = roomId;
    this.memberId = memberId;
  }

  public Boolean execute() throws Exception {
    JSONObject json = controller.contentApi.robWelfare(roomId, memberId);
    controller.checkResponse(json);
    return true;
  }

  public Object call() throws Exception {
    return execute();
  }
}
