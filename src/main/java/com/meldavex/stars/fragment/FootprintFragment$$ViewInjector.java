/*
 * Binds FootprintFragment's views. The parent class's injector runs first to bind its own views,
 * then the footprint RecyclerView is found and stored. reset likewise clears the parent's fields
 * before mFootprintView.
 */
package com.meldavex.stars.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.meldavex.stars.R;

public class FootprintFragment$$ViewInjector<T extends FootprintFragment> extends BaseContainerFragment$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);
    View view;
    view = (View) finder.findRequiredView(source, R.id.footprint_view, "field 'mFootprintView'");
    target.mFootprintView = (RecyclerView) finder.castView(view, R.id.footprint_view, "field 'mFootprintView'");
  }

  @Override public void reset(T target) {
    super.reset(target);
    target.mFootprintView = null;
  }
}
