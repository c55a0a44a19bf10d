package com.meldavex.stars.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Routes the post button to onPostClick. Debouncing keeps a burst of clicks from starting two
 * uploads at once.
 */
class RoomContentPostImgsDialogFragment$$ViewInjector$2 extends DebouncingOnClickListener {
  final RoomContentPostImgsDialogFragment$$ViewInjector injector;
  final RoomContentPostImgsDialogFragment fragment;

  RoomContentPostImgsDialogFragment$$ViewInjector$2(RoomContentPostImgsDialogFragment$$ViewInjector injector,RoomContentPostImgsDialogFragment fragment)
  {
    this.injector = injector;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view)
  {
    fragment.onPostClick();
  }
}
