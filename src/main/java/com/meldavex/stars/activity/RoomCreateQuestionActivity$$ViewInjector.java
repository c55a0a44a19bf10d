/*
 * Binds RoomCreateQuestionActivity's scroll container, question and answer inputs and option list
 * by resource id, after the base class has bound its own views. Two buttons get debounced click
 * listeners: the add button calls onAddOptionClick and the finish button calls onFinishClick.
 * reset clears the four view fields and leaves the listeners on the views.
 */
package com.meldavex.stars.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meldavex.stars.R;

public class RoomCreateQuestionActivity$$ViewInjector<T extends RoomCreateQuestionActivity> extends BaseActivity2$$ViewInjector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // findRequiredView fails when the id is absent from the layout, so removing one of these ids
    // from the layout breaks injection.
    target.mContainer = (ScrollView) finder.castView((View) finder.findRequiredView(source, R.id.container, "field 'mContainer'"), R.id.container, "field 'mContainer'");
    target.mRoomQuestion = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.room_question, "field 'mRoomQuestion'"), R.id.room_question, "field 'mRoomQuestion'");
    target.mRoomAnswer = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.room_answer, "field 'mRoomAnswer'"), R.id.room_answer, "field 'mRoomAnswer'");
    target.mOptionGroup = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.option_group, "field 'mOptionGroup'"), R.id.option_group, "field 'mOptionGroup'");
    view = (View) finder.findRequiredView(source, R.id.room_option_add, "method 'addOption'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onAddOptionClick();
        }
      });
    // The same local is reused for the finish button, which has no field of its own.
    view = (View) finder.findRequiredView(source, R.id.btn_finish, "method 'setup'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onFinishClick();
        }
      });
  }

  @Override
  public void reset(T target) {
    super.reset(target);

    target.mContainer = null;
    target.mRoomQuestion = null;
    target.mRoomAnswer = null;
    target.mOptionGroup = null;
  }
}
