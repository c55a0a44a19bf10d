/*
 * Binds the register screen's avatar image, nickname field and tags field by id onto the
 * activity's fields. It also attaches debounced click listeners that call pickAvatar, selectTags
 * and getToken. reset clears the three field references.
 */
package com.meldavex.stars.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meldavex.stars.R;

public class RegisterNextActivity$$ViewInjector<T extends RegisterNextActivity> extends BaseActivity2$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Base-class bindings run first. Each findRequiredView then fails with the quoted description,
    // naming the field or method, if that id is absent from the layout.
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'pickAvatar'");
    target.mIvAvatar = finder.castView(view, R.id.iv_avatar, "field 'mIvAvatar'");
    // DebouncingOnClickListener forwards a tap to doClick, which then calls the activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.pickAvatar();
      }
    });
    view = finder.findRequiredView(source, R.id.et_nickname, "field 'mEtNickName'");
    target.mEtNickName = finder.castView(view, R.id.et_nickname, "field 'mEtNickName'");
    view = finder.findRequiredView(source, R.id.et_tags, "field 'mEtTags'");
    target.mEtTags = finder.castView(view, R.id.et_tags, "field 'mEtTags'");
    view = finder.findRequiredView(source, R.id.btn_go_to_tags, "method 'selectTags'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.selectTags();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_finish, "method 'getToken'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.getToken();
      }
    });
  }

  /**
   * Only the view fields are nulled. The click listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    super.reset(target);

    target.mIvAvatar = null;
    target.mEtNickName = null;
    target.mEtTags = null;
  }
}
