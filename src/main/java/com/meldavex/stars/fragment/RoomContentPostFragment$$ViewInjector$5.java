package com.meldavex.stars.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Butter Knife click listener for the options toggle button. Repeat clicks in quick succession are
 * dropped, and each handled click calls switchPostLayout().
 */
class RoomContentPostFragment$$ViewInjector$5
  extends DebouncingOnClickListener
{
  final RoomContentPostFragment$$ViewInjector injector;
  final RoomContentPostFragment fragment;

  RoomContentPostFragment$$ViewInjector$5(RoomContentPostFragment$$ViewInjector injector, RoomContentPostFragment fragment)
  {
    this.injector = injector;
    this.fragment = fragment;
  }
  
  @Override
  public void doClick(View view)
  {
    this.fragment.switchPostLayout();
  }
}
