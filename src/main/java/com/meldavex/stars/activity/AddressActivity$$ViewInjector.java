/*
 * Binds the address pager view into AddressActivity.mViewPager after the parent injector runs, and
 * nulls it again on reset; findRequiredView makes a layout without R.id.address_view fail at
 * injection.
 */
package com.meldavex.stars.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.meldavex.stars.R;

public class AddressActivity$$ViewInjector<T extends AddressActivity> extends BaseActivity2$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.address_view, "field 'mViewPager'");
    target.mViewPager = (com.meldavex.stars.view.ScrollableViewPager) finder.castView(view, R.id.address_view, "field 'mViewPager'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mViewPager = null;
  }
}
