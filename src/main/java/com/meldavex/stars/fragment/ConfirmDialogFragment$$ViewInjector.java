/*
 * Binds the confirm dialog's views into a ConfirmDialogFragment. inject finds the message text and
 * the OK and Cancel buttons in the inflated source, casts each into the target's public fields,
 * and routes button clicks to the target's ok and cancel methods. reset nulls those fields.
 */
package com.meldavex.stars.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meldavex.stars.R;

public class ConfirmDialogFragment$$ViewInjector<T extends ConfirmDialogFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, and the quoted description names the field in
    // that error.
    view = (View) finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = (TextView) finder.castView(view, R.id.content, "field 'mContent'");
    view = (View) finder.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'ok'");
    target.mBtnOk = (Button) finder.castView(view, R.id.btn_ok, "field 'mBtnOk'");
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // quick double tap calls ok once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.ok();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'cancel'");
    target.mBtnCancel = (Button) finder.castView(view, R.id.btn_cancel, "field 'mBtnCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.cancel();
      }
    });
  }

  @Override public void reset(T target) {
    target.mContent = null;
    target.mBtnOk = null;
    target.mBtnCancel = null;
  }
}
