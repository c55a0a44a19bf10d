package com.meldavex.stars.controller;

import com.google.gson.reflect.TypeToken;
import com.meldavex.stars.model.TagProverbs;

import java.util.List;

// Captures the generic list type for deserialization.
class TaskController$59$1 extends TypeToken<List<TagProverbs>>
{
  final TaskController$59 owner;

  /**
   * Made per call; getType() hands List<TagProverbs> to JsonUtils.fromJson.
   */
  TaskController$59$1(TaskController$59 outer)
  {
    owner = outer;
  }
}
