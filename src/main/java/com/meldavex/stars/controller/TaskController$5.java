package com.meldavex.stars.controller;

import com.meldavex.stars.StarsApplication;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$5 implements Callable {
  final TaskController controller;
  
  TaskController$5(TaskController controller) {
    this.controller = controller;
  }
  
  /**
   * The local account is cleared only after the logout response passes checkResponse; if the request
   * throws, it stays.
   */
  public Boolean execute() throws Exception {
    JSONObject json = controller.userApi.logout();
    controller.checkResponse(json);
    StarsApplication.getInstance().getAccountManager().logout();
    return true;
  }
  
  public Object call() throws Exception {
    return execute();
  }
}
