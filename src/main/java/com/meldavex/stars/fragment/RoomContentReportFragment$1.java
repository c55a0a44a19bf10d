package com.meldavex.stars.fragment;

import android.os.Bundle;

import com.meldavex.stars.R;
import com.meldavex.stars.controller.TaskExecutor;

/**
 * Report result. On success it confirms and finishes the host activity; on failure the screen
 * stays so the user can try again.
 */
class RoomContentReportFragment$1 extends TaskExecutor.BooleanTaskCallback {
  final RoomContentReportFragment fragment;

  RoomContentReportFragment$1(RoomContentReportFragment paramRoomContentReportFragment)
  {
    fragment = paramRoomContentReportFragment;
  }

  @Override
  public void onSuccess(Boolean success, Bundle params, Object custom)
  {
    fragment.dismissLoading();
    fragment.showToast(R.string.toast_room_content_report_success);
    fragment.getActivity().finish();
  }

  @Override
  public void onFailure(Throwable error, Bundle params)
  {
    fragment.dismissLoading();
    fragment.showToast(error.getMessage());
  }
}
