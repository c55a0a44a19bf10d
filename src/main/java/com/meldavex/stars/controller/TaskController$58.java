package com.meldavex.stars.controller;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$58 implements Callable
{
  final TaskController controller;
  final String phone;

  TaskController$58(TaskController controller, String phone)
  {
    this.controller = controller;
    this.phone = phone;
  }

  /**
   * Sets the background image key; yields true, and a failed request shows up only as an
   * exception.
   */
  public Boolean execute() throws Exception {
    JSONObject json = controller.userApi.updateBackground(phone);
    controller.checkResponse(json);

    return true;
  }

  public Object call() throws Exception {
    return execute();
  }
}
