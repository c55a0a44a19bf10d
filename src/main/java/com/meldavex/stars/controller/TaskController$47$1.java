package com.meldavex.stars.controller;

import com.google.gson.reflect.TypeToken;
import com.meldavex.stars.model.RewardMe;

import java.util.List;

// Captures the generic list type for deserialization.
class TaskController$47$1 extends TypeToken<List<RewardMe>> {
  final TaskController$47 owner;
  
  /**
   * Made per call; getType() hands List<RewardMe> to JsonUtils.fromJson.
   */
  TaskController$47$1(TaskController$47 outer) {
    owner = outer;
  }
}
