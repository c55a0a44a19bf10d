package com.meldavex.stars.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click handler for the reset-password button. It forwards to onResetPasswordClick.
 */
class LoginActivity$$ViewInjector$1 extends DebouncingOnClickListener {
	final LoginActivity$$ViewInjector injector;
	final LoginActivity activity;

	LoginActivity$$ViewInjector$1(LoginActivity$$ViewInjector injector,
			LoginActivity activity) {
		this.injector = injector;
		this.activity = activity;
	}

	@Override
	public void doClick(View view) {
		activity.onResetPasswordClick();
	}
}
