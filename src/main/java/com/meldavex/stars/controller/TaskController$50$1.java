package com.meldavex.stars.controller;

import com.google.gson.reflect.TypeToken;
import com.meldavex.stars.model.Address;

import java.util.List;

// Captures the generic list type for deserialization.
class TaskController$50$1 extends TypeToken<List<Address>> {
  final TaskController$50 owner;
  
  /**
   * Made per call; getType() hands List<Address> to JsonUtils.fromJson.
   */
  TaskController$50$1(TaskController$50 outer) {
    owner = outer;
  }
}
