package com.meldavex.stars.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.meldavex.stars.R;

/**
 * Binds LoginActivity's two input fields and its three button listeners, after the superclass has
 * bound its own views.
 */
@SuppressWarnings("unchecked")
public class LoginActivity$$ViewInjector<T extends LoginActivity> extends
		BaseActivity2$$ViewInjector<T> {
	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		super.inject(finder, target, source);
		View view;
		view = (View) finder.findRequiredView(source, R.id.et_phone, "field 'mPhone'");
		target.mPhone = (EditText) finder.castView(view, R.id.et_phone,
				"field 'mPhone'");
		view = (View) finder.findRequiredView(source, R.id.et_password, "field 'mPass'");
		target.mPass = (EditText) finder.castView(view,
				R.id.et_password, "field 'mPass'");
		((View) finder.findRequiredView(source, R.id.btn_reset_psw, "method 'resetPsw'"))
				.setOnClickListener(new LoginActivity$$ViewInjector$1(this, target));
		((View) finder.findRequiredView(source, R.id.btn_register, "method 'register'"))
				.setOnClickListener(new LoginActivity$$ViewInjector$2(this, target));
		((View) finder.findRequiredView(source, R.id.btn_login, "method 'login'"))
				.setOnClickListener(new LoginActivity$$ViewInjector$3(this, target));
	}

	/**
	 * Clears exactly the fields that inject set, so the activity no longer holds these view
	 * references.
	 */
	@Override
	public void reset(T target) {
		super.reset(target);
		target.mPhone = null;
		target.mPass = null;
	}
}
