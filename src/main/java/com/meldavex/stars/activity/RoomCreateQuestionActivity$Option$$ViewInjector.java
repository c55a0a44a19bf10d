/*
 * Binds the text input and close button inside one inflated option row, so each row instance holds
 * its own pair; reset clears both references.
 */
package com.meldavex.stars.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.meldavex.stars.R;

public class RoomCreateQuestionActivity$Option$$ViewInjector<T extends RoomCreateQuestionActivity.Option> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.desc = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.option_text, "field 'desc'"), R.id.option_text, "field 'desc'");
    target.close = (View) finder.findRequiredView(source, R.id.btn_close, "field 'close'");
  }

  @Override public void reset(T target) {
    target.desc = null;
    target.close = null;
  }
}
