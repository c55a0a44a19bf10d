package com.meldavex.stars.controller;

import com.meldavex.stars.model.Benefits;
import com.meldavex.stars.utils.JsonUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Creates a Benefits record through contentApi and returns the copy the server sends back.
 */
class TaskController$51 implements Callable
{
  final TaskController controller;
  final long userId;
  final int type;
  final String name;
  final int status;
  final String startDate;
  final String endDate;
  final String region;
  final String remark;

  TaskController$51(TaskController controller, long userId, int type, String name, int status, String startDate, String endDate, String region, String remark)
  {
    this.controller = controller;
    this.userId = userId;
    this.type = type;
    this.name = name;
    this.status = status;
    this.startDate = startDate;
    this.endDate = endDate;
    this.region = region;
    this.remark = remark;
  }

  public Benefits execute() throws Exception {
    // Dates, region and remark go out as the strings given; no parsing or checks happen here.
    JSONObject json = controller.contentApi.createWelfare(userId, type, name, status, startDate, endDate, region, remark);

    controller.checkResponse(json);

    return JsonUtils.fromJson(json.getString("data"), Benefits.class);
  }

  public Object call() throws Exception {
    return execute();
  }
}
