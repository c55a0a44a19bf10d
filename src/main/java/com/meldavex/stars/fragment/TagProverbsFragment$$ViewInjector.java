/*
 * Binds TagProverbsFragment's five view fields, the proverb input, its counter and three notice
 * texts, from an inflated hierarchy, and routes the submit button to submit. inject resolves each
 * id through the Finder and casts the view to the field's type. reset nulls the same five fields.
 * SubmitClickListener carries the fragment into the click path.
 */
package com.meldavex.stars.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meldavex.stars.R;

public class TagProverbsFragment$$ViewInjector<T extends TagProverbsFragment> implements ButterKnife.Injector<T> {

  @Override
  public void inject(ButterKnife.Finder finder, T fragment, Object source) {

    // Each lookup fails when the id is missing or the view is not of the cast type, with the
    // quoted string naming the field in the error; here tag_proverbs must be an EditText, while
    // TagFragment binds the same id as a TextView.
    fragment.mTagProverbs = (EditText)
            finder.castView((View) finder
                            .findRequiredView(source, R.id.tag_proverbs, "field 'mTagProverbs'"),
                    R.id.tag_proverbs, "field 'mTagProverbs'"
            );

    fragment.mCounter = (TextView)
            finder.castView((View) finder
                            .findRequiredView(source, R.id.tag_proverbs_counter, "field 'mCounter'"),
                    R.id.tag_proverbs_counter, "field 'mCounter'"
            );

    fragment.mTagProverbsNoticeTime = (TextView)
            finder.castView((View) finder
                            .findRequiredView(source, R.id.tag_proverbs_notice_time, "field 'mTagProverbsNoticeTime'"),
                    R.id.tag_proverbs_notice_time, "field 'mTagProverbsNoticeTime'"
            );

    fragment.mTagProverbsNoticeMessage = (TextView)
            finder.castView((View) finder
                            .findRequiredView(source, R.id.tag_proverbs_notice_message, "field 'mTagProverbsNoticeMessage'"),
                    R.id.tag_proverbs_notice_message, "field 'mTagProverbsNoticeMessage'"
            );

    fragment.mTagProverbsNoticeShow = (TextView)
            finder.castView((View) finder
                            .findRequiredView(source, R.id.tag_proverbs_notice_show, "field 'mTagProverbsNoticeShow'"),
                    R.id.tag_proverbs_notice_show, "field 'mTagProverbsNoticeShow'"
            );

    ((View) finder
            .findRequiredView(source, R.id.btn_submit, "method 'submit'"))
            .setOnClickListener(
                    new SubmitClickListener(this, fragment)
            );
  }

  @Override
  public void reset(T fragment) {

    fragment.mTagProverbs = null;
    fragment.mCounter = null;
    fragment.mTagProverbsNoticeTime = null;
    fragment.mTagProverbsNoticeMessage = null;
    fragment.mTagProverbsNoticeShow = null;
  }

  /**
   * A click on btn_submit reaches submit through this listener; its debouncing base drops a repeat
   * click while the previous one is still being handled.
   */
  static class SubmitClickListener extends DebouncingOnClickListener {
    final TagProverbsFragment$$ViewInjector injector;
    final TagProverbsFragment fragment;

    SubmitClickListener(TagProverbsFragment$$ViewInjector injector, TagProverbsFragment fragment) {

      this.injector = injector;
      this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {

      fragment.submit();
    }

  }
}
