package com.meldavex.stars.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Routes the close button to onCloseClick. DebouncingOnClickListener drops repeated clicks that
 * arrive together.
 */
class RoomContentPostImgsDialogFragment$$ViewInjector$1 extends DebouncingOnClickListener {
  final RoomContentPostImgsDialogFragment$$ViewInjector injector;
  final RoomContentPostImgsDialogFragment fragment;

  RoomContentPostImgsDialogFragment$$ViewInjector$1(RoomContentPostImgsDialogFragment$$ViewInjector injector,RoomContentPostImgsDialogFragment fragment)
  {
    this.injector = injector;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view)
  {
    fragment.onCloseClick();
  }
}
