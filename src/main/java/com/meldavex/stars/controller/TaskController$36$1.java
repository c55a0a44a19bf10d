package com.meldavex.stars.controller;

import com.google.gson.reflect.TypeToken;
import com.meldavex.stars.model.Reward;

import java.util.List;

// Captures the generic list type for deserialization.
class TaskController$36$1 extends TypeToken<List<Reward>> {
  final TaskController$36 owner;
  
  /**
   * Made per call; getType() hands List<Reward> to JsonUtils.fromJson.
   */
  TaskController$36$1(TaskController$36 outer) {
    owner = outer;
  }
}
