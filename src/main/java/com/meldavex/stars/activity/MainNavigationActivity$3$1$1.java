package com.meldavex.stars.activity;

import com.meldavex.stars.utils.Logger;

import io.rong.imlib.RongIMClient;

/**
 * Receives the total unread chat count after connecting. The result is cast to Integer and only
 * logged.
 */
class MainNavigationActivity$3$1$1 extends RongIMClient.ResultCallback {
	final MainNavigationActivity$3$1 connectCallback;

	MainNavigationActivity$3$1$1(MainNavigationActivity$3$1 connectCallback) {
		this.connectCallback = connectCallback;
	}

	@Override
	public void onSuccess(Object result) {
		showUnreadCount((Integer) result);
	}

	public void showUnreadCount(Integer unreadCount) {
		Logger.error("unread count = " + unreadCount);
	}

	@Override
	public void onError(RongIMClient.ErrorCode err) {
		Logger.error(err.getMessage());
	}
}
