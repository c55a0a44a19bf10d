package com.meldavex.stars.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Routes the submit button to onSubmitClick. Debouncing drops repeated clicks arriving together.
 */
class RoomContentReportFragment$$ViewInjector$1 extends DebouncingOnClickListener {
  final RoomContentReportFragment$$ViewInjector injector;
  final RoomContentReportFragment fragment;

  RoomContentReportFragment$$ViewInjector$1(RoomContentReportFragment$$ViewInjector injector,RoomContentReportFragment fragment)
  {
    this.injector = injector;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view)
  {
    fragment.onSubmitClick();
  }
}
