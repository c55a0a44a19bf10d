package com.meldavex.stars.fragment;

import android.os.Bundle;

import com.meldavex.stars.R;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.model.Member;

/**
 * Handles the result of promoting the member at position to admin.
 */
class RoomMemberFragment$4 extends TaskExecutor.BooleanTaskCallback {
  final RoomMemberFragment fragment;
  final int position;

  RoomMemberFragment$4(RoomMemberFragment fragment, int index) {
    this.fragment = fragment;
    this.position = index;
  }

  @Override
  public void onSuccess(Boolean success, Bundle bundle, Object obj) {
    fragment.dismissLoading();
    fragment.showToast(R.string.toast_room_admin_add_success);
    // position is the index captured at long-press time. The member is changed in place and
    // written back with setItem.
    Member member = fragment.adapter.get(position);
    // 2: admin
    member.status = 2;
    fragment.adapter.setItem(member, position);
  }

  @Override
  public void onFailure(Throwable throwable, Bundle bundle) {
    fragment.dismissLoading();
    fragment.showToast(throwable.getMessage());
  }
}
