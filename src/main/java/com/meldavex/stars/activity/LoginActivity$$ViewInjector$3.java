package com.meldavex.stars.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click handler for the login button. It forwards to onLoginClick.
 */
class LoginActivity$$ViewInjector$3 extends DebouncingOnClickListener {
	final LoginActivity$$ViewInjector injector;
	final LoginActivity activity;

	LoginActivity$$ViewInjector$3(LoginActivity$$ViewInjector injector,
			LoginActivity activity) {
		this.injector = injector;
		this.activity = activity;
	}

	@Override
	public void doClick(View view) {
		activity.onLoginClick();
	}
}
