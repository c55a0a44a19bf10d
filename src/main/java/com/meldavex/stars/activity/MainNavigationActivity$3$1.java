package com.meldavex.stars.activity;

import com.meldavex.stars.utils.Logger;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * Chat connection callback. On success it requests the total unread count.
 */
class MainNavigationActivity$3$1 extends RongIMClient.ConnectCallback {
	final MainNavigationActivity$3 outer;

	MainNavigationActivity$3$1(MainNavigationActivity$3 outer) {
		this.outer = outer;
	}

	@Override
	public void onSuccess(String param) {
		onRongConnected(param);
	}

	@Override
	public void onTokenIncorrect() {
		Logger.error("token incorrect");
		outer.activity.connectRongIM();
	}

	public void onRongConnected(String token) {
		// The success value is logged as the chat id.
		Logger.error("rong cloud id = " + token);
		RongIM.getInstance().getRongIMClient()
				.getTotalUnreadCount(new MainNavigationActivity$3$1$1(this));
	}

	@Override
	public void onError(RongIMClient.ErrorCode err) {
		Logger.error(err.getMessage());
	}
}
