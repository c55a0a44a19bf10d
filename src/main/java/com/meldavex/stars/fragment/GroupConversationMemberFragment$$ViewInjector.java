/*
 * Looks up the required members_view RecyclerView and stores it in mMemberView, after the parent
 * injector has bound its own views; reset clears the field only after the parent's reset has run.
 */
package com.meldavex.stars.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.meldavex.stars.R;

public class GroupConversationMemberFragment$$ViewInjector<T extends GroupConversationMemberFragment> extends BaseContainerFragment$$ViewInjector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    super.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.members_view, "field 'mMemberView'");
    target.mMemberView = finder.castView(view, R.id.members_view, "field 'mMemberView'");
  }

  @Override
  public void reset(T target) {
    super.reset(target);
    target.mMemberView = null;
  }
}
