/*
 * Fetches one page of Reward entries from roomApi for a user and activity; after the controller
 * checks the reply, the data string becomes a list.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.model.Reward;
import com.meldavex.stars.utils.JsonUtils;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$36 implements Callable {
  final TaskController controller;
  final long userId;
  final long activityId;
  final int page;
  final int pageSize;
  
  TaskController$36(TaskController controller, long userId, long activityId, int page, int pageSize) {
    this.controller = controller;
    this.userId = userId;
    this.activityId = activityId;
    this.page = page;
    this.pageSize = pageSize;
  }
  
  public List<Reward> execute() throws Exception {
    JSONObject json = controller.roomApi.getRewards(userId, activityId, page, pageSize);
    controller.checkResponse(json);
    // The anonymous TypeToken subclass keeps the List<Reward> element type, which a plain class
    // literal would lose to erasure.
    return JsonUtils.fromJson(json.getString("data"), new TaskController$36$1(this).getType());
  }
  
  public Object call() throws Exception {
    return execute();
  }
}
