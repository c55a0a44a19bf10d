/*
 * Generated ButterKnife binder. inject requires R.id.assist_tip in the source and assigns it,
 * cast, to mTip, so the view must exist in the inflated layout; reset sets mTip to null.
 */
package com.meldavex.stars.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.meldavex.stars.R;

public class GroupConversationLuckMoneyAssistFragment$$ViewInjector<T extends com.meldavex.stars.fragment.GroupConversationLuckMoneyAssistFragment> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.assist_tip, "field 'mTip'");
    target.mTip = finder.castView(view, R.id.assist_tip, "field 'mTip'");
  }

  @Override public void reset(T target) {
    target.mTip = null;
  }
}
