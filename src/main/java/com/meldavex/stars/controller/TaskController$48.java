/*
 * Loads one page of Footprint records from userApi as a Callable. After the controller checks the
 * reply, the data string is parsed into a typed list.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.model.Footprint;
import com.meldavex.stars.utils.JsonUtils;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$48 implements Callable {
  final TaskController controller;
  final int page;
  final int pageSize;
  
  TaskController$48(TaskController controller, int page, int pageSize) {
    this.controller = controller;
    this.page = page;
    this.pageSize = pageSize;
  }
  
  public List<Footprint> execute() throws Exception {
    JSONObject json = controller.userApi.getFootprints(page, pageSize);
    controller.checkResponse(json);
    // A fresh TypeToken subclass per call supplies the List<Footprint> type to the parser.
    return JsonUtils.fromJson(json.getString("data"), new TaskController$48$1(this).getType());
  }
  
  public Object call() throws Exception {
    return execute();
  }
}
