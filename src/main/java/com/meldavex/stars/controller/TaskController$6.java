/*
 * Callable whose call defers to execute; it sends three strings to userApi.updateProfile and,
 * after the controller checks the reply, caches and returns the user.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.model.User;
import com.meldavex.stars.utils.JsonUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$6 implements Callable
{
  final TaskController controller;
  final String phone;
  final String password;
  final String code;

  TaskController$6(TaskController controller, String phone, String password, String code)
  {
    this.controller = controller;
    this.phone = phone;
    this.password = password;
    this.code = code;
  }

  /**
   * Sends the new profile (name, tag ids, avatar key) and stores the returned user.
   */
  public User execute() throws Exception {
    JSONObject json = controller.userApi.updateProfile(phone, password, code);
    controller.checkResponse(json);

    String data = json.getString("data");

    // Saved before parsing, so the account manager stores the raw data string even if mapping it
    // to User then throws.
    StarsApplication.getInstance().getAccountManager().saveUserJson(data);

    return JsonUtils.fromJson(data, User.class);
  }

  public Object call() throws Exception {
    return execute();
  }
}
