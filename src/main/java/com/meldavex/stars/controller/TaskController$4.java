/*
 * Registers a user as a Callable. Once the controller checks the reply, its data object supplies a
 * user JSON string and an access token; both go to the account manager, then the same string is
 * parsed into a User.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.model.User;
import com.meldavex.stars.utils.JsonUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$4 implements Callable {
  final TaskController controller;
  final String phone;
  final String password;
  final String code;
  
  TaskController$4(TaskController controller, String phone, String password, String code) {
    this.controller = controller;
    this.phone = phone;
    this.password = password;
    this.code = code;
  }
  
  /**
   * Registers, stores the session and returns the parsed user.
   */
  public User execute() throws Exception {
    JSONObject json = controller.userApi.register(phone, password, code);
    controller.checkResponse(json);
    // getJSONObject and getString throw if data, user or access_token is missing, so the session
    // is saved only when all three are present.
    JSONObject jdata = json.getJSONObject("data");
    String user = jdata.getString("user");
    String access_token = jdata.getString("access_token");
    
    StarsApplication.getInstance().getAccountManager().saveSession(user, access_token);
    return JsonUtils.fromJson(user, User.class);
  }
  
  public Object call() throws Exception {
    return execute();
  }
}
