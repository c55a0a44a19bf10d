/*
 * Binds the tab labels tab_hot and tab_mine and their divider views into GroupMainFragment, and
 * attaches debounced click listeners on the two labels that call onHotTabClick and onMineTabClick.
 * reset nulls all four fields but leaves the click listeners on the views. findRequiredView throws
 * if any view is missing from the layout.
 */
package com.meldavex.stars.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meldavex.stars.R;

public class GroupMainFragment$$ViewInjector<T extends com.meldavex.stars.fragment.GroupMainFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_hot, "field 'mTabHot' and method 'tabHot'");
    target.mTabHot = (TextView) finder.castView(view, R.id.tab_hot, "field 'mTabHot'");
    // The same view object found for the field also gets the click listener, so label and
    // clickable area are one view.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onHotTabClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tab_mine, "field 'mTabMine' and method 'tabMine'");
    target.mTabMine = (TextView) finder.castView(view, R.id.tab_mine, "field 'mTabMine'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onMineTabClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tab_hot_divider, "field 'mTabHotDivider'");
    target.mTabHotDivider = (View) view;
    view = finder.findRequiredView(source, R.id.tab_mine_divider, "field 'mTabMineDivider'");
    target.mTabMineDivider = (View) view;
  }

  @Override public void reset(T target) {
    target.mTabHot = null;
    target.mTabMine = null;
    target.mTabHotDivider = null;
    target.mTabMineDivider = null;
  }
}
