/*
 * When call() runs, asks controller.rongYunApi to open envelope envelopeId. True is returned only
 * after controller.checkResponse has returned for the answer. An exception from the request or the
 * check propagates out of call().
 */
package com.meldavex.stars.controller;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$96 implements Callable<Boolean> {

	TaskController$96(final TaskController controller, final long envelopeId) {
		this.controller = controller;
		this.envelopeId = envelopeId;
	}

	@Override
	public Boolean call() throws Exception {
		return openEnvelope();
	}

	/**
	 * Opens a lucky-money envelope; the server credits its amount to the user's balance.
	 */
	public Boolean openEnvelope() throws Exception {
		JSONObject object = controller.rongYunApi.openEnvelope(envelopeId);
		controller.checkResponse(object);
		return true;
	}

	final TaskController controller;
	final long envelopeId;
}
