/*
 * Binds the reward screen's swipe-refresh container and reward list by id onto the activity's
 * fields, after the base class's own bindings. reset clears both references.
 */
package com.meldavex.stars.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.meldavex.stars.R;

public class RewardListActivity$$ViewInjector<T extends RewardListActivity> extends BaseActivity2$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.rewards_view, "field 'mRewardsView'");
    target.mRewardsView = finder.castView(view, R.id.rewards_view, "field 'mRewardsView'");
  }

  /**
   * Clears only these two fields after the base class resets its own.
   */
  @Override public void reset(T target) {
    super.reset(target);

    target.mSwipeRefreshLayout = null;
    target.mRewardsView = null;
  }
}
