/*
 * Binds WelcomeFragment's single video view by id and sets it back to null on reset; it has no
 * base bindings or click handlers.
 */
package com.meldavex.stars.fragment;

import android.view.View;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.meldavex.stars.R;

public class WelcomeFragment$$ViewInjector<T extends WelcomeFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video, "field 'mVideoView'");
    target.mVideoView = finder.castView(view, R.id.video, "field 'mVideoView'");
  }

  @Override public void reset(T target) {
    target.mVideoView = null;
  }
}
