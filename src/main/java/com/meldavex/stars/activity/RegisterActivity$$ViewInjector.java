package com.meldavex.stars.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meldavex.stars.R;

public class RegisterActivity$$ViewInjector<T extends RegisterActivity> extends BaseActivity2$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.a(source, R.id.et_phone, "field 'mPhone'");
    target.mPhone = finder.a(view, R.id.et_phone, "field 'mPhone'");
    view = finder.a(source, R.id.et_verify_code, "field 'mVerifyCode'");
    target.mVerifyCode = finder.a(view, R.id.et_verify_code, "field 'mVerifyCode'");
    view = finder.a(source, R.id.btn_send_verify_code, "field 'mBtnSendVerifyCode'");
    target.mBtnSendVerifyCode = finder.a(view, R.id.btn_send_verify_code, "field 'mBtnSendVerifyCode'");
    view = finder.a(source, R.id.et_password, "field 'mPass'");
    target.mPass = finder.a(view, R.id.et_password, "field 'mPass'");
    view = finder.a(source, R.id.et_verify_password, "field 'mVerifyPass'");
    target.mVerifyPass = finder.a(view, R.id.et_verify_password, "field 'mVerifyPass'");
    view = finder.a(source, R.id.cb_register_tip, "field 'mCbRegisterTip'");
    target.mCbRegisterTip = finder.a(view, R.id.cb_register_tip, "field 'mCbRegisterTip'");
    view = finder.a(source, R.id.btn_login, "field 'mBtnLogin' and method 'login'");
    target.mBtnLogin = finder.a(view, R.id.btn_login, "field 'mBtnLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void a(View v) {
        target.onLoginClick();
      }
    });
    view = finder.a(source, R.id.btn_next, "method 'next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void a(View v) {
        target.onNextClick();
      }
    });
    view = finder.a(source, R.id.btn_tip_register, "method 'showRegistration'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void a(View v) {
        target.onShowRegistrationClick();
      }
    });
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mPhone = null;
    target.mVerifyCode = null;
    target.mBtnSendVerifyCode = null;
    target.mPass = null;
    target.mVerifyPass = null;
    target.mCbRegisterTip = null;
    target.mBtnLogin = null;
  }
}
