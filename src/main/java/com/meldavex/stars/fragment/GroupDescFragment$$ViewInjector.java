/*
 * Connects the views of the group description layout to the matching fields of a GroupDescFragment
 * and routes clicks on seven of them to fragment methods. inject resolves each view by id from the
 * given source, casts it where the field needs a narrower type, and attaches debounced click
 * listeners. reset later clears the view fields again. Every lookup is a required one, so any of
 * these ids missing from the layout stops injection with an error that quotes the description
 * string.
 */
package com.meldavex.stars.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meldavex.stars.R;

/**
 * The type parameter lets the same injector serve subclasses of GroupDescFragment, because it only
 * touches fields and methods the base fragment declares.
 */
public class GroupDescFragment$$ViewInjector<T extends GroupDescFragment> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // castView converts the found View to the declared field type, and a failed cast is reported
    // with the same id and description as the lookup.
    target.mGroupAvatar = finder.castView(finder.findRequiredView(source, R.id.group_avatar, "field 'mGroupAvatar'"), R.id.group_avatar, "field 'mGroupAvatar'");
    // Fields declared as plain View need no cast, so the looked-up view is assigned directly.
    target.mGroupNameView = finder.findRequiredView(source, R.id.group_desc_name_view, "field 'mGroupNameView'");
    target.mGroupName = finder.castView(finder.findRequiredView(source, R.id.group_desc_name, "field 'mGroupName'"), R.id.group_desc_name, "field 'mGroupName'");
    target.mGroupMasterAvatar = finder.castView(finder.findRequiredView(source, R.id.group_desc_master_avatar, "field 'mGroupMasterAvatar'"), R.id.group_desc_master_avatar, "field 'mGroupMasterAvatar'");
    target.mGroupMaster = finder.castView(finder.findRequiredView(source, R.id.group_desc_master, "field 'mGroupMaster'"), R.id.group_desc_master, "field 'mGroupMaster'");
    target.mGroupMember = finder.castView(finder.findRequiredView(source, R.id.group_desc_member, "field 'mGroupMember'"), R.id.group_desc_member, "field 'mGroupMember'");
    target.mGroupMemberAmount = finder.castView(finder.findRequiredView(source, R.id.group_desc_member_amount, "field 'mGroupMemberAmount'"), R.id.group_desc_member_amount, "field 'mGroupMemberAmount'");
    target.mGroupInfoView = finder.findRequiredView(source, R.id.group_desc_info_view, "field 'mGroupInfoView'");
    target.mGroupInfo = finder.castView(finder.findRequiredView(source, R.id.group_desc_info, "field 'mGroupInfo'"), R.id.group_desc_info, "field 'mGroupInfo'");
    target.mGroupCreateTime = finder.castView(finder.findRequiredView(source, R.id.group_desc_create_time, "field 'mGroupCreateTime'"), R.id.group_desc_create_time, "field 'mGroupCreateTime'");
    target.mGroupJoinedView = finder.findRequiredView(source, R.id.group_joined_option_view, "field 'mGroupJoinedView'");
    target.mGroupNickName = finder.castView(finder.findRequiredView(source, R.id.group_desc_nick_name, "field 'mGroupNickName'"), R.id.group_desc_nick_name, "field 'mGroupNickName'");
    target.mNotifySwitch = finder.castView(finder.findRequiredView(source, R.id.notify_switch, "field 'mNotifySwitch'"), R.id.notify_switch, "field 'mNotifySwitch'");
    // One lookup serves both the field and the click listener, and the local view variable is
    // reused for each later binding.
    View view = finder.findRequiredView(source, R.id.btn_leave, "field 'mBtnLeave' and method 'exit'");
    target.mBtnLeave = finder.castView(view, R.id.btn_leave, "field 'mBtnLeave'");
    // The debouncing base class drops a click that follows another too quickly, so a double tap
    // cannot run onExitClick twice before its dialog appears.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExitClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_join, "field 'mBtnJoin' and method 'join'");
    target.mBtnJoin = finder.castView(view, R.id.btn_join, "field 'mBtnJoin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onJoinClick();
      }
    });
    // The back button, member row, report row, nickname row and share row have no field and are
    // bound only for their click handlers.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.group_desc_member_view, "method 'memberList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openMemberList();
      }
    });
    view = finder.findRequiredView(source, R.id.group_desc_report_view, "method 'report'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reportGroup();
      }
    });
    view = finder.findRequiredView(source, R.id.group_desc_nick_name_view, "method 'me'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNickNameClick();
      }
    });
    view = finder.findRequiredView(source, R.id.group_desc_share_view, "method 'share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClick();
      }
    });
  }

  /**
   * Only the fields are nulled here; the click listeners stay attached to the views and still hold
   * the target.
   */
  @Override
  public void reset(T target) {
    target.mGroupAvatar = null;
    target.mGroupNameView = null;
    target.mGroupName = null;
    target.mGroupMasterAvatar = null;
    target.mGroupMaster = null;
    target.mGroupMember = null;
    target.mGroupMemberAmount = null;
    target.mGroupInfoView = null;
    target.mGroupInfo = null;
    target.mGroupCreateTime = null;
    target.mGroupJoinedView = null;
    target.mGroupNickName = null;
    target.mNotifySwitch = null;
    target.mBtnLeave = null;
    target.mBtnJoin = null;
  }
}
