/*
 * Binds the view with id toolbar to the target's mToolbar on inject and nulls it on reset;
 * findRequiredView fails, naming the field, when the layout lacks that id.
 */
package com.meldavex.stars.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.meldavex.stars.R;

public class BaseActivity2$$ViewInjector<T extends BaseActivity2> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  @Override public void reset(T target) {
    target.mToolbar = null;
  }
}
