/*
 * Binds the notice list and the clear button from the inflated layout onto a NoticeFragment, after
 * the parent injector has bound its own views. It wires a debounced click on the clear button to
 * onClearClicked, and reset nulls both fields again.
 */
package com.meldavex.stars.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meldavex.stars.R;

public class NoticeFragment$$ViewInjector<T extends NoticeFragment> extends BaseContainerFragment$$ViewInjector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent injector runs first, so fields bound by BaseContainerFragment's injector are set
    // before these two.
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.notices_view, "field 'mNoticesView'");
    target.mNoticesView = (RecyclerView) finder.castView(view, R.id.notices_view, "field 'mNoticesView'");
    view = finder.findRequiredView(source, R.id.notice_clear, "field 'mClear' and method 'clearAlert'");
    target.mClear = view;
    // The debouncing listener ignores rapid repeat taps, so one burst of taps runs onClearClicked
    // once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClearClicked();
        }
      });
  }

  @Override
  public void reset(T target) {
    super.reset(target);

    target.mNoticesView = null;
    target.mClear = null;
  }
}
