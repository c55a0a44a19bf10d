package com.meldavex.stars.activity;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.meldavex.stars.R;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.event.RegisterCompleteEvent;
import com.meldavex.stars.fragment.ResetPasswordFragment;
import com.meldavex.stars.model.GroupToken;
import com.meldavex.stars.utils.UiUtil;

/**
 * Phone-and-password login screen. It closes itself when registration completes or login succeeds.
 */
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
		// mPass must already be bound here, because the focus listener is attached to that field.
		bindPassFocusListener();

	}

	/**
	 * A completed registration also closes this login screen.
	 */
	public void onEvent(RegisterCompleteEvent event) {
		finish();
	}

	private void bindPassFocusListener() {
		mPass.setOnFocusChangeListener(new LoginActivity$1(this));
	}

	@OnClick(R.id.btn_reset_psw)
	void onResetPasswordClick() {
		showDialogFragment(ResetPasswordFragment.newInstance(
				"", 2), ResetPasswordFragment.class.getSimpleName());
	}

	@OnClick(R.id.btn_register)
	void onRegisterClick() {
		UiUtil.startRegister(this, true);
	}

	@OnClick(R.id.btn_login)
	void onLoginClick() {
		String phone = mPhone.getText().toString();
		// An empty phone is rejected before the password is read. A login request is sent only
		// when both fields are non-empty.
		if ("".equals(phone)) {
			showToast(R.string.toast_check_phone_null);
		} else {
			final String pass = mPass.getText().toString();
			if ("".equals(pass)) {
				showToast(R.string.toast_pass_verify_null);
			} else {
				showLoadingDialog();
				TaskController.getInstance().loginByPhone(phone, pass,
						new LoginActivity$2(this), this);
			}
		}
	}

	/**
	 * Requests the group token with a callback that ignores the result.
	 */
	final void refreshLoginState() {
		TaskController.getInstance().getGroupToken(
				new TaskExecutor.TaskCallback<GroupToken>(), this);
	}

}
