package com.meldavex.stars.activity;

import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TabHost;

/**
 * Maps the selected tab's tag back to an index by comparing it with tabTitles. Tags must therefore
 * equal those titles.
 */
class MainNavigationActivity$1 implements TabHost.OnTabChangeListener {
	final MainNavigationActivity activity;

	MainNavigationActivity$1(MainNavigationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabChanged(String title) {
		// With no titles to compare, the tab change is ignored.
		if (activity.tabTitles == null || activity.tabTitles.length == 0) {
			return;
		}
		if (title.equals(activity.tabTitles[0])) {
			activity.currentTab = 0;
		} else if (title.equals(activity.tabTitles[1])) {
			activity.currentTab = 1;
		} else if (title.equals(activity.tabTitles[2])) {
			// Opening the notices tab also clears its alert indicator.
			activity.currentTab = 2;
			if (null != activity.alertView) {
				if (activity.alertView.getVisibility() == View.VISIBLE) {
					activity.alertView.setVisibility(View.GONE);
				}
			}
		} else if (title.equals(activity.tabTitles[3])) {
			activity.currentTab = 3;
			// Every visit to the me tab refreshes the stored user info.
			activity.fetchUserInfo();
		}
		// Runs after every tab change, whether or not a title matched.
		ActivityCompat.invalidateOptionsMenu(activity);
	}
}
