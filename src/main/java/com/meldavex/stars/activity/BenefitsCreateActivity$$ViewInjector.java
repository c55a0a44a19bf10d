/*
 * Extends the base injector: inject first binds mToolbar through super, then binds benefits_create
 * to mViewGroup; reset clears the base field first and then the pager field.
 */
package com.meldavex.stars.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.meldavex.stars.R;

public class BenefitsCreateActivity$$ViewInjector<T extends BenefitsCreateActivity> extends BaseActivity2$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.benefits_create, "field 'mViewGroup'");
    target.mViewGroup = finder.castView(view, R.id.benefits_create, "field 'mViewGroup'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mViewGroup = null;
  }
}
