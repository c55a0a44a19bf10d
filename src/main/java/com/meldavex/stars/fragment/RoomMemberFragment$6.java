package com.meldavex.stars.fragment;

import android.os.Bundle;

import com.meldavex.stars.R;
import com.meldavex.stars.controller.TaskExecutor;

/**
 * Handles the result of removing the member at position from the room.
 */
class RoomMemberFragment$6 extends TaskExecutor.BooleanTaskCallback {
  final RoomMemberFragment fragment;
  final int position;

  RoomMemberFragment$6(RoomMemberFragment fragment, int index) {
    this.fragment = fragment;
    this.position = index;
  }

  @Override
  public void onSuccess(Boolean success, Bundle bundle, Object obj) {
    fragment.dismissLoading();
    fragment.showToast(R.string.toast_room_member_delete_success);
    // Removes the row at the index captured at long-press time.
    fragment.adapter.removeAt(position);
  }

  @Override
  public void onFailure(Throwable throwable, Bundle bundle) {
    fragment.dismissLoading();
    fragment.showToast(throwable.getMessage());
  }
}
