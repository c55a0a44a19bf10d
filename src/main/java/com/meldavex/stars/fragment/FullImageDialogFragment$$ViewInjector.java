/*
 * Binds FullImageDialogFragment's views. The image ViewPager goes into mViewPager, and the save
 * button, kept in no field, gets a click listener that calls save. reset nulls only mViewPager.
 */
package com.meldavex.stars.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meldavex.stars.R;

public class FullImageDialogFragment$$ViewInjector<T extends FullImageDialogFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.full_images, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.full_images, "field 'mViewPager'");
    // A missing save button still throws from findRequiredView.
    view = (View) finder.findRequiredView(source, R.id.btn_save, "method 'save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.save();
      }
    });
  }

  @Override public void reset(T target) {
    target.mViewPager = null;
  }
}
