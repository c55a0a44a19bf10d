package com.meldavex.stars.activity;

import android.os.Bundle;

import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.model.GroupToken;

import io.rong.imkit.RongIM;

/**
 * When a group token arrives, the chat client connects with it. A failed token fetch is ignored
 * and chat stays disconnected.
 */
class MainNavigationActivity$3 extends TaskExecutor.TaskCallback<GroupToken> {
	final MainNavigationActivity activity;

	MainNavigationActivity$3(MainNavigationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(GroupToken result, Bundle state, Object attachment) {
		RongIM.connect(result.token, new MainNavigationActivity$3$1(this));
	}

	@Override
	public void onFailure(Throwable throwable, Bundle state) {
	}
}
