package com.meldavex.stars.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Routes clicks on btn_post_tag to postTag. The base class ignores rapid repeat clicks.
 */
class TagFragment$$ViewInjector$1 extends DebouncingOnClickListener {
  final TagFragment$$ViewInjector injector;
  final TagFragment fragment;

  TagFragment$$ViewInjector$1(TagFragment$$ViewInjector injector, TagFragment fragment) {

    this.injector = injector;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {

    fragment.postTag();
  }

}
