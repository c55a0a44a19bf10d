package com.meldavex.stars.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.meldavex.stars.R;
import com.meldavex.stars.utils.Res;
import com.meldavex.stars.utils.Utils;

/**
 * Keeps the counter text and colour in step with the post's display width against the 300 limit.
 */
class RoomContentPostImgsDialogFragment$2 implements TextWatcher {
  final RoomContentPostImgsDialogFragment fragment;
  private boolean overLimit = false;

  RoomContentPostImgsDialogFragment$2(RoomContentPostImgsDialogFragment paramRoomContentPostImgsDialogFragment)
  {
    fragment = paramRoomContentPostImgsDialogFragment;
  }

  @Override
  public void afterTextChanged(Editable s)
  {
    if (overLimit) {
      // -65536 is 0xFFFF0000, opaque red, shown when over the limit.
      fragment.mCounter.setTextColor(-65536);
    }
    else {
      // -16777216 is 0xFF000000, opaque black.
      fragment.mCounter.setTextColor(-16777216);
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count,
      int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    int wordsCount = Utils.countDisplayWidth(String.valueOf(s));
    // onTextChanged runs before afterTextChanged, so the colour picks up this flag.
    overLimit = (wordsCount > 300);
    fragment.mCounter.setText(Res.getString(R.string.tip_counter, Integer.valueOf(wordsCount), Integer.valueOf(300)));
  }
}
