/*
 * Binds GuideFragment's mGuide to the pager with id guide inside source, failing through
 * findRequiredView when it is absent; reset clears the field again.
 */
package com.meldavex.stars.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.meldavex.stars.R;

public class GuideFragment$$ViewInjector<T extends GuideFragment> implements ButterKnife.Injector<T> {
	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.guide, "field 'mGuide'");
		target.mGuide = finder.castView(view, R.id.guide, "field 'mGuide'");
	}

	@Override public void reset(T target) {
		target.mGuide = null;
	}
}
