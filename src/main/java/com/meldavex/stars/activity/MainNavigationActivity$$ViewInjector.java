/*
 * Binds MainNavigationActivity's tab host and its two unread-count labels after the parent
 * injector, and nulls all three in reset. The tab host is looked up by the framework id
 * android.R.id.tabhost, not an app id. The layout must contain that id, or findRequiredView
 * reports the missing field.
 */
package com.meldavex.stars.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meldavex.stars.R;
import com.meldavex.stars.view.CacheFragmentTabHost;

@SuppressWarnings("unchecked")
public class MainNavigationActivity$$ViewInjector<T extends MainNavigationActivity>
		extends BaseActivity2$$ViewInjector<T> {
	
	@Override
	public void inject(ButterKnife.Finder finder, T target, Object source) {
		super.inject(finder, target, source);
		View view;
		view = (View) finder.findRequiredView(source, android.R.id.tabhost, "field 'mNavigationTab'");
		target.mNavigationTab = (CacheFragmentTabHost) finder.castView(view, android.R.id.tabhost, "field 'mNavigationTab'");
		view = (View) finder.findRequiredView(source, R.id.unread_count_chat, "field 'mUnreadCountChat'");
		target.mUnreadCountChat = (TextView) finder.castView(view, R.id.unread_count_chat, "field 'mUnreadCountChat'");
		view = (View) finder.findRequiredView(source, R.id.unread_count_notify, "field 'mUnreadCountNotify'");
		target.mUnreadCountNotify = (TextView) finder.castView(view, R.id.unread_count_notify, "field 'mUnreadCountNotify'");
	}
	
	@Override
	public void reset(T target) {
		// The parent reset runs first. Then the three fields this injector set are cleared.
		super.reset(target);
		target.mNavigationTab = null;
		target.mUnreadCountChat = null;
		target.mUnreadCountNotify = null;
	}
}
