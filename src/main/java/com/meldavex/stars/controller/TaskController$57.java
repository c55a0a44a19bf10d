/*
 * Fetches a background for contentId from userApi as a Callable; after the controller checks the
 * reply, the data field is returned as a raw string with no model parsing.
 */
package com.meldavex.stars.controller;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$57 implements Callable
{
  final TaskController controller;
  final long contentId;

  TaskController$57(TaskController controller, long contentId)
  {
    this.controller = controller;
    this.contentId = contentId;
  }

  public String execute() throws Exception {
    JSONObject json = controller.userApi.getBackground(contentId);
    controller.checkResponse(json);

    return json.getString("data");
  }

  public Object call() throws Exception {
    return execute();
  }
}
