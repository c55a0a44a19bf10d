/*
 * Binds WalletFragment's five view fields to views looked up by id in the source, after the base
 * injector has bound the inherited ones. It also wires the withdraw button to openWithdraw through
 * a debouncing click listener. reset clears the same five fields after the base reset.
 */
package com.meldavex.stars.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldavex.stars.R;

public class WalletFragment$$ViewInjector<T extends WalletFragment> extends com.meldavex.stars.fragment.BaseContainerFragment$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // The base class binds its own fields first, so the inherited views are already set when this
    // class's fields are filled.
    super.inject(finder, target, source);

    View view;
    // findRequiredView fails when the id is absent, and the quoted text names the member in that
    // error. castView casts to the field's declared type.
    view = finder.findRequiredView(source, R.id.user_avatar, "field 'mUserAvatar'");
    target.mUserAvatar = finder.castView(view, R.id.user_avatar, "field 'mUserAvatar'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.user_name, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.user_validate_status, "field 'mUserValidate'");
    target.mUserValidate = finder.castView(view, R.id.user_validate_status, "field 'mUserValidate'");
    view = finder.findRequiredView(source, R.id.user_balance, "field 'mUserBalance'");
    target.mUserBalance = finder.castView(view, R.id.user_balance, "field 'mUserBalance'");
    view = finder.findRequiredView(source, R.id.wallet_view, "field 'mWalletView'");
    target.mWalletView = finder.castView(view, R.id.wallet_view, "field 'mWalletView'");
    view = finder.findRequiredView(source, R.id.btn_withdraw, "method 'withDraw'");
    // The button is not kept in a field. Only its listener refers to target, which is why reset
    // has nothing to clear for it.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.openWithdraw();
        }
      });
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mUserAvatar = null;
    target.mUserName = null;
    target.mUserValidate = null;
    target.mUserBalance = null;
    target.mWalletView = null;
  }
}
