/*
 * Binds the views of the name-card layout to the public fields of a GroupNameCardFragment and
 * hooks three click handlers to it, as ButterKnife does for the @InjectView and @OnClick
 * annotations. inject runs once the layout is inflated: it looks each id up in the source view,
 * casts the view to the field's type and stores it. reset clears every field again. The quoted
 * strings name the field or method in the error raised when a required view is missing or has the
 * wrong type.
 */
package com.meldavex.stars.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rey.material.widget.Button;
import com.meldavex.stars.R;

public class GroupNameCardFragment$$ViewInjector<T extends com.meldavex.stars.fragment.GroupNameCardFragment> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required, so a layout lacking any of these ids fails here instead of leaving a
   * null field. The one local view is reused for each id in turn.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'mBackGround'");
    target.mBackGround = finder.castView(view, R.id.container, "field 'mBackGround'");
    view = finder.findRequiredView(source, R.id.user_avatar, "field 'mUserAvatar'");
    target.mUserAvatar = finder.castView(view, R.id.user_avatar, "field 'mUserAvatar'");
    view = finder.findRequiredView(source, R.id.origin_view, "field 'mOriginView'");
    // Fields declared as plain View (this one, mEditView, mBtnEdit and mBtnEditHead) are assigned
    // directly, without castView.
    target.mOriginView = view;
    view = finder.findRequiredView(source, R.id.user_name, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.user_name, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.user_status, "field 'mUserStatus'");
    target.mUserStatus = finder.castView(view, R.id.user_status, "field 'mUserStatus'");
    view = finder.findRequiredView(source, R.id.name_card_lucky_money_desc, "field 'mUserLuckyMoney'");
    target.mUserLuckyMoney = finder.castView(view, R.id.name_card_lucky_money_desc, "field 'mUserLuckyMoney'");
    view = finder.findRequiredView(source, R.id.name_card_gua_zi_desc, "field 'mUserGuazi'");
    target.mUserGuazi = finder.castView(view, R.id.name_card_gua_zi_desc, "field 'mUserGuazi'");
    // btn_switch is both a field and a click target, so the same found view is cast for the field
    // and then given the listener below.
    view = finder.findRequiredView(source, R.id.btn_switch, "field 'mBtnSwitch' and method 'switchIdentity'");
    target.mBtnSwitch = finder.castView(view, R.id.btn_switch, "field 'mBtnSwitch'");
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap reaches switchIdentity once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.switchIdentity();
        }
      });
    view = finder.findRequiredView(source, R.id.edit_view, "field 'mEditView'");
    target.mEditView = view;
    view = finder.findRequiredView(source, R.id.et_nickname, "field 'mNickNameEdit'");
    target.mNickNameEdit = finder.castView(view, R.id.et_nickname, "field 'mNickNameEdit'");
    view = finder.findRequiredView(source, R.id.edit_tip, "field 'mNickNameEditLeftTip'");
    target.mNickNameEditLeftTip = finder.castView(view, R.id.edit_tip, "field 'mNickNameEditLeftTip'");
    view = finder.findRequiredView(source, R.id.btn_edit, "field 'mBtnEdit' and method 'edit'");
    target.mBtnEdit = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.edit();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_edit_head, "field 'mBtnEditHead'");
    target.mBtnEditHead = view;
    // btn_close is bound only for its click handler and no field keeps it, which is why reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_close, "method 'close'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.close();
        }
      });
  }

  /**
   * Nulls each field set in inject so the fragment no longer references the old view tree; the
   * click listeners stay attached to the views themselves.
   */
  @Override public void reset(T target) {
    target.mBackGround = null;
    target.mUserAvatar = null;
    target.mOriginView = null;
    target.mUserName = null;
    target.mUserStatus = null;
    target.mUserLuckyMoney = null;
    target.mUserGuazi = null;
    target.mBtnSwitch = null;
    target.mEditView = null;
    target.mNickNameEdit = null;
    target.mNickNameEditLeftTip = null;
    target.mBtnEdit = null;
    target.mBtnEditHead = null;
  }
}
