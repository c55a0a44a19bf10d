/*
 * Binds the rank list into mRoomView and the time label into mTime on a RankRoomFragment, and
 * nulls both in reset. The ids match those in RankRewardFragment's injector because both fragments
 * inflate fragment_rank.
 */
package com.meldavex.stars.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meldavex.stars.R;

public class RankRoomFragment$$ViewInjector<T extends RankRoomFragment> implements ButterKnife.Injector<T>{

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // findRequiredView and castView fail, quoting the field description, if the id is missing or
    // the view has the wrong type.
    view = finder.findRequiredView(source, R.id.rank_view, "field 'mRoomView'");
    target.mRoomView = (RecyclerView) finder.castView(view, R.id.rank_view, "field 'mRoomView'");
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = (TextView) finder.castView(view, R.id.time, "field 'mTime'");
  }

  @Override
  public void reset(T target) {

    target.mRoomView = null;
    target.mTime = null;
  }
}
