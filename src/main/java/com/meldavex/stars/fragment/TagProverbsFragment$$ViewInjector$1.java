package com.meldavex.stars.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Routes clicks on btn_submit to submit. The base class ignores rapid repeat clicks.
 */
class TagProverbsFragment$$ViewInjector$1 extends DebouncingOnClickListener {
  final TagProverbsFragment$$ViewInjector injector;
  final TagProverbsFragment fragment;

  TagProverbsFragment$$ViewInjector$1(TagProverbsFragment$$ViewInjector injector, TagProverbsFragment fragment) {

    this.injector = injector;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {

    fragment.submit();
  }

}
