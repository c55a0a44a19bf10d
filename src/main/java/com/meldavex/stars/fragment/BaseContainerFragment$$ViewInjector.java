/*
 * Binds the swipe_layout view of a BaseContainerFragment's view into mSwipeRefreshLayout on inject
 * and nulls it on reset; findRequiredView fails with the quoted field text if the id is absent,
 * and castView casts to the field type.
 */
package com.meldavex.stars.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.meldavex.stars.R;

public class BaseContainerFragment$$ViewInjector<T extends BaseContainerFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.mSwipeRefreshLayout = finder.castView((View) finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'"), R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
    }

    @Override public void reset(T target) {
        target.mSwipeRefreshLayout = null;
    }
}
