package com.meldavex.stars.fragment;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * Completion handler for one image upload. Once the counted uploads equal the adapter's image
 * count, the text is posted.
 */
class RoomContentPostImgsDialogFragment$3$1$1 implements UpCompletionHandler {
  final RoomContentPostImgsDialogFragment$3$1 task;

  RoomContentPostImgsDialogFragment$3$1$1(RoomContentPostImgsDialogFragment$3$1 paramRoomContentPostImgsDialogFragment$3$1)
  {
    task = paramRoomContentPostImgsDialogFragment$3$1;
  }

  @Override
  public void complete(String key, ResponseInfo info, JSONObject response)
  {
    if (info.isOK()) {
      // The increment is done under the fragment's lock so overlapping completions cannot lose a
      // count.
      synchronized (task.callback.fragment) {
        task.callback.fragment.uploadedCount += 1;
      }
      if (task.callback.fragment.imgsAdapter.getLastIndex() == task.callback.fragment.uploadedCount) {
        String[] array = new String[task.callback.fragment.uploadedCount];
        for (int i = 0; i < task.callback.fragment.uploadedCount;i++)
          array[i] = ("\"" + (String)task.callback.fragment.uploadedKeys.get(i) + "\"");
        task.callback.fragment.submitContent(Arrays.toString(array));
      }
    } else {
      task.callback.fragment.hideLoading();
      task.callback.fragment.showToast(info.error);
    }
  }
}
