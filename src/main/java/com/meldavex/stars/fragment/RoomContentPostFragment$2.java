package com.meldavex.stars.fragment;

import android.os.Bundle;

import com.meldavex.stars.R;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.event.EventBusUtils;
import com.meldavex.stars.event.RoomContentChangedEvent;
import com.meldavex.stars.model.Content;

/**
 * Callback for createContent. Both outcomes close the loading indicator. Success also broadcasts a
 * change, clears the input and hides the options panel.
 */
class RoomContentPostFragment$2
  extends TaskExecutor.TaskCallback<Content>
{
  final RoomContentPostFragment fragment;

  RoomContentPostFragment$2(RoomContentPostFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onFailure(Throwable e, Bundle bundle)
  {
    this.fragment.dismissLoading();
    this.fragment.showToast(e.getMessage());
  }
  
  @Override
  public void onSuccess(Content content, Bundle bundle, Object tag)
  {
    this.fragment.dismissLoading();
    this.fragment.showToast(R.string.toast_content_post_success);
    // Lets other bus subscribers know this room's content changed.
    EventBusUtils.post(new RoomContentChangedEvent());
    this.fragment.mPostText.setText("");
    this.fragment.hidePostLayout();
  }
}
