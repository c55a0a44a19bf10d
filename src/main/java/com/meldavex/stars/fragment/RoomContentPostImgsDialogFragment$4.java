package com.meldavex.stars.fragment;

import android.os.Bundle;

import com.meldavex.stars.R;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.event.EventBusUtils;
import com.meldavex.stars.event.RoomContentChangedEvent;
import com.meldavex.stars.manager.FileManager;
import com.meldavex.stars.model.Content;

/**
 * Result of creating the content. On success it notifies listeners, resets upload state, clears
 * temp files and closes the dialog.
 */
class RoomContentPostImgsDialogFragment$4 extends TaskExecutor.TaskCallback<Content> {
  final RoomContentPostImgsDialogFragment fragment;

  RoomContentPostImgsDialogFragment$4(RoomContentPostImgsDialogFragment paramRoomContentPostImgsDialogFragment)
  {
    fragment = paramRoomContentPostImgsDialogFragment;
  }

  @Override
  public void onSuccess(Content room, Bundle params, Object custom)
  {
    fragment.hideLoading();
    fragment.showToast(R.string.toast_content_post_success);

    EventBusUtils.post(new RoomContentChangedEvent());

    // Reset so that a later post counts and lists keys from zero.
    fragment.uploadedCount = 0;
    fragment.uploadedKeys.clear();

    new FileManager.CleanTempDirTask().execute();

    fragment.onCloseClick();
  }

  @Override
  public void onFailure(Throwable error, Bundle params)
  {
    // On failure the dialog stays open with its images, and upload state is reset for a later post.
    fragment.hideLoading();
    fragment.uploadedCount = 0;
    fragment.uploadedKeys.clear();
    fragment.showToast(error.getMessage());
  }
}
