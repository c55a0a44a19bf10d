package com.meldavex.stars.fragment;

import android.os.Bundle;

import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.model.RankUserReward;

import java.util.List;

class RoomRankRewardFragment$3 extends TaskExecutor.TaskCallback<List<RankUserReward>> {
  final RoomRankRewardFragment fragment;
  final int offset;

  RoomRankRewardFragment$3(RoomRankRewardFragment fragment, int offset) {
    this.fragment = fragment;
    this.offset = offset;
  }

  @Override
  public void onSuccess(List<RankUserReward> rankUserRewards, Bundle bundle, Object obj) {
    // Only the first page after onRefresh clears the list. Later pages append.
    if(fragment.refreshing && offset != 0) return;
    if(fragment.refreshing) {
      fragment.mSwipeRefreshLayout.setRefreshing(false);
      fragment.adapter.clear();
      fragment.refreshing = false;
    }
    fragment.adapter.addAll(rankUserRewards);
  }

  @Override
  public void onFailure(Throwable throwable, Bundle bundle) {
    // A failed load-more is silent. Only a failed refresh stops the spinner and shows a toast.
    if(fragment.refreshing && offset == 0) {
      fragment.mSwipeRefreshLayout.setRefreshing(false);
      fragment.showToast(throwable.getMessage());
      fragment.refreshing = false;
    }
  }
}
