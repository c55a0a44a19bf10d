/*
 * Creates a welfare offer in a room as a Callable. execute forwards the type, price, count, name,
 * images and the start and end times to contentApi, has the controller check the reply and parses
 * the data string into a Benefits object.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.model.Benefits;
import com.meldavex.stars.utils.JsonUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$51 implements Callable
{
  final TaskController controller;
  final long roomId;
  final int type;
  final String price;
  final int count;
  final String name;
  final String images;
  final String startTime;
  final String endTime;

  TaskController$51(TaskController controller, long roomId, int type, String price, int count, String name, String images, String startTime, String endTime)
  {
    this.controller = controller;
    this.roomId = roomId;
    this.type = type;
    this.price = price;
    this.count = count;
    this.name = name;
    this.images = images;
    this.startTime = startTime;
    this.endTime = endTime;
  }

  public Benefits execute() throws Exception {
    // The price, images and times go out as the strings given; no parsing or checks happen here.
    JSONObject json = controller.contentApi.createWelfare(roomId, type, price, count, name, images, startTime, endTime);

    // Comes before the data string is read, so a check that throws stops the task before any
    // parsing.
    controller.checkResponse(json);

    return JsonUtils.fromJson(json.getString("data"), Benefits.class);
  }

  public Object call() throws Exception {
    return execute();
  }
}
