/*
 * Binds RoomDescActivity's view fields and click handlers to the views of its layout, on top of
 * what the BaseActivity2 injector binds. inject looks up each id with findRequiredView, which
 * fails with the given description text if the view is absent. It casts the view to the field's
 * type and stores it on the target. Four views also get debounced click listeners that call
 * joinRoom, showMembers, showRewards and showRoomBalance. reset nulls the thirteen fields set
 * here, while the listeners stay attached to the views themselves.
 */
package com.meldavex.stars.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rey.material.widget.Button;
import com.meldavex.stars.R;

public class RoomDescActivity$$ViewInjector<T extends RoomDescActivity> extends BaseActivity2$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs first so the fields declared by BaseActivity2 are bound too; the bindings below only
    // add the subclass's own views.
    super.inject(finder, target, source);

    // One local is reused for every lookup; each value is consumed by the following assignment
    // before the next lookup overwrites it.
    View view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.room_avatar, "field 'mRoomAvatar'"), R.id.room_avatar, "field 'mRoomAvatar'");
    target.mRoomAvatar = (SimpleDraweeView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.room_master_avatar, "field 'mRoomMasterAvatar'"), R.id.room_master_avatar, "field 'mRoomMasterAvatar'");
    target.mRoomMasterAvatar = (SimpleDraweeView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.room_master_name, "field 'mRoomMasterName'"), R.id.room_master_name, "field 'mRoomMasterName'");
    target.mRoomMasterName = (TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.room_name, "field 'mRoomName'"), R.id.room_name, "field 'mRoomName'");
    target.mRoomName = (TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.room_tags, "field 'mRoomTags'"), R.id.room_tags, "field 'mRoomTags'");
    target.mRoomTags = (LinearLayout) view;
    // The field mRoomBalance holds the view with id group_desc_name; onCreate writes the styled
    // balance text into it.
    view = finder.castView((View) finder.findRequiredView(source, R.id.group_desc_name, "field 'mRoomBalance'"), R.id.group_desc_name, "field 'mRoomBalance'");
    target.mRoomBalance = (TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.room_desc_info, "field 'mRoomInfo'"), R.id.room_desc_info, "field 'mRoomInfo'");
    target.mRoomInfo = (TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.room_desc_create_time, "field 'mRoomCreateTime'"), R.id.room_desc_create_time, "field 'mRoomCreateTime'");
    target.mRoomCreateTime = (TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.room_desc_status, "field 'mRoomStatus'"), R.id.room_desc_status, "field 'mRoomStatus'");
    target.mRoomStatus = (TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.room_reward_group, "field 'mRoomRewardGroup'"), R.id.room_reward_group, "field 'mRoomRewardGroup'");
    target.mRoomRewardGroup = (LinearLayout) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.room_member_amount, "field 'mRoomMemberAmount'"), R.id.room_member_amount, "field 'mRoomMemberAmount'");
    target.mRoomMemberAmount = (TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.room_member_group, "field 'mRoomMemberGroup'"), R.id.room_member_group, "field 'mRoomMemberGroup'");
    target.mRoomMemberGroup = (LinearLayout) view;
    // The join button is looked up once and serves both the field assignment and the click
    // listener below.
    view = (View) finder.findRequiredView(source, R.id.btn_join, "field 'mBtnJoin' and method 'checkRoomStatus'");
    target.mBtnJoin = (Button) finder.castView(view, R.id.btn_join, "field 'mBtnJoin'");
    // DebouncingOnClickListener ignores clicks that arrive while an earlier click is still being
    // handled, so a quick double tap reaches joinRoom only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.joinRoom();
      }
    });
    // This view and the next two have no field on the activity; only their click listeners are
    // attached.
    view = (View) finder.findRequiredView(source, R.id.room_member_group_view, "method 'member'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.showMembers();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.room_reward_group_view, "method 'reward'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.showRewards();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.room_desc_balance_view, "method 'roomBalance'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.showRoomBalance();
      }
    });
  }

  /**
   * Nulls only the fields assigned in inject, after the superclass clears its own.
   */
  @Override public void reset(T target) {
    super.reset(target);

    target.mRoomAvatar = null;
    target.mRoomMasterAvatar = null;
    target.mRoomMasterName = null;
    target.mRoomName = null;
    target.mRoomTags = null;
    target.mRoomBalance = null;
    target.mRoomInfo = null;
    target.mRoomCreateTime = null;
    target.mRoomStatus = null;
    target.mRoomRewardGroup = null;
    target.mRoomMemberAmount = null;
    target.mRoomMemberGroup = null;
    target.mBtnJoin = null;
  }
}
