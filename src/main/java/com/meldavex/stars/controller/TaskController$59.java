/*
 * Loads the TagProverbs list for one type from tagApi as a Callable; the controller checks the
 * reply, then the data string is parsed into a typed list.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.model.TagProverbs;
import com.meldavex.stars.utils.JsonUtils;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$59 implements Callable
{
  final TaskController controller;
  final int type;

  TaskController$59(TaskController controller, int type)
  {
    this.controller = controller;
    this.type = type;
  }

  public List<TagProverbs> execute() throws Exception {
    JSONObject json = controller.tagApi.getTagProverbs(type);
    controller.checkResponse(json);

    // A new TaskController$59$1 per call carries the List<TagProverbs> element type.
    return JsonUtils.fromJson(json.getString("data"), new TaskController$59$1(this).getType());
  }

  public Object call() throws Exception {
    return execute();
  }
}
