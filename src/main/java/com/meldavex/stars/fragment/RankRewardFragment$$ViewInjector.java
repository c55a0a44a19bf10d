/*
 * Binds the ranking list and the time label from the layout onto a RankRewardFragment, and nulls
 * them in reset. It implements the injector directly rather than extending a parent injector, so
 * no base-class fields are bound here.
 */
package com.meldavex.stars.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meldavex.stars.R;

public class RankRewardFragment$$ViewInjector<T extends RankRewardFragment> implements ButterKnife.Injector<T>{

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // findRequiredView fails, quoting the field description, if the id is missing from the layout;
    // castView fails if the view is not a RecyclerView.
    view = finder.findRequiredView(source, R.id.rank_view, "field 'mRewardView'");
    target.mRewardView = (RecyclerView) finder.castView(view, R.id.rank_view, "field 'mRewardView'");
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = (TextView) finder.castView(view, R.id.time, "field 'mTime'");
  }

  @Override
  public void reset(T target) {

    target.mRewardView = null;
    target.mTime = null;
  }
}
