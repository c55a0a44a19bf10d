/*
 * Generated ButterKnife injector that binds MyRewardedActivity's refresh layout, reward list and
 * amount label into its public fields after the base class bindings, and nulls them again in
 * reset.
 */
package com.meldavex.stars.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.meldavex.stars.R;

public class MyRewardedActivity$$ViewInjector<T extends MyRewardedActivity> extends BaseActivity2$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
		target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.rewards_view, "field 'mRewardsView'");
		target.mRewardsView = finder.castView(view, R.id.rewards_view, "field 'mRewardsView'");
    view = finder.findRequiredView(source, R.id.user_rewarded_amount, "field 'mRewardedAmount'");
		target.mRewardedAmount = finder.castView(view, R.id.user_rewarded_amount, "field 'mRewardedAmount'");


  }

  /**
   * Clears only the three fields bound here after the base reset; no listeners are attached by
   * this injector.
   */
  @Override public void reset(T target) {
    super.reset(target);

		target.mSwipeRefreshLayout = null;
		target.mRewardsView = null;
		target.mRewardedAmount = null;
  }
}
