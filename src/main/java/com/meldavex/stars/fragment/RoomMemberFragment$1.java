package com.meldavex.stars.fragment;

import android.view.View;

import com.meldavex.stars.adapter.base.HeaderFooterAdapter;
import com.meldavex.stars.model.Member;
import com.meldavex.stars.utils.UiUtil;

/**
 * Opens the tapped member's profile by member id.
 */
class RoomMemberFragment$1 implements HeaderFooterAdapter.OnItemClickListener {
  final RoomMemberFragment fragment;

  RoomMemberFragment$1(RoomMemberFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(View view, int i) {
    Member member = fragment.adapter.get(i);
    UiUtil.startUserIntro(fragment.getActivity(), member.id);
  }
}
