/*
 * Binds the post dialog's views and clicks for RoomContentPostImgsDialogFragment. inject looks up
 * each required view in source and casts three of them into the fragment's strip, text and counter
 * fields. It also attaches debounced listeners to the close and post buttons, which call
 * onCloseClick and onPostClick. reset clears only the three view fields; the button listeners stay
 * attached.
 */
package com.meldavex.stars.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meldavex.stars.R;

public class RoomContentPostImgsDialogFragment$$ViewInjector<T extends RoomContentPostImgsDialogFragment>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder,T target,Object source)
  {
    // findRequiredView throws rather than returning null when the id is absent; the quoted text
    // only labels that error.
    View view = (View) finder.findRequiredView(source, R.id.content_imgs, "field 'mImageViews'");
    target.mImageViews = ((RecyclerView) finder.castView(view, R.id.content_imgs, "field 'mImageViews'"));
    view = (View) finder.findRequiredView(source, R.id.content_post, "field 'mPost'");
    target.mPost = ((EditText) finder.castView(view, R.id.content_post, "field 'mPost'"));
    view = (View) finder.findRequiredView(source, R.id.counter, "field 'mCounter'");
    target.mCounter = ((TextView) finder.castView(view, R.id.counter, "field 'mCounter'"));
    // The button views are not kept in fields, so reset has nothing to clear for them.
    view = (View) finder.findRequiredView(source, R.id.btn_close, "method 'close'");
    view.setOnClickListener(new CloseClickListener(this, target));
    view = (View) finder.findRequiredView(source, R.id.btn_post, "method 'getToken'");
    view.setOnClickListener(new PostClickListener(this, target));
  }

  @Override
  public void reset(T target)
  {
    target.mImageViews = null;
    target.mPost = null;
    target.mCounter = null;
  }

  /**
   * Holds the target fragment and calls its package-private onCloseClick;
   * DebouncingOnClickListener drops clicks that come too close together before doClick runs.
   */
  static class CloseClickListener extends DebouncingOnClickListener {
    final RoomContentPostImgsDialogFragment$$ViewInjector injector;
    final RoomContentPostImgsDialogFragment fragment;

    CloseClickListener(RoomContentPostImgsDialogFragment$$ViewInjector injector,RoomContentPostImgsDialogFragment fragment)
    {
      this.injector = injector;
      this.fragment = fragment;
    }

    @Override
    public void doClick(View view)
    {
      fragment.onCloseClick();
    }
  }

  /**
   * Same shape as CloseClickListener but calls onPostClick, which starts the upload flow.
   */
  static class PostClickListener extends DebouncingOnClickListener {
    final RoomContentPostImgsDialogFragment$$ViewInjector injector;
    final RoomContentPostImgsDialogFragment fragment;

    PostClickListener(RoomContentPostImgsDialogFragment$$ViewInjector injector,RoomContentPostImgsDialogFragment fragment)
    {
      this.injector = injector;
      this.fragment = fragment;
    }

    @Override
    public void doClick(View view)
    {
      fragment.onPostClick();
    }
  }
}
