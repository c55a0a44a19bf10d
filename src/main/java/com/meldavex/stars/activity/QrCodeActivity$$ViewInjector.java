/*
 * Binds the viewfinder and camera preview views of QrCodeActivity into its fields after the base
 * bindings, and clears both in reset.
 */
package com.meldavex.stars.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.meldavex.stars.R;

public class QrCodeActivity$$ViewInjector<T extends QrCodeActivity> extends BaseActivity2$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // A missing id or a view of the wrong type fails here, with the quoted field name in the
    // message.
    view = finder.findRequiredView(source, R.id.capture_viewfinder_view, "field 'finderView'");
    target.finderView = finder.castView(view, R.id.capture_viewfinder_view, "field 'finderView'");
    view = finder.findRequiredView(source, R.id.capture_preview_view, "field 'surfaceView'");
    target.surfaceView = finder.castView(view, R.id.capture_preview_view, "field 'surfaceView'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.finderView = null;
    target.surfaceView = null;
  }
}
