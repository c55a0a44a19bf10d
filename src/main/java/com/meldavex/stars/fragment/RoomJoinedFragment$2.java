package com.meldavex.stars.fragment;

import com.meldavex.stars.view.RecyclerOnScrollListener;

class RoomJoinedFragment$2 extends RecyclerOnScrollListener {
  final RoomJoinedFragment fragment;

  RoomJoinedFragment$2(RoomJoinedFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onLoadMore() {
    // Pages are 10 rows, so offsets go 0, 10, 20 and so on.
    fragment.offset = fragment.offset + 10;
    fragment.loadRooms(fragment.offset);
  }

  @Override
  public void onTopChanged(boolean isTop) {
    // Pull-to-refresh works only while the list is at the top.
    fragment.mSwipeRefreshLayout.setEnabled(isTop);
  }
}
