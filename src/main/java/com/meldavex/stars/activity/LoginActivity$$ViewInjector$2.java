package com.meldavex.stars.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click handler for the register button. It forwards to onRegisterClick.
 */
class LoginActivity$$ViewInjector$2 extends DebouncingOnClickListener {
	final LoginActivity$$ViewInjector injector;
	final LoginActivity activity;

	LoginActivity$$ViewInjector$2(LoginActivity$$ViewInjector injector,
			LoginActivity activity) {
		this.injector = injector;
		this.activity = activity;
	}

	@Override
	public void doClick(View view) {
		activity.onRegisterClick();
	}
}
