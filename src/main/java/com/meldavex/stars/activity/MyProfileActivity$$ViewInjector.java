/*
 * Generated ButterKnife injector for MyProfileActivity: after the base class binds its own views,
 * inject looks up each required view in the source and casts it into the activity's public fields.
 * It then attaches one click listener per button, each forwarding to one activity method. reset
 * clears those fields again. The listener classes hold only the activity and this injector and
 * carry no other state, so every click does nothing except call the matching activity method.
 */
package com.meldavex.stars.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meldavex.stars.R;

public class MyProfileActivity$$ViewInjector<T extends MyProfileActivity> extends BaseActivity2$$ViewInjector<T> {
  /**
   * Runs after the layout exists; each findRequiredView call names the field or method in its
   * message so a missing id can be traced to it. The field bindings come before the click wiring,
   * but the two groups do not depend on each other.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // The BaseActivity2 bindings must be in place first, since this class only adds the profile
    // screen's views on top of them.
    super.inject(finder, target, source);

    View view;
    // The field names the user_name_desc text view and is unrelated to the btn_user_name button
    // wired further down.
    view = finder.findRequiredView(source, R.id.user_name_desc, "field 'mUserName'");
		target.mUserName = finder.castView(view, R.id.user_name_desc, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.user_avatar, "field 'mUserAvatar'");
		target.mUserAvatar = finder.castView(view, R.id.user_avatar, "field 'mUserAvatar'");
    view = finder.findRequiredView(source, R.id.user_follow_desc, "field 'mUserFollow'");
		target.mUserFollow = finder.castView(view, R.id.user_follow_desc, "field 'mUserFollow'");
    view = finder.findRequiredView(source, R.id.user_fans_desc, "field 'mUserFans'");
		target.mUserFans = finder.castView(view, R.id.user_fans_desc, "field 'mUserFans'");
    view = finder.findRequiredView(source, R.id.user_telephone_desc, "field 'mUserTelephone'");
		target.mUserTelephone = finder.castView(view, R.id.user_telephone_desc, "field 'mUserTelephone'");
    view = finder.findRequiredView(source, R.id.user_login_pass_desc, "field 'mUserPass'");
		target.mUserPass = finder.castView(view, R.id.user_login_pass_desc, "field 'mUserPass'");
    view = finder.findRequiredView(source, R.id.user_pay_pass_desc, "field 'mUserPayPass'");
		target.mUserPayPass = finder.castView(view, R.id.user_pay_pass_desc, "field 'mUserPayPass'");
    view = finder.findRequiredView(source, R.id.user_validate_desc, "field 'mUserValidate'");
		target.mUserValidate = finder.castView(view, R.id.user_validate_desc, "field 'mUserValidate'");


    // Each button is looked up again by its own id; the view variable is reused, so it only ever
    // points to the view being wired at that moment.
    view = finder.findRequiredView(source, R.id.btn_user_avatar, "method 'changeAvatar'");
		// The listener is given this injector and the target activity; only the activity is used
		// when a click is handled.
		view.setOnClickListener(new AvatarClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_user_login_pass, "method 'showResetPasswordDialogFragment'");
		view.setOnClickListener(new LoginPasswordClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_user_pay_pass, "method 'showResetPaymentPasswordDialogFragment'");
		view.setOnClickListener(new PaymentPasswordClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_user_logout, "method 'preLogout'");
		view.setOnClickListener(new LogoutClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_user_name, "method 'changeUserName'");
		view.setOnClickListener(new UserNameClickListener(this, target));

  }

  /**
   * Only the view fields are nulled; the click listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    // The base class clears its own bindings first, mirroring the order used in inject.
    super.reset(target);

		target.mUserName = null;
		target.mUserAvatar = null;
		target.mUserFollow = null;
		target.mUserFans = null;
		target.mUserTelephone = null;
		target.mUserPass = null;
		target.mUserPayPass = null;
		target.mUserValidate = null;
  }

  /**
   * ButterKnife's DebouncingOnClickListener hands clicks to doClick; the other four listener
   * classes below follow the same pattern, each with a different target method.
   */
  static class AvatarClickListener extends DebouncingOnClickListener {
    /**
     * This reference is stored but never read in doClick.
     */
    final MyProfileActivity$$ViewInjector injector;
    final MyProfileActivity activity;

    AvatarClickListener(MyProfileActivity$$ViewInjector injector, MyProfileActivity activity) {
      this.injector = injector;
      this.activity = activity;
    }

    @Override public void doClick(View view) {
      activity.changeAvatar();
    }
  }

  static class LoginPasswordClickListener extends DebouncingOnClickListener {
    final MyProfileActivity$$ViewInjector injector;
    final MyProfileActivity activity;

    LoginPasswordClickListener(MyProfileActivity$$ViewInjector injector, MyProfileActivity activity) {
      this.injector = injector;
      this.activity = activity;
    }

    @Override public void doClick(View view) {
      activity.showResetPasswordDialogFragment();
    }
  }

  static class PaymentPasswordClickListener extends DebouncingOnClickListener {
    final MyProfileActivity$$ViewInjector injector;
    final MyProfileActivity activity;

    PaymentPasswordClickListener(MyProfileActivity$$ViewInjector injector, MyProfileActivity activity) {
      this.injector = injector;
      this.activity = activity;
    }

    @Override public void doClick(View view) {
      activity.showResetPaymentPasswordDialogFragment();
    }
  }

  static class LogoutClickListener extends DebouncingOnClickListener {
    final MyProfileActivity$$ViewInjector injector;
    final MyProfileActivity activity;

    LogoutClickListener(MyProfileActivity$$ViewInjector injector, MyProfileActivity activity) {
      this.injector = injector;
      this.activity = activity;
    }

    @Override public void doClick(View view) {
      activity.preLogout();
    }
  }

  static class UserNameClickListener extends DebouncingOnClickListener {
    final MyProfileActivity$$ViewInjector injector;
    final MyProfileActivity activity;

    UserNameClickListener(MyProfileActivity$$ViewInjector injector, MyProfileActivity activity) {
      this.injector = injector;
      this.activity = activity;
    }

    @Override public void doClick(View view) {
      activity.changeUserName();
    }
  }
}
