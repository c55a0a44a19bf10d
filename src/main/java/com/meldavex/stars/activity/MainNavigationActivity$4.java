package com.meldavex.stars.activity;

import android.os.Bundle;

import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.model.User;
import com.meldavex.stars.utils.JsonUtils;

/**
 * Stores the fetched user as JSON in the account manager. A failed fetch leaves the stored user
 * unchanged.
 */
class MainNavigationActivity$4 extends TaskExecutor.TaskCallback<User> {
	final MainNavigationActivity activity;

	MainNavigationActivity$4(MainNavigationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(User result, Bundle state, Object attachment) {
		StarsApplication.getInstance().getAccountManager()
				.saveUserJson(JsonUtils.toJson(result));
	}

	@Override
	public void onFailure(Throwable throwable, Bundle state) {
	}
}
