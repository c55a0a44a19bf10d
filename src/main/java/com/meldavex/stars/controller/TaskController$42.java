/*
 * Loads one user by id as a Callable: execute calls userApi.getUser, lets the controller check the
 * reply and parses its data string into a User, which is returned without being cached.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.model.User;
import com.meldavex.stars.utils.JsonUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$42 implements Callable {
  final TaskController controller;
  final long userId;
  
  TaskController$42(TaskController controller, long userId) {
    this.controller = controller;
    this.userId = userId;
  }
  
  public User execute() throws Exception {
    JSONObject json = controller.userApi.getUser(userId);
    controller.checkResponse(json);
    return JsonUtils.fromJson(json.getString("data"), User.class);
  }
  
  public Object call() throws Exception {
    return execute();
  }
}
