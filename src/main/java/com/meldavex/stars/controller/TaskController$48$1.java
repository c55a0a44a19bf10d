package com.meldavex.stars.controller;

import com.google.gson.reflect.TypeToken;
import com.meldavex.stars.model.Footprint;

import java.util.List;

// Captures the generic list type for deserialization.
class TaskController$48$1 extends TypeToken<List<Footprint>> {
  final TaskController$48 owner;
  
  /**
   * Made per call; getType() hands List<Footprint> to JsonUtils.fromJson.
   */
  TaskController$48$1(TaskController$48 outer) {
    owner = outer;
  }
}
