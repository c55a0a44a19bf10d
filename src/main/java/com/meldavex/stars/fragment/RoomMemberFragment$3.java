package com.meldavex.stars.fragment;

import android.os.Bundle;

import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.model.Member;

import java.util.List;

class RoomMemberFragment$3 extends TaskExecutor.TaskCallback<List<Member>> {
  final RoomMemberFragment fragment;

  RoomMemberFragment$3(RoomMemberFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(List<Member> members, Bundle bundle, Object obj) {
    // Only the first response after onRefresh clears the list. Later pages append.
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
    if(fragment.refreshing) {
      fragment.mSwipeRefreshLayout.setRefreshing(false);
      fragment.showToast(throwable.getMessage());
      fragment.refreshing = false;
    }
  }
}
