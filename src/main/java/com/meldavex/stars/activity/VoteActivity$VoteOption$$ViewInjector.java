/*
 * Binds one vote option row's description field and close button from its inflated row view into
 * the VoteOption's fields, and reset clears both; VoteOption passes the row view as the source.
 */
package com.meldavex.stars.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.meldavex.stars.R;

public class VoteActivity$VoteOption$$ViewInjector<T extends VoteActivity.VoteOption> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_vote_desc, "field 'voteDesc'");
    target.voteDesc = finder.castView(view, R.id.et_vote_desc, "field 'voteDesc'");
    view = finder.findRequiredView(source, R.id.btn_close, "field 'close'");
    // close is a plain View, so it needs no cast.
    target.close = view;
  }

  @Override public void reset(T target) {
    target.voteDesc = null;
    target.close = null;
  }
}
