package com.meldavex.stars.fragment;

import android.view.View;

import com.meldavex.stars.adapter.base.HeaderFooterAdapter;
import com.meldavex.stars.model.RankUserReward;
import com.meldavex.stars.utils.UiUtil;

/**
 * Opens the profile of the user attached to the tapped reward.
 */
class RoomRankRewardFragment$1 implements HeaderFooterAdapter.OnItemClickListener {
  final RoomRankRewardFragment fragment;

  RoomRankRewardFragment$1(RoomRankRewardFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(View view, int i) {
    RankUserReward reward = fragment.adapter.get(i);
    // reward.user must be non-null here.
    UiUtil.startUserIntro(fragment.getActivity(), reward.user.id);
  }
}
