/*
 * Binds VoteActivity's title field, deadline button and label, scroll view and option container
 * from the layout into its public fields, and wires the add-option and submit buttons to addOption
 * and submitVote. The base BaseActivity2 bindings run first. reset nulls the same fields so the
 * activity no longer holds those views.
 */
package com.meldavex.stars.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meldavex.stars.R;

public class VoteActivity$$ViewInjector<T extends VoteActivity> extends BaseActivity2$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs the base injector first so inherited views are bound before this activity's own.
    super.inject(finder, target, source);

    View view;
    // findRequiredView fails if the id is missing from the layout; the quoted text names the field
    // in that error.
    view = finder.findRequiredView(source, R.id.content_scroll, "field 'mContentScroll'");
    target.mContentScroll = finder.castView(view, R.id.content_scroll, "field 'mContentScroll'");
    view = finder.findRequiredView(source, R.id.et_vote_name, "field 'mVoteName'");
    target.mVoteName = finder.castView(view, R.id.et_vote_name, "field 'mVoteName'");
    view = finder.findRequiredView(source, R.id.btn_deadline, "field 'mBtnVoteDeadline'");
    // mBtnVoteDeadline is declared as a plain View, so no cast is needed.
    target.mBtnVoteDeadline = view;
    view = finder.findRequiredView(source, R.id.tv_deadline, "field 'mDeadline'");
    target.mDeadline = finder.castView(view, R.id.tv_deadline, "field 'mDeadline'");
    view = finder.findRequiredView(source, R.id.vote_group, "field 'mVoteGroup'");
    target.mVoteGroup = finder.castView(view, R.id.vote_group, "field 'mVoteGroup'");
    view = finder.findRequiredView(source, R.id.btn_add_vote_option, "method 'addOption'");
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap adds one option
    // rather than two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.addOption();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'vote'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.submitVote();
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views.
   */
  @Override public void reset(T target) {
    super.reset(target);

    target.mContentScroll = null;
    target.mVoteName = null;
    target.mBtnVoteDeadline = null;
    target.mDeadline = null;
    target.mVoteGroup = null;
  }
}
