/*
 * Binds RankActivity's view pager into mViewPager after the base bindings and clears it on reset;
 * a missing view or a wrong type fails with the quoted field name.
 */
package com.meldavex.stars.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.meldavex.stars.R;

public class RankActivity$$ViewInjector<T extends RankActivity> extends BaseActivity2$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mViewPager = null;
  }
}
