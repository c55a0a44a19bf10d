/*
 * Runs the login screen. It checks that phone and password are non-empty, shows a loading dialog
 * and sends loginByPhone through TaskController with a LoginCallback. On success the callback
 * hides the dialog, toasts, requests a group token, opens main navigation and finishes this
 * activity. On failure it hides the dialog and toasts the error message. Focusing the password
 * field wipes any text already in it. A RegisterCompleteEvent also closes the screen.
 */
package com.meldavex.stars.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.meldavex.stars.R;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.event.RegisterCompleteEvent;
import com.meldavex.stars.fragment.ResetPasswordFragment;
import com.meldavex.stars.model.GroupToken;
import com.meldavex.stars.model.User;
import com.meldavex.stars.utils.PatternValidator;
import com.meldavex.stars.utils.UiUtil;

public class LoginActivity extends BaseActivity2 {

	@InjectView(R.id.et_phone)
	public EditText mPhone;

	@InjectView(R.id.et_password)
	public EditText mPass;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	protected int getTitleRes() {
		return R.string.title_login;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindPassFocusListener();

	}

	/**
	 * Closes this screen as soon as a RegisterCompleteEvent is delivered to this method.
	 */
	public void onEvent(RegisterCompleteEvent event) {
		finish();
	}

	private void bindPassFocusListener() {
		mPass.setOnFocusChangeListener(new PasswordFocusListener(this));
	}

	@OnClick(R.id.btn_reset_psw)
	void onResetPasswordClick() {
		// The dialog is tagged with ResetPasswordFragment's simple class name.
		showDialogFragment(ResetPasswordFragment.newInstance(
				"", 2), ResetPasswordFragment.class.getSimpleName());
	}

	@OnClick(R.id.btn_register)
	void onRegisterClick() {
		UiUtil.startRegister(this, true);
	}

	@OnClick(R.id.btn_login)
	void onLoginClick() {
		// The phone is checked before the password, so with both fields empty only the phone toast
		// appears. The password is read only after the phone passes.
		String phone = mPhone.getText().toString();
		if ("".equals(phone)) {
			showToast(R.string.toast_check_phone_null);
		} else {
			final String pass = mPass.getText().toString();
			if ("".equals(pass)) {
				showToast(R.string.toast_pass_verify_null);
			} else {
				// The loading dialog is shown before the request, and both LoginCallback paths
				// hide it again.
				showLoadingDialog();
				TaskController.getInstance().loginByPhone(phone, pass,
						new LoginCallback(this), this);
			}
		}
	}

	/**
	 * Uses a bare TaskCallback, so the fetched group token is not handled in this class.
	 */
	final void refreshLoginState() {
		TaskController.getInstance().getGroupToken(
				new TaskExecutor.TaskCallback<GroupToken>(), this);
	}

	/**
	 * Clears the password field whenever it gains focus while holding text.
	 */
	static class PasswordFocusListener implements View.OnFocusChangeListener {
		final LoginActivity activity;

		PasswordFocusListener(LoginActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			if (hasFocus) {
				// Clears only on gaining focus and only when text is present. For example, tapping
				// into a field that holds "abc" empties it, while tapping into an empty field
				// changes nothing.
				if (!PatternValidator.isEmpty(activity.mPass.getText().toString())) {
					activity.mPass.setText("");
				}
			}
		}
	}

	static class LoginCallback extends TaskExecutor.TaskCallback<User> {
		final LoginActivity activity;

		LoginCallback(LoginActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(User result, Bundle state, Object attachment) {
			// The dialog is hidden first. The toast is shown before finish() so it is queued while
			// the activity still exists.
			activity.hideLoadingDialog();
			activity.showToast(R.string.toast_login_success);
			activity.refreshLoginState();
			UiUtil.startMainNavigation(activity);
			activity.finish();
		}

		@Override
		public void onFailure(Throwable throwable, Bundle state) {
			activity.hideLoadingDialog();
			// The toast text is the throwable's message, so the wording shown to the user comes
			// from whatever failed in the task layer.
			activity.showToast(throwable.getMessage());
		}
	}

}
