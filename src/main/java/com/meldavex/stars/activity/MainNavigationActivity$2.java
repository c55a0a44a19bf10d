package com.meldavex.stars.activity;

import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;

import com.meldavex.stars.R;
import com.meldavex.stars.utils.Logger;
import com.meldavex.stars.utils.PatternValidator;
import com.meldavex.stars.utils.UiUtil;

/**
 * Search box listener. Submitting a non-empty query opens the search results.
 */
class MainNavigationActivity$2 implements SearchView.OnQueryTextListener {
	final MainNavigationActivity activity;
	final Menu menu;

	MainNavigationActivity$2(MainNavigationActivity activity, Menu menu) {
		this.activity = activity;
		this.menu = menu;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		Logger.error("query ---> " + query);
		if (!PatternValidator.isEmpty(query)) {
			UiUtil.startSearch(activity, query);
			MenuItemCompat.collapseActionView(menu.findItem(R.id.action_search));
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onQueryTextChange(String query) {
		return true;
	}
}
