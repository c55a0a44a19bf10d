package com.meldavex.stars.controller;

import com.meldavex.stars.model.RewardMe;
import com.meldavex.stars.utils.JsonUtils;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Loads one page of rewards from getRewards; no user or activity id is sent, unlike the roomApi
 * reward query.
 */
class TaskController$47 implements Callable {
  final TaskController controller;
  final int page;
  final int pageSize;
  
  TaskController$47(TaskController controller, int page, int pageSize) {
    this.controller = controller;
    this.page = page;
    this.pageSize = pageSize;
  }
  
  public List<RewardMe> execute() throws Exception {
    JSONObject json = controller.userApi.getRewards(page, pageSize);
    controller.checkResponse(json);
    return JsonUtils.fromJson(json.getString("data"), new TaskController$47$1(this).getType());
  }
  
  public Object call() throws Exception {
    return execute();
  }
}
