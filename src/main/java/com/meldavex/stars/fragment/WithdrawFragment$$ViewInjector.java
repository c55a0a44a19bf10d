/*
 * Binds WithdrawFragment's account, amount and verification-code fields, the send-code button and
 * the code layout by id. It routes clicks on the submit button to onSubmitClick through a
 * debouncing listener. reset sets the five view fields back to null. The send-code button's click
 * handling is not set here; the fragment's countdown code attaches and removes it.
 */
package com.meldavex.stars.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meldavex.stars.R;

public class WithdrawFragment$$ViewInjector<T extends WithdrawFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.withdraw_account, "field 'mWithdrawAccount'");
    target.mWithdrawAccount = finder.castView(view, R.id.withdraw_account, "field 'mWithdrawAccount'");
    view = finder.findRequiredView(source, R.id.withdraw_amount, "field 'mWithdrawAmount'");
    target.mWithdrawAmount = finder.castView(view, R.id.withdraw_amount, "field 'mWithdrawAmount'");
    view = finder.findRequiredView(source, R.id.verify_code, "field 'mVerifyCode'");
    target.mVerifyCode = finder.castView(view, R.id.verify_code, "field 'mVerifyCode'");
    view = finder.findRequiredView(source, R.id.btn_send_verify_code, "field 'mBtnVerifyCode'");
    target.mBtnVerifyCode = finder.castView(view, R.id.btn_send_verify_code, "field 'mBtnVerifyCode'");
    view = finder.findRequiredView(source, R.id.verify_code_layout, "field 'mVerifyCodeLayout'");
    // No castView is needed because the field's declared type is plain View.
    target.mVerifyCodeLayout = view;
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'submit'");
    // DebouncingOnClickListener drops repeat clicks that arrive before the previous click has been
    // handled.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onSubmitClick();
        }
      });
  }

  @Override public void reset(T target) {
    // Only the fields are cleared. The listener stays on the submit button view.
    target.mWithdrawAccount = null;
    target.mWithdrawAmount = null;
    target.mVerifyCode = null;
    target.mBtnVerifyCode = null;
    target.mVerifyCodeLayout = null;
  }
}
