/*
 * ButterKnife view binding for GroupCreateActivity. inject finds the two text fields and the
 * create button in the inflated views and wires them to the activity, and reset clears the field
 * references again. Both let the base injector handle the inherited views first.
 */
package com.meldavex.stars.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meldavex.stars.R;

/**
 * Binds the name and announcement fields after the base toolbar; the create button runs
 * createGroup.
 */
public class GroupCreateActivity$$ViewInjector<T extends GroupCreateActivity> extends BaseActivity2$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // The base injector runs first, so the inherited bindings are in place before these.
    super.inject(finder, target, source);

    View view;
    // findRequiredView throws if the id is not in the layout, and the quoted text names the member
    // in that error.
    view = finder.findRequiredView(source, R.id.group_name, "field 'mGroupName'");
    target.mGroupName = (EditText) finder.castView(view, R.id.group_name, "field 'mGroupName'");
    view = finder.findRequiredView(source, R.id.group_announcement, "field 'mGroupAnnouncement'");
    target.mGroupAnnouncement = (EditText) finder.castView(view, R.id.group_announcement, "field 'mGroupAnnouncement'");
    view = finder.findRequiredView(source, R.id.btn_create, "method 'createGroup'");
    // DebouncingOnClickListener drops a click that follows too closely on the one before, so a
    // double tap does not run createGroup twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.createGroup();
        }
      });
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mGroupName = null;
    target.mGroupAnnouncement = null;
  }
}
