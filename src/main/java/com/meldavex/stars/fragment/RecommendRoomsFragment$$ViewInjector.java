/*
 * Extends the base container injector, so its views are bound first. It then binds the rooms grid
 * (id search_view) into mRoomsView and the tip label into mRoomsTip. reset clears the base fields
 * and then these two.
 */
package com.meldavex.stars.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meldavex.stars.R;

public class RecommendRoomsFragment$$ViewInjector<T extends RecommendRoomsFragment> extends BaseContainerFragment$$ViewInjector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // The grid is looked up by the search_view id, so renaming that id in the layout means
    // changing both strings here as well.
    view = finder.findRequiredView(source, R.id.search_view, "field 'mRoomsView'");
    target.mRoomsView = (RecyclerView) finder.castView(view, R.id.search_view, "field 'mRoomsView'");
    view = finder.findRequiredView(source, R.id.rooms_tip, "field 'mRoomsTip'");
    target.mRoomsTip = (TextView) finder.castView(view, R.id.rooms_tip, "field 'mRoomsTip'");
  }

  @Override
  public void reset(T target) {
    super.reset(target);

    target.mRoomsView = null;
    target.mRoomsTip = null;
  }
}
