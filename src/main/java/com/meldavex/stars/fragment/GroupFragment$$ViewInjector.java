/*
 * Binds the view with id groups_view into a GroupFragment's mGroupsView after the parent injector
 * binds its own views, and clears that field on reset after the parent reset. findRequiredView
 * throws if the layout lacks that view.
 */
package com.meldavex.stars.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.meldavex.stars.R;

public class GroupFragment$$ViewInjector<T extends com.meldavex.stars.fragment.GroupFragment> extends com.meldavex.stars.fragment.BaseContainerFragment$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.groups_view, "field 'mGroupsView'"), R.id.groups_view, "field 'mGroupsView'");
    target.mGroupsView = (RecyclerView) view;
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mGroupsView = null;
  }
}
