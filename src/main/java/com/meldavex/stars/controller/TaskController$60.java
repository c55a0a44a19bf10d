/*
 * Callable that submits a single string through tagApi.submitTag, has the controller check the
 * reply and returns true; the reply body is not read.
 */
package com.meldavex.stars.controller;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$60 implements Callable
{
  final TaskController controller;
  final String phone;

  TaskController$60(TaskController controller, String phone)
  {
    this.controller = controller;
    this.phone = phone;
  }

  public Boolean execute() throws Exception {
    JSONObject json = controller.tagApi.submitTag(phone);
    controller.checkResponse(json);

    return true;
  }

  public Object call() throws Exception {
    return execute();
  }
}
