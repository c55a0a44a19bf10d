/*
 * Places a purchase in a room as a Callable: execute serializes items to JSON, sends them with
 * amount and remark through userApi, has the controller check the reply and parses its data string
 * into an OrderInfo.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.model.OrderInfo;
import com.meldavex.stars.utils.JsonUtils;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$35 implements Callable {
  final TaskController controller;
  final long roomId;
  final List items;
  /**
   * Passed on as given; no rounding or sign check happens here.
   */
  final double amount;
  final String remark;
  
  TaskController$35(TaskController controller, long roomId, List items, double amount, String remark) {
    this.controller = controller;
    this.roomId = roomId;
    this.items = items;
    this.amount = amount;
    this.remark = remark;
  }
  
  public OrderInfo execute() throws Exception {
    JSONObject json = controller.userApi.purchaseRoom(roomId, JsonUtils.toJson(items), amount, remark);
    controller.checkResponse(json);
    return JsonUtils.fromJson(json.getString("data"), OrderInfo.class);
  }
  
  public Object call() throws Exception {
    return execute();
  }
}
