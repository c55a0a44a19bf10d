package com.meldavex.stars.controller;

import com.google.gson.reflect.TypeToken;
import com.meldavex.stars.model.Member;

import java.util.List;

// Captures the generic list type for deserialization.
class TaskController$53$1 extends TypeToken<List<Member>>
{
  final TaskController$53 owner;

  /**
   * Made per call; getType() hands List<Member> to JsonUtils.fromJson.
   */
  TaskController$53$1(TaskController$53 outer)
  {
    owner = outer;
  }
}
