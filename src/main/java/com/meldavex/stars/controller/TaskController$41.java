/*
 * Refreshes the cached verification record: execute asks userApi for the status, has the
 * controller check the reply, parses its data string into a Validate and stores it.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.model.Validate;
import com.meldavex.stars.utils.JsonUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$41 implements Callable {
  final TaskController controller;
  
  TaskController$41(TaskController controller) {
    this.controller = controller;
  }
  
  public Boolean execute() throws Exception {
    JSONObject json = controller.userApi.getVerificationStatus();
    controller.checkResponse(json);
    Validate validate = JsonUtils.fromJson(json.getString("data"), Validate.class);
    // Reached only if the check and the parse succeed; otherwise the cached record is unchanged.
    StarsApplication.getInstance().getAccountManager().setValidate(validate);
    // Yields true once saved; the record itself is not returned, only stored through setValidate.
    return true;
  }
  
  public Object call() throws Exception {
    return execute();
  }
}
