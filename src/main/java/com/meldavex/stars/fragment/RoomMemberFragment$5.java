package com.meldavex.stars.fragment;

import android.os.Bundle;

import com.meldavex.stars.R;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.model.Member;

/**
 * Handles the result of demoting the admin at position to an ordinary member.
 */
class RoomMemberFragment$5 extends TaskExecutor.BooleanTaskCallback {
  final RoomMemberFragment fragment;
  final int position;

  RoomMemberFragment$5(RoomMemberFragment fragment, int index) {
    this.fragment = fragment;
    this.position = index;
  }

  @Override
  public void onSuccess(Boolean success, Bundle bundle, Object obj) {
    fragment.dismissLoading();
    fragment.showToast(R.string.toast_room_admin_delete_success);
    // Uses the index captured at long-press time. The member is changed in place and written back
    // with setItem.
    Member member = fragment.adapter.get(position);
    // 3: ordinary member
    member.status = 3;
    fragment.adapter.setItem(member, position);
  }

  @Override
  public void onFailure(Throwable throwable, Bundle bundle) {
    fragment.dismissLoading();
    fragment.showToast(throwable.getMessage());
  }
}
