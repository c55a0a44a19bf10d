/*
 * Loads one page of saved addresses from userApi as a Callable; the controller checks the reply
 * before its data string is parsed into a list of Address.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.model.Address;
import com.meldavex.stars.utils.JsonUtils;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$50 implements Callable {
  final TaskController controller;
  final int page;
  final int pageSize;
  
  TaskController$50(TaskController controller, int page, int pageSize) {
    this.controller = controller;
    this.page = page;
    this.pageSize = pageSize;
  }
  
  public List<Address> execute() throws Exception {
    JSONObject json = controller.userApi.getAddresses(page, pageSize);
    controller.checkResponse(json);
    // TaskController$50$1 carries the List<Address> type past erasure.
    return JsonUtils.fromJson(json.getString("data"), new TaskController$50$1(this).getType());
  }
  
  public Object call() throws Exception {
    return execute();
  }
}
