/*
 * Gson type token for List<RankUserReward>. TaskController$73 builds one per fetch to parse the
 * room reward ranking.
 */
package com.meldavex.stars.controller;

import com.google.gson.reflect.TypeToken;
import com.meldavex.stars.model.RankUserReward;

import java.util.List;

class TaskController$73$1 extends TypeToken<List<RankUserReward>> {

	TaskController$73$1(final TaskController$73 task) {
		super();
		owner = task;
	}

	final TaskController$73 owner;
}
