/*
 * Binds the notice detail fragment's views: after the base class binds its own, the required
 * member_view is found in the source and cast to a RecyclerView, and reset clears that field
 * again.
 */
package com.meldavex.stars.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.meldavex.stars.R;

public class NoticeDetailFragment$$ViewInjector<T extends com.meldavex.stars.fragment.NoticeDetailFragment>
    extends BaseContainerFragment$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = (View) finder.findRequiredView(source, R.id.member_view, "field 'mMemberView'");
    target.mMemberView = (RecyclerView) finder.castView(view, R.id.member_view, "field 'mMemberView'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mMemberView = null;
  }
}
