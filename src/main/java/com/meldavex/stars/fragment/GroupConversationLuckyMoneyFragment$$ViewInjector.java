/*
 * Generated ButterKnife binder for the lucky-money dialog. inject requires four views in the
 * source: it assigns the before and after views as plain Views and casts the tip and amount views
 * to their field types. The before view also gets a debouncing click listener that calls
 * luckyMoneyClick. reset nulls all four fields but leaves that listener on the view.
 */
package com.meldavex.stars.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meldavex.stars.R;

public class GroupConversationLuckyMoneyFragment$$ViewInjector<T extends com.meldavex.stars.fragment.GroupConversationLuckyMoneyFragment> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lucy_money_before, "field 'mLuckyMoneyBefore' and method 'luckyMoneyClick'");
    target.mLuckyMoneyBefore = view;
    // DebouncingOnClickListener filters near-simultaneous repeat clicks, so one tap runs
    // luckyMoneyClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.luckyMoneyClick();
        }
      });
    view = finder.findRequiredView(source, R.id.lucy_money_after, "field 'mLuckyMoneyAfter'");
    target.mLuckyMoneyAfter = view;
    view = finder.findRequiredView(source, R.id.luck_money_tip, "field 'mLuckMoneyTip'");
    target.mLuckMoneyTip = finder.castView(view, R.id.luck_money_tip, "field 'mLuckMoneyTip'");
    view = finder.findRequiredView(source, R.id.reward_amount, "field 'mAmountView'");
    target.mAmountView = finder.castView(view, R.id.reward_amount, "field 'mAmountView'");
  }

  @Override public void reset(T target) {
    target.mLuckyMoneyBefore = null;
    target.mLuckyMoneyAfter = null;
    target.mLuckMoneyTip = null;
    target.mAmountView = null;
  }
}
