/*
 * Binds the balance screen's reward text, status text and status button into BalanceActivity after
 * the parent injector runs, and wires the button's clicks to onValidateClick. reset clears the
 * three fields after the parent's reset, so the activity must not touch them afterwards.
 */
package com.meldavex.stars.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meldavex.stars.R;

public class BalanceActivity$$ViewInjector<T extends BalanceActivity> extends BaseActivity2$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.total_reward, "field 'mTotalReward'");
    target.mTotalReward = (android.widget.TextView) finder.castView(view, R.id.total_reward, "field 'mTotalReward'");
    view = finder.findRequiredView(source, R.id.validate_status, "field 'mValidateStatus'");
    target.mValidateStatus = (android.widget.TextView) finder.castView(view, R.id.validate_status, "field 'mValidateStatus'");
    // One lookup serves both the field and the click listener, so the description names both.
    view = finder.findRequiredView(source, R.id.btn_validate_status, "field 'mBtnValidateStatus' and method 'validate'");
    target.mBtnValidateStatus = (android.widget.TextView) finder.castView(view, R.id.btn_validate_status, "field 'mBtnValidateStatus'");
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap starts
    // validation only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onValidateClick();
        }
      });
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mTotalReward = null;
    target.mValidateStatus = null;
    target.mBtnValidateStatus = null;
  }
}
