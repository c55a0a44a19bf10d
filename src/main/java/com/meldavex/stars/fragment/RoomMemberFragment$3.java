package com.meldavex.stars.fragment;

import android.os.Bundle;

import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.model.Member;

import java.util.List;

class RoomMemberFragment$3 extends TaskExecutor.TaskCallback<List<Member>> {
  final RoomMemberFragment fragment;
  final int offset;

  RoomMemberFragment$3(RoomMemberFragment fragment, int offset) {
    this.fragment = fragment;
    this.offset = offset;
  }

  @Override
  public void onSuccess(List<Member> members, Bundle bundle, Object obj) {
    // Only the first page after onRefresh clears the list. Later pages append.
    if(fragment.refreshing && offset != 0) return;
    if(fragment.refreshing) {
      fragment.mSwipeRefreshLayout.setRefreshing(false);
      fragment.adapter.clear();
      fragment.refreshing = false;
    }
    fragment.adapter.addAll(members);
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
