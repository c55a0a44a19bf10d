/*
 * Binds SearchActivity's RecyclerView field to the view R.id.search_view after the base injector
 * binds its own fields, and nulls the field again on reset. findRequiredView fails with the given
 * field description when the view is absent.
 */
package com.meldavex.stars.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.meldavex.stars.R;

public class SearchActivity$$ViewInjector<T extends SearchActivity>
        extends BaseActivity2$$ViewInjector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.search_view, "field 'mRoomsView'");
    target.mRoomsView = (RecyclerView) finder.castView(view, R.id.search_view, "field 'mRoomsView'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mRoomsView = null;
  }
}
