/*
 * Binds LoginActivity's phone and password fields and its three buttons through ButterKnife's
 * Finder, on top of whatever the parent injector binds, and clears the two fields again in reset.
 * Each button gets its own DebouncingOnClickListener subclass, which calls the matching
 * package-private click handler on the activity. The description strings passed to
 * findRequiredView and castView name the field or method in ButterKnife's error when a view id is
 * missing from the layout or has the wrong type.
 */
package com.meldavex.stars.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meldavex.stars.R;

@SuppressWarnings("unchecked")
public class LoginActivity$$ViewInjector<T extends LoginActivity> extends
		BaseActivity2$$ViewInjector<T> {
	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		// The parent injector runs first, so the base activity's views are bound before this class
		// binds its own.
		super.inject(finder, target, source);
		View view;
		view = (View) finder.findRequiredView(source, R.id.et_phone, "field 'mPhone'");
		target.mPhone = (EditText) finder.castView(view, R.id.et_phone,
				"field 'mPhone'");
		view = (View) finder.findRequiredView(source, R.id.et_password, "field 'mPass'");
		target.mPass = (EditText) finder.castView(view,
				R.id.et_password, "field 'mPass'");
		((View) finder.findRequiredView(source, R.id.btn_reset_psw, "method 'resetPsw'"))
				.setOnClickListener(new ResetPasswordClickListener(this, target));
		((View) finder.findRequiredView(source, R.id.btn_register, "method 'register'"))
				.setOnClickListener(new RegisterClickListener(this, target));
		((View) finder.findRequiredView(source, R.id.btn_login, "method 'login'"))
				.setOnClickListener(new LoginClickListener(this, target));
	}

	@Override
	public void reset(T target) {
		// Only the two fields are nulled here. The click listeners set in inject stay attached to
		// their views.
		super.reset(target);
		target.mPhone = null;
		target.mPass = null;
	}

	/**
	 * DebouncingOnClickListener drops rapid repeated taps, so a double tap does not open the reset
	 * dialog twice. doClick then forwards to the activity held in the activity field.
	 */
	static class ResetPasswordClickListener extends DebouncingOnClickListener {
		final LoginActivity$$ViewInjector injector;
		final LoginActivity activity;

		ResetPasswordClickListener(LoginActivity$$ViewInjector injector,
				LoginActivity activity) {
			this.injector = injector;
			this.activity = activity;
		}

		@Override
		public void doClick(View view) {
			activity.onResetPasswordClick();
		}
	}

	/**
	 * Same pattern as ResetPasswordClickListener, forwarding a debounced click to onRegisterClick.
	 */
	static class RegisterClickListener extends DebouncingOnClickListener {
		final LoginActivity$$ViewInjector injector;
		final LoginActivity activity;

		RegisterClickListener(LoginActivity$$ViewInjector injector,
				LoginActivity activity) {
			this.injector = injector;
			this.activity = activity;
		}

		@Override
		public void doClick(View view) {
			activity.onRegisterClick();
		}
	}

	/**
	 * Forwards a debounced click to onLoginClick, so a quick double tap starts only one login
	 * request.
	 */
	static class LoginClickListener extends DebouncingOnClickListener {
		final LoginActivity$$ViewInjector injector;
		final LoginActivity activity;

		LoginClickListener(LoginActivity$$ViewInjector injector,
				LoginActivity activity) {
			this.injector = injector;
			this.activity = activity;
		}

		@Override
		public void doClick(View view) {
			activity.onLoginClick();
		}
	}
}
