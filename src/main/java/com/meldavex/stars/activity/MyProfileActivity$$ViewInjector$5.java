package com.meldavex.stars.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a click on btn_user_name to changeUserName; the debouncing base drops rapid repeat
 * taps.
 */
class MyProfileActivity$$ViewInjector$5 extends DebouncingOnClickListener {
	final MyProfileActivity$$ViewInjector injector;
	final MyProfileActivity activity;

	MyProfileActivity$$ViewInjector$5(MyProfileActivity$$ViewInjector injector, MyProfileActivity activity) {
		this.injector = injector;
		this.activity = activity;
	}

	@Override public void doClick(View view) {
		activity.changeUserName();
	}
}
