/*
 * Binds the group avatar, share avatar and group name views to the target's fields. It also wires
 * the two share buttons to shareSession and shareTimeline through debouncing click listeners. Any
 * missing view makes findRequiredView fail, and its error message uses the description text given
 * with it. reset nulls the three fields but leaves the click listeners attached.
 */
package com.meldavex.stars.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldavex.stars.R;

public class GroupDescShareFragment$$ViewInjector<T extends GroupDescShareFragment> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.group_avatar, "field 'mGroupAvatar'");
    target.mGroupAvatar = finder.castView(view, R.id.group_avatar, "field 'mGroupAvatar'");
    view = finder.findRequiredView(source, R.id.group_share_avatar, "field 'mGroupShareAvatar'");
    target.mGroupShareAvatar = finder.castView(view, R.id.group_share_avatar, "field 'mGroupShareAvatar'");
    view = finder.findRequiredView(source, R.id.group_name, "field 'mGroupName'");
    target.mGroupName = finder.castView(view, R.id.group_name, "field 'mGroupName'");
    view = finder.findRequiredView(source, R.id.group_desc_share_session, "method 'shareSession'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        // ButterKnife's debouncing listener ignores further taps until it re-enables itself, so a
        // quick double tap starts at most one share.
        @Override
        public void doClick(
          View v
        ) {
          target.shareSession();
        }
      });
    view = finder.findRequiredView(source, R.id.group_desc_share_timeline, "method 'shareTimeline'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.shareTimeline();
        }
      });
  }

  @Override
  public void reset(T target) {
    target.mGroupAvatar = null;
    target.mGroupShareAvatar = null;
    target.mGroupName = null;
  }
}
