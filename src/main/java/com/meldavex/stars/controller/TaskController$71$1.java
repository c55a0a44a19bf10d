/*
 * Gson type token capturing List<BenefitsStatus> for the list parse in TaskController$71. getType
 * is read once per fetch.
 */
package com.meldavex.stars.controller;

import com.google.gson.reflect.TypeToken;
import com.meldavex.stars.model.BenefitsStatus;

import java.util.List;

class TaskController$71$1 extends TypeToken<List<BenefitsStatus>> {

	TaskController$71$1(final TaskController$71 task) {
		super();
		owner = task;
	}

	final TaskController$71 owner;
}
