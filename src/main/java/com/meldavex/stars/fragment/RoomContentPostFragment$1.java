package com.meldavex.stars.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.meldavex.stars.R;
import com.meldavex.stars.utils.Utils;

/**
 * Reverts the text to its previous value when it grows past the length limit.
 */
class RoomContentPostFragment$1
  implements TextWatcher
{
  private String textBefore;
  final RoomContentPostFragment fragment;
  private boolean overLimit;
  
  RoomContentPostFragment$1(RoomContentPostFragment fragment)
  {
    this.fragment = fragment;
    this.overLimit = false;
  }
  
  @Override
  public void afterTextChanged(Editable editable)
  {
    if (this.overLimit)
    {
      // replace re-enters this watcher, so overLimit is recomputed from the restored text and then
      // cleared here regardless.
      editable.replace(0, editable.length(), this.textBefore);
      this.overLimit = false;
      this.fragment.showToast(R.string.toast_content_post_text_limit);
    }
  }
  
  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
    // A snapshot taken before every edit, so afterTextChanged can restore the last accepted text.
    this.textBefore = String.valueOf(s);
  }
  
  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
    // The limit counts Utils.countDisplayWidth rather than String.length. Any edit that pushes the
    // width past 300 is flagged.
    this.overLimit = Utils.countDisplayWidth(String.valueOf(s)) > 300;
  }
}
