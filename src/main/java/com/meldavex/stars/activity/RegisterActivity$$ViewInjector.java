/*
 * Binds RegisterActivity's form views into its fields and wires three buttons to its click
 * handlers, after the base class has bound its own views. Login leads to onLoginClick, next to
 * onNextClick and the registration tip to onShowRegistrationClick, each through a listener that
 * debounces rapid repeat taps. reset clears only the fields and leaves the listeners on the views.
 */
package com.meldavex.stars.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meldavex.stars.R;

public class RegisterActivity$$ViewInjector<T extends RegisterActivity> extends BaseActivity2$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // Every lookup is required: a missing id, or a view that cannot be cast to the field's type,
    // fails with the quoted text in the message.
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.et_phone, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.et_verify_code, "field 'mVerifyCode'");
    target.mVerifyCode = finder.castView(view, R.id.et_verify_code, "field 'mVerifyCode'");
    view = finder.findRequiredView(source, R.id.btn_send_verify_code, "field 'mBtnSendVerifyCode'");
    target.mBtnSendVerifyCode = finder.castView(view, R.id.btn_send_verify_code, "field 'mBtnSendVerifyCode'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'mPass'");
    target.mPass = finder.castView(view, R.id.et_password, "field 'mPass'");
    view = finder.findRequiredView(source, R.id.et_verify_password, "field 'mVerifyPass'");
    target.mVerifyPass = finder.castView(view, R.id.et_verify_password, "field 'mVerifyPass'");
    view = finder.findRequiredView(source, R.id.cb_register_tip, "field 'mCbRegisterTip'");
    target.mCbRegisterTip = finder.castView(view, R.id.cb_register_tip, "field 'mCbRegisterTip'");
    // The login button is both stored in mBtnLogin and given a click handler, so one lookup serves
    // both.
    view = finder.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'login'");
    target.mBtnLogin = finder.castView(view, R.id.btn_login, "field 'mBtnLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onLoginClick();
      }
    });
    // Next and the registration tip are not stored in fields; they only need their click handlers.
    view = finder.findRequiredView(source, R.id.btn_next, "method 'next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onNextClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_tip_register, "method 'showRegistration'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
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
