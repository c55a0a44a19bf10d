/*
 * Binds TagFragment's six view fields from an inflated view hierarchy and wires the post button to
 * postTag. inject looks each view up by id through the Finder, casts it to the field's type and
 * stores it in the fragment. reset nulls the same six fields, so the fragment holds no views after
 * it runs. Clicks reach the fragment through PostTagClickListener, which keeps the fragment it was
 * built with.
 */
package com.meldavex.stars.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meldavex.stars.R;
import com.meldavex.stars.view.TagView;

public class TagFragment$$ViewInjector<T extends TagFragment> implements ButterKnife.Injector<T> {

  @Override
  public void inject(final ButterKnife.Finder finder, T fragment, Object source) {

    // findRequiredView fails when the id is absent, and castView fails when the view has another
    // type; the quoted string names the field in that error, so each step needs the layout to hold
    // a view of the declared type under this id.
    fragment.mHotTags = (TagView) finder
            .castView(
                    (View) finder
                            .findRequiredView(source, R.id.hot_tags,
                                    "field 'mHotTags'"
                            ), R.id.hot_tags, "field 'mHotTags'"
            );

    fragment.mMyTags = (TagView) finder
            .castView(
                    (View) finder
                            .findRequiredView(source, R.id.my_tags,
                                    "field 'mMyTags'"
                            ), R.id.my_tags, "field 'mMyTags'"
            );

    fragment.mTagTitle = (TextView)
            finder.castView(
                    (View) finder
                            .findRequiredView(source, R.id.tag_title, "field 'mTagTitle'"),
                    R.id.tag_title, "field 'mTagTitle'"
            );

    fragment.mTagProverbs = (TextView)
            finder.castView((View) finder
                            .findRequiredView(source, R.id.tag_proverbs, "field 'mTagProverbs'"),
                    R.id.tag_proverbs, "field 'mTagProverbs'"
            );

    fragment.mLiked = (CheckBox)
            finder.castView(
                    (View) finder
                            .findRequiredView(source, R.id.tag_like, "field 'mLiked'"),
                    R.id.tag_like, "field 'mLiked'"
            );

    fragment.mTagProverbsFrom = (TextView)
            finder.castView(
                    (View) finder
                            .findRequiredView(source, R.id.tag_from, "field 'mTagProverbsFrom'"),
                    R.id.tag_from, "field 'mTagProverbsFrom'"
            );

    ((View) finder
            .findRequiredView(source, R.id.btn_post_tag, "method 'postTag'"))
            .setOnClickListener(
                    new PostTagClickListener(this, fragment)
            );
  }

  @Override
  public void reset(T fragment) {

    // Only the six injected fields are cleared; the click listener set at the end of inject stays
    // on the button.
    fragment.mHotTags = null;
    fragment.mMyTags = null;
    fragment.mTagTitle = null;
    fragment.mTagProverbs = null;
    fragment.mLiked = null;
    fragment.mTagProverbsFrom = null;
  }

  /**
   * Routes a click on btn_post_tag, attached at the end of inject, to the fragment's postTag; the
   * debouncing base drops a repeat click while the previous one is still being handled.
   */
  static class PostTagClickListener extends DebouncingOnClickListener {
    final TagFragment$$ViewInjector injector;
    final TagFragment fragment;

    PostTagClickListener(TagFragment$$ViewInjector injector, TagFragment fragment) {

      this.injector = injector;
      this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {

      fragment.postTag();
    }

  }
}
