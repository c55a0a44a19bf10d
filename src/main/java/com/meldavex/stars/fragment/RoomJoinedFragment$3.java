package com.meldavex.stars.fragment;

import android.os.Bundle;

import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.model.Room;

import java.util.List;

/**
 * Applies a page of rooms. After a refresh it replaces the list instead of appending.
 */
class RoomJoinedFragment$3 extends TaskExecutor.TaskCallback<List<Room>> {
  final RoomJoinedFragment fragment;
  final int offset;

  RoomJoinedFragment$3(RoomJoinedFragment fragment, int offset) {
    this.fragment = fragment;
    this.offset = offset;
  }

  @Override
  public void onSuccess(List<Room> rooms, Bundle bundle, Object obj) {
    // Only the first page after onRefresh clears the list. Later pages just append.
    if(fragment.refreshing && offset != 0) return;
    if(fragment.refreshing) {
      fragment.mSwipeRefreshLayout.setRefreshing(false);
      fragment.adapter.clear();
      fragment.refreshing = false;
    }
    fragment.adapter.addAll(rooms);
  }

  @Override
  public void onFailure(Throwable throwable, Bundle bundle) {
    // Every failure shows its message as a toast, whether it was the first page or a later one.
    if(fragment.refreshing && offset == 0) {
      fragment.mSwipeRefreshLayout.setRefreshing(false);
      fragment.refreshing = false;
    }
    fragment.showToast(throwable.getMessage());
  }
}
