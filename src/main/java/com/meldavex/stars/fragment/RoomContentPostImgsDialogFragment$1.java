package com.meldavex.stars.fragment;

import android.content.Intent;
import android.view.View;

import com.meldavex.stars.R;
import com.meldavex.stars.activity.MultiImagePickerActivity;
import com.meldavex.stars.adapter.base.HeaderFooterAdapter;
import com.meldavex.stars.adapter.base.PostImgsAdapter;

/**
 * Click handler for the image strip. Only an item of type 2 reacts; other items are ignored.
 */
class RoomContentPostImgsDialogFragment$1 implements HeaderFooterAdapter.OnItemClickListener {
  final RoomContentPostImgsDialogFragment fragment;

  RoomContentPostImgsDialogFragment$1(RoomContentPostImgsDialogFragment paramRoomContentPostImgsDialogFragment)
  {
    fragment = paramRoomContentPostImgsDialogFragment;
  }

  @Override
  public void onItemClick(View view, int position)
  {
    PostImgsAdapter.Image image = (PostImgsAdapter.Image) fragment.imgsAdapter.get(position);
    int count;
    // an item of type 2 opens the image picker
    if (2 == image.type) {
      count = fragment.imgsAdapter.getLastIndex();
      // 9 is the same cap as MAX_IMAGE_COUNT.
      if (count == 9) {
        fragment.showToast(R.string.toast_max_upload_images);
      }
      else
      {
        Intent intent = new Intent(fragment.getActivity(), MultiImagePickerActivity.class);
        intent.putExtra("show_camera", true);
        // The picker may return only the remaining slots. For example, 3 images chosen allows 6
        // more.
        intent.putExtra("max_select_count", 9 - count);
        intent.putExtra("select_count_mode", 1);
        // Request code 1 equals REQUEST_SELECT_IMAGES, which onActivityResult switches on.
        fragment.startActivityForResult(intent, 1);
      }
    }
  }
}
