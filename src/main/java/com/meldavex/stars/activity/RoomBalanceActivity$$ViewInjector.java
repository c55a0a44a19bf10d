/*
 * Binds RoomBalanceActivity's five view fields by resource id after the base class binds its own,
 * and routes clicks on the status button to the activity's validate method. findRequiredView fails
 * if an id is missing from the inflated layout. reset nulls the same five fields so the activity
 * stops referencing the views.
 */
package com.meldavex.stars.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldavex.stars.R;

public class RoomBalanceActivity$$ViewInjector<T extends RoomBalanceActivity> extends BaseActivity2$$ViewInjector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    target.mRoomAvatar = (SimpleDraweeView) finder.castView((View) finder.findRequiredView(source, R.id.room_avatar, "field 'mRoomAvatar'"), R.id.room_avatar, "field 'mRoomAvatar'");
    target.mRoomName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.room_name, "field 'mRoomName'"), R.id.room_name, "field 'mRoomName'");
    target.mRoomBalance = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.total_balance, "field 'mRoomBalance'"), R.id.total_balance, "field 'mRoomBalance'");
    target.mValidateStatus = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.validate_status, "field 'mValidateStatus'"), R.id.validate_status, "field 'mValidateStatus'");
    // The button view is kept in a local so it can be both cast into the field and given the click
    // listener.
    view = (View) finder.findRequiredView(source, R.id.btn_validate_status, "field 'mBtnValidateStatus' and method 'validate'");
    target.mBtnValidateStatus = (TextView) finder.castView(view, R.id.btn_validate_status, "field 'mBtnValidateStatus'");
    // The debouncing listener drops clicks that arrive in quick succession, so validate is not
    // started twice from a double tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.validate();
        }
      });
  }

  @Override
  public void reset(T target) {
    // Base fields are cleared first, then this class's own.
    super.reset(target);

    target.mRoomAvatar = null;
    target.mRoomName = null;
    target.mRoomBalance = null;
    target.mValidateStatus = null;
    target.mBtnValidateStatus = null;
  }
}
