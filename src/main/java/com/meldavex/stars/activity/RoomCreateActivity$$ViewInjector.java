/*
 * Connects RoomCreateActivity to its layout. After the base class's inject runs, nine fields of
 * the target are each set from finder.a with the matching R.id. Three ids get
 * DebouncingOnClickListener handlers that call showPicsChoiceDialog, selectTags and onFinish on
 * the target. The avatar id both fills a field and gets a listener, while the tag-visit and
 * toolbar-finish ids only get listeners. reset runs the base reset first and then nulls the same
 * nine fields.
 */
package com.meldavex.stars.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.meldavex.stars.R;

public class RoomCreateActivity$$ViewInjector<T extends com.meldavex.stars.activity.RoomCreateActivity> extends com.meldavex.stars.activity.BaseActivity$$ViewInjector<T>  {

  @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // The value returned here is used twice: as the input for the field assignment on the next
    // line and as the view that receives the avatar click listener.
    view = finder.a(source, R.id.room_create_avatar, "field 'mRoomAvatar' and method 'showPicsChoiceDialog'");
    target.mRoomAvatar = finder.a(view, R.id.room_create_avatar, "field 'mRoomAvatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.showPicsChoiceDialog();
      }
    });
    view = finder.a(source, R.id.room_create_name, "field 'mRoomName'");
    target.mRoomName = finder.a(view, R.id.room_create_name, "field 'mRoomName'");
    view = finder.a(source, R.id.room_create_tags, "field 'mRoomTags'");
    target.mRoomTags = finder.a(view, R.id.room_create_tags, "field 'mRoomTags'");
    view = finder.a(source, R.id.room_create_desc, "field 'mRoomDesc'");
    target.mRoomDesc = finder.a(view, R.id.room_create_desc, "field 'mRoomDesc'");
    view = finder.a(source, R.id.room_create_option_group, "field 'mOptionGroup'");
    target.mOptionGroup = finder.a(view, R.id.room_create_option_group, "field 'mOptionGroup'");
    view = finder.a(source, R.id.room_option_private_group, "field 'mOptionPrivateGroup'");
    target.mOptionPrivateGroup = finder.a(view, R.id.room_option_private_group, "field 'mOptionPrivateGroup'");
    view = finder.a(source, R.id.room_option_room_rent, "field 'mRoomRent'");
    target.mRoomRent = finder.a(view, R.id.room_option_room_rent, "field 'mRoomRent'");
    view = finder.a(source, R.id.room_option_private_with_rent_desc, "field 'mOptionPrivateWithRentDesc'");
    target.mOptionPrivateWithRentDesc = finder.a(view, R.id.room_option_private_with_rent_desc, "field 'mOptionPrivateWithRentDesc'");
    view = finder.a(source, R.id.room_option_private_all_desc, "field 'mOptionPrivateAllDesc'");
    target.mOptionPrivateAllDesc = finder.a(view, R.id.room_option_private_all_desc, "field 'mOptionPrivateAllDesc'");
    // No field is filled for this id or for the toolbar-finish id below; the returned value is
    // only used to attach a click handler.
    view = finder.a(source, R.id.room_create_visit_tag, "method 'selectTags'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.selectTags();
      }
    });
    view = finder.a(source, R.id.toolbar_finish, "method 'onFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onFinish();
      }
    });
  }

  /**
   * Nulls exactly the nine fields that inject filled. The three click listeners are not removed
   * from their views here.
   */
  @Override public void reset(T target) {
    super.reset(target);

    target.mRoomAvatar = null;
    target.mRoomName = null;
    target.mRoomTags = null;
    target.mRoomDesc = null;
    target.mOptionGroup = null;
    target.mOptionPrivateGroup = null;
    target.mRoomRent = null;
    target.mOptionPrivateWithRentDesc = null;
    target.mOptionPrivateAllDesc = null;
  }
}
