/*
 * Wires ContentActivity's views and clicks after the superclass injector has run. It finds the
 * comment list and post field by id and stores them on the activity, and it makes the clear and
 * post buttons call clearPostText and submitComment through debounced listeners. reset nulls the
 * two stored fields after the superclass reset.
 */
package com.meldavex.stars.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meldavex.stars.R;

public class ContentActivity$$ViewInjector<T extends ContentActivity> extends BaseActivity2$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.comments_view, "field 'mCommentsView'"), R.id.comments_view, "field 'mCommentsView'");
    target.mCommentsView = (RecyclerView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.et_post_text, "field 'mPostText'"), R.id.et_post_text, "field 'mPostText'");
    target.mPostText = (EditText) view;
    // findRequiredView fails when the id is absent, and the quoted text only labels that failure;
    // each debounced listener collapses rapid repeat taps into one call.
    view = finder.findRequiredView(source, R.id.post_text_delete, "method 'clearPostEditText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v) {
        target.clearPostText();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_post, "method 'comment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v) {
        target.submitComment();
      }
    });
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mCommentsView = null;
    target.mPostText = null;
  }
}
