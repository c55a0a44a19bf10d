package com.meldavex.stars.activity;

import android.view.View;

import com.meldavex.stars.utils.PatternValidator;

/**
 * Clears the password field whenever it gains focus while holding text.
 */
class LoginActivity$1 implements View.OnFocusChangeListener {
	final LoginActivity activity;

	LoginActivity$1(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Only gaining focus matters. Losing focus leaves the typed text as it is.
		if (hasFocus) {
			// An already empty field is not reset again.
			if (!PatternValidator.isEmpty(activity.mPass.getText().toString())) {
				activity.mPass.setText("");
			}
		}
	}
}
