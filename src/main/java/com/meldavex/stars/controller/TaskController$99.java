/*
 * When call() runs, hands one group message to controller.rongYunApi. The id, group, object name,
 * content and timestamp all go as the strings they were given. True comes back only after
 * controller.checkResponse has returned. An exception from the request or the check propagates out
 * of call().
 */
package com.meldavex.stars.controller;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$99 implements Callable<Boolean> {

	/**
	 * All five values are kept exactly as passed and are read only when uploadMessage runs.
	 */
	TaskController$99(final TaskController controller, final String messageId, final String groupId, final String objectName, final String content, final String timestamp) {
		this.controller = controller;
		this.messageId = messageId;
		this.groupId = groupId;
		this.objectName = objectName;
		this.content = content;
		this.timestamp = timestamp;
	}

	@Override
	public Boolean call() throws Exception {
		return uploadMessage();
	}

	/**
	 * Hands a message sent to a group to the group server, which keeps it for praises and hot
	 * messages.
	 */
	public Boolean uploadMessage() throws Exception {
		JSONObject object = controller.rongYunApi.uploadMessage(messageId, groupId, objectName, content, timestamp);
		controller.checkResponse(object);
		return true;
	}

	final TaskController controller;
	final String messageId;
	final String groupId;
	final String objectName;
	final String content;
	final String timestamp;
}
