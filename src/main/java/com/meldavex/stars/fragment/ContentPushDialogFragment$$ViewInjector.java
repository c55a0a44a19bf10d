/*
 * Binds the content-push dialog's views into a ContentPushDialogFragment. inject finds the title
 * input and the two tip labels and stores them in the target's public fields, then wires the
 * submit button to submit and the cancel button to dismissDialog. The buttons are not kept in
 * fields, so reset only nulls the three view fields.
 */
package com.meldavex.stars.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meldavex.stars.R;

public class ContentPushDialogFragment$$ViewInjector<T extends ContentPushDialogFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (EditText) finder.castView(view, R.id.title, "field 'mTitle'");
    view = (View) finder.findRequiredView(source, R.id.tip_push, "field 'mTipPush'");
    target.mTipPush = (TextView) finder.castView(view, R.id.tip_push, "field 'mTipPush'");
    view = (View) finder.findRequiredView(source, R.id.tip_title_length, "field 'mTitleLength'");
    target.mTitleLength = (TextView) finder.castView(view, R.id.tip_title_length, "field 'mTitleLength'");
    // The description names only the method, because this button is looked up just to attach the
    // click listener. A missing id still throws.
    view = (View) finder.findRequiredView(source, R.id.btn_submit, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.submit();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_cancel, "method 'dismissDialog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.dismissDialog();
      }
    });
  }

  @Override public void reset(T target) {
    target.mTitle = null;
    target.mTipPush = null;
    target.mTitleLength = null;
  }
}
