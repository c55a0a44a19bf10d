/*
 * Lists one page of a room's members from roomApi as a Callable; after the controller checks the
 * reply, the data string is parsed through the TaskController$53$1 token into a List of Member.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.model.Member;
import com.meldavex.stars.utils.JsonUtils;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$53 implements Callable
{
  final TaskController controller;
  final long roomId;
  /**
   * Forwarded unchanged with pageSize; no bounds check happens here.
   */
  final int page;
  final int pageSize;

  TaskController$53(TaskController controller, long roomId, int page, int pageSize)
  {
    this.controller = controller;
    this.roomId = roomId;
    this.page = page;
    this.pageSize = pageSize;
  }

  public List<Member> execute() throws Exception {
    JSONObject json = controller.roomApi.getMembers(roomId, page, pageSize);
    controller.checkResponse(json);

    return JsonUtils.fromJson(json.getString("data"), new TaskController$53$1(this).getType());
  }

  public Object call() throws Exception {
    return execute();
  }
}
