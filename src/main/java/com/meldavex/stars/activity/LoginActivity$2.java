package com.meldavex.stars.activity;

import android.os.Bundle;

import com.meldavex.stars.R;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.model.User;
import com.meldavex.stars.utils.UiUtil;

/**
 * Login result handler. Both outcomes hide the progress indicator first.
 */
class LoginActivity$2 extends TaskExecutor.TaskCallback<User> {
	final LoginActivity activity;

	LoginActivity$2(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(User result, Bundle state, Object attachment) {
		activity.hideLoadingDialog();
		activity.showToast(R.string.toast_login_success);
		activity.refreshLoginState();
		// The main navigation screen is opened before this screen finishes.
		UiUtil.startMainNavigation(activity);
		activity.finish();
	}

	@Override
	public void onFailure(Throwable throwable, Bundle state) {
		activity.hideLoadingDialog();
		// The failure's message text is shown to the user as-is.
		activity.showToast(throwable.getMessage());
	}
}
