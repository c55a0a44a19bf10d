package com.meldavex.stars.controller;

import com.google.gson.reflect.TypeToken;
import com.meldavex.stars.model.Wallet;

import java.util.List;

// Captures the generic list type for deserialization.
class TaskController$49$1 extends TypeToken<List<Wallet>> {
  final TaskController$49 owner;
  
  /**
   * Made per call; getType() hands List<Wallet> to JsonUtils.fromJson.
   */
  TaskController$49$1(TaskController$49 outer) {
    owner = outer;
  }
}
