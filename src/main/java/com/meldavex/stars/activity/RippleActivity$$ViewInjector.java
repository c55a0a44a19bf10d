/*
 * Binds RippleActivity's views after its layout is inflated. Each required view is looked up by
 * id, cast to its field's type and stored directly in the activity's public fields. The skip
 * button gets a click listener that calls onSkipClicked. The quoted descriptions only name the
 * field or method in the error raised when a view is missing or has the wrong type. reset nulls
 * the view fields but leaves the skip listener attached.
 */
package com.meldavex.stars.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.meldavex.stars.R;
import com.meldavex.stars.view.RippleAnimationView;

public class RippleActivity$$ViewInjector<T extends RippleActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ripple_background, "field 'mRippleView'");
    target.mRippleView = finder.castView(view, R.id.ripple_background, "field 'mRippleView'");
    view = finder.findRequiredView(source, R.id.tipple_content, "field 'mRippleContent'");
    target.mRippleContent = finder.castView(view, R.id.tipple_content, "field 'mRippleContent'");
    view = finder.findRequiredView(source, R.id.logo, "field 'mLogo'");
    target.mLogo = finder.castView(view, R.id.logo, "field 'mLogo'");
    view = finder.findRequiredView(source, R.id.tag0, "field 'mTag0'");
    target.mTag0 = finder.castView(view, R.id.tag0, "field 'mTag0'");
    view = finder.findRequiredView(source, R.id.tag1, "field 'mTag1'");
    target.mTag1 = finder.castView(view, R.id.tag1, "field 'mTag1'");
    view = finder.findRequiredView(source, R.id.tag2, "field 'mTag2'");
    target.mTag2 = finder.castView(view, R.id.tag2, "field 'mTag2'");
    view = finder.findRequiredView(source, R.id.tag3, "field 'mTag3'");
    target.mTag3 = finder.castView(view, R.id.tag3, "field 'mTag3'");
    view = finder.findRequiredView(source, R.id.tag4, "field 'mTag4'");
    target.mTag4 = finder.castView(view, R.id.tag4, "field 'mTag4'");
    view = finder.findRequiredView(source, R.id.tag5, "field 'mTag5'");
    target.mTag5 = finder.castView(view, R.id.tag5, "field 'mTag5'");
    // DebouncingOnClickListener drops clicks that follow too closely on one it has just handled,
    // so a quick double tap calls onSkipClicked once; target is final so the anonymous listener
    // can capture it.
    view = finder.findRequiredView(source, R.id.btn_skip, "method 'skip'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onSkipClicked();
        }
      });
  }

  /**
   * Clears only the references the activity holds; the views themselves and the listener on
   * btn_skip are left as they are.
   */
  @Override public void reset(T target) {
    target.mRippleView = null;
    target.mRippleContent = null;
    target.mLogo = null;
    target.mTag0 = null;
    target.mTag1 = null;
    target.mTag2 = null;
    target.mTag3 = null;
    target.mTag4 = null;
    target.mTag5 = null;
  }
}
