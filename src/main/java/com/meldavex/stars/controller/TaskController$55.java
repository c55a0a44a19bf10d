/*
 * Rejects a member of a room through roomApi as a Callable; execute yields true after the
 * controller checks the reply, reads no data from it, and reports failure only by throwing.
 */
package com.meldavex.stars.controller;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$55 implements Callable
{
  final TaskController controller;
  final long roomId;
  final long memberId;

  TaskController$55(TaskController controller, long roomId, long memberId)
  {
    this.controller = controller;
    this.roomId = roomId;
    this.memberId = memberId;
  }

  public Boolean execute() throws Exception {
    JSONObject json = controller.roomApi.rejectMember(roomId, memberId);
    controller.checkResponse(json);

    return true;
  }

  public Object call() throws Exception {
    return execute();
  }
}
