package com.meldavex.stars.fragment;

import android.os.Bundle;

import com.meldavex.stars.controller.TaskExecutor;

import java.util.List;

/**
 * Runs once the token string arrives. It either starts the upload task, or ends loading and shows
 * the error.
 */
class RoomContentPostImgsDialogFragment$3 extends TaskExecutor.StringTaskCallback {
  final RoomContentPostImgsDialogFragment fragment;

  RoomContentPostImgsDialogFragment$3(RoomContentPostImgsDialogFragment paramRoomContentPostImgsDialogFragment)
  {
    fragment = paramRoomContentPostImgsDialogFragment;
  }

  @Override
  public void onSuccess(String token, Bundle params, Object custom)
  {
    // The task reads only the first list of this one-element array.
    new RoomContentPostImgsDialogFragment$3$1(this, token).execute(new List[] { fragment.imgsAdapter.getItems() });
  }

  @Override
  public void onFailure(Throwable error, Bundle params)
  {
    fragment.hideLoading();
    fragment.showToast(error.getMessage());
  }
}
