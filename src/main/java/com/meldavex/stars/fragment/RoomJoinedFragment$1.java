package com.meldavex.stars.fragment;

import android.view.View;

import com.meldavex.stars.adapter.base.HeaderFooterAdapter;
import com.meldavex.stars.model.Room;
import com.meldavex.stars.utils.UiUtil;

/**
 * Opens the tapped room.
 */
class RoomJoinedFragment$1 implements HeaderFooterAdapter.OnItemClickListener {
  final RoomJoinedFragment fragment;

  RoomJoinedFragment$1(RoomJoinedFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(View view, int i) {
    // The click index is used directly as the adapter index.
    Room room = fragment.adapter.get(i);
    UiUtil.startRoom(fragment.getActivity(), room);
  }
}
