/*
 * Binds RoomCreateActivity2's widgets and click handlers to the views found in source. inject
 * first runs the base class binding, then looks up each required view by id, casts it into the
 * matching activity field and attaches debounced click listeners that call the activity's handler
 * methods. reset undoes the field part: it calls the base reset and then nulls the six view
 * fields, so it pairs with an earlier inject on the same activity. A view missing from source
 * makes findRequiredView fail for that id instead of leaving a null field.
 */
package com.meldavex.stars.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rey.material.widget.CheckBox;
import com.meldavex.stars.R;

/**
 * T is bounded by RoomCreateActivity2, so the activity's public fields and package-visible
 * handlers are reached directly; extending the base injector lets super.inject bind what
 * BaseActivity2 declares.
 */
public class RoomCreateActivity2$$ViewInjector<T extends RoomCreateActivity2>
        extends BaseActivity2$$ViewInjector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T activity, Object source) {
        // BaseActivity2's views are bound before this class's own.
        super.inject(finder, activity, source);
        View view;
        view = (View) finder.findRequiredView(source, R.id.room_avatar, "field 'mRoomAvatar'");
        activity.mRoomAvatar = (SimpleDraweeView) finder.castView(view, R.id.room_avatar,
                "field 'mRoomAvatar'");
        view = (View) finder.findRequiredView(source, R.id.room_name, "field 'mRoomName'");
        activity.mRoomName = (EditText) finder.castView(view, R.id.room_name,
                "field 'mRoomName'");
        view = (View) finder.findRequiredView(source, R.id.room_info, "field 'mRoomInfo'");
        activity.mRoomInfo = (EditText) finder.castView(view, R.id.room_info,
                "field 'mRoomInfo'");
        // btn_room_type is both stored in mRoomType and given a listener, so one looked-up view
        // serves the cast and setOnClickListener.
        view = (View) finder.findRequiredView(source, R.id.btn_room_type,
                "field 'mRoomType' and method 'roomType'");
        activity.mRoomType = (TextView) finder.castView(view, R.id.btn_room_type,
                "field 'mRoomType'");
        // The debouncing listener drops a click that arrives while an earlier one is still being
        // dispatched, so a quick double tap does not open two dialogs or screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onRoomTypeClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tag_group,
                "field 'mTagGroup' and method 'roomTag'");
        activity.mTagGroup = (LinearLayout) finder.castView(view, R.id.tag_group,
                "field 'mTagGroup'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onTagsClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.room_tip_check, "field 'mTipCheck'");
        activity.mTipCheck = (CheckBox) finder.castView(view, R.id.room_tip_check,
                "field 'mTipCheck'");
        // btn_room_avatar, room_tip and btn_finish only get listeners; the activity keeps no field
        // for them.
        view = (View) finder.findRequiredView(source, R.id.btn_room_avatar,
                "method 'changeAvatar'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onPickAvatarClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.room_tip, "method 'showRegistration'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onRegistrationTipClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_finish, "method 'create'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onCreateClicked();
            }
        });
    }

    @Override
    public void reset(T activity) {
        super.reset(activity);
        // Only the fields are cleared; listeners set in inject stay on the views.
        activity.mRoomAvatar = null;
        activity.mRoomName = null;
        activity.mRoomInfo = null;
        activity.mRoomType = null;
        activity.mTagGroup = null;
        activity.mTipCheck = null;
    }
}
