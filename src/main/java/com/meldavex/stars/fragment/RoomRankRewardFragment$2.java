package com.meldavex.stars.fragment;

import com.meldavex.stars.view.RecyclerOnScrollListener;

class RoomRankRewardFragment$2 extends RecyclerOnScrollListener {
  final RoomRankRewardFragment fragment;

  RoomRankRewardFragment$2(RoomRankRewardFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onLoadMore() {
    // 10 rows per page, so offsets go 0, 10, 20 and so on.
    fragment.offset = fragment.offset + 10;
    fragment.loadRewards(fragment.offset);
  }

  @Override
  public void onTopChanged(boolean isTop) {
    // Pull-to-refresh works only while the list is at the top.
    fragment.mSwipeRefreshLayout.setEnabled(isTop);
  }
}
