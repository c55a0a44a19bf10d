/*
 * Connects a MeFragment to its layout. For each id it looks the view up with findRequiredView,
 * which fails when the view is absent, and casts it into the matching field. For clickable ids it
 * also adds a debouncing listener that calls the fragment's handler. Four button ids get only a
 * listener and no field. reset nulls the seven fields but leaves the listeners on the views.
 */
package com.meldavex.stars.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldavex.stars.R;

public class MeFragment$$ViewInjector<T extends MeFragment> implements ButterKnife.Injector<T> {
	/**
	 * The quoted descriptions appear only in the error raised when a view is missing or has the
	 * wrong type. The handlers actually called are the ones inside each doClick.
	 */
	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.user_background, "field 'mUserBg' and method 'userBg'");
		target.mUserBg = finder.castView(view, R.id.user_background, "field 'mUserBg'");
		// DebouncingOnClickListener drops taps that arrive before the previous tap has been
		// handled, so a quick double tap opens the picker once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(android.view.View v) {
				target.pickBackground();
			}
		});
		view = finder.findRequiredView(source, R.id.user_avatar, "field 'mUserAvatar' and method 'myProfile'");
		target.mUserAvatar = finder.castView(view, R.id.user_avatar, "field 'mUserAvatar'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(android.view.View v) {
				target.openProfile();
			}
		});
		// mUserName and mUserValidateStatus get no listener and serve only for display.
		view = finder.findRequiredView(source, R.id.user_name, "field 'mUserName'");
		target.mUserName = finder.castView(view, R.id.user_name, "field 'mUserName'");
		view = finder.findRequiredView(source, R.id.user_validate_status, "field 'mUserValidateStatus'");
		target.mUserValidateStatus = finder.castView(view, R.id.user_validate_status, "field 'mUserValidateStatus'");
		// The balance and rooms views are both fields and click targets: the fragment writes their
		// text and also opens screens from them.
		view = finder.findRequiredView(source, R.id.user_rewarded, "field 'mUserRewarded' and method 'userRewarded'");
		target.mUserRewarded = finder.castView(view, R.id.user_rewarded, "field 'mUserRewarded'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(android.view.View v) {
				target.openBalance();
			}
		});
		view = finder.findRequiredView(source, R.id.user_rooms_joined, "field 'mUserRoomsJoined' and method 'userRoomsJoined'");
		target.mUserRoomsJoined = finder.castView(view, R.id.user_rooms_joined, "field 'mUserRoomsJoined'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(android.view.View v) {
				target.openRoomsJoined();
			}
		});
		view = finder.findRequiredView(source, R.id.tag_group, "field 'mTagGroup'");
		target.mTagGroup = finder.castView(view, R.id.tag_group, "field 'mTagGroup'");
		// From here on the ids are bound only for clicks, so the fragment keeps no reference to
		// these buttons.
		view = finder.findRequiredView(source, R.id.btn_user_tag, "method 'userTag'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(android.view.View v) {
				target.pickTags();
			}
		});
		view = finder.findRequiredView(source, R.id.btn_user_footprint, "method 'userFootprint'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(android.view.View v) {
				target.openFootprint();
			}
		});
		view = finder.findRequiredView(source, R.id.btn_user_address, "method 'userAddress'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(android.view.View v) {
				target.openAddress();
			}
		});
		view = finder.findRequiredView(source, R.id.btn_user_wallet, "method 'userWallet'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(android.view.View v) {
				target.openWallet();
			}
		});
	}

	/**
	 * Only the fields are cleared; the click listeners set in inject remain on the views
	 * themselves.
	 */
	@Override public void reset(T target) {
		target.mUserBg = null;
		target.mUserAvatar = null;
		target.mUserName = null;
		target.mUserValidateStatus = null;
		target.mUserRewarded = null;
		target.mUserRoomsJoined = null;
		target.mTagGroup = null;
	}
}
