/*
 * Callable that fetches an upload token from qiniuApi; after the controller checks the reply, the
 * token string is read from the data object's token field.
 */
package com.meldavex.stars.controller;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$45 implements Callable {
  final TaskController controller;
  
  TaskController$45(TaskController controller) {
    this.controller = controller;
  }
  
  public String execute() throws Exception {
    JSONObject json = controller.qiniuApi.getUploadToken();
    controller.checkResponse(json);
    return json.getJSONObject("data").getString("token");
  }
  
  public Object call() throws Exception {
    return execute();
  }
}
