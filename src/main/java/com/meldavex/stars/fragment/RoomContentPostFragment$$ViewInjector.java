/*
 * Binds the views and click handlers of a RoomContentPostFragment through ButterKnife. inject
 * looks up three views by id, stores them in the fragment's public fields, and then attaches one
 * listener per clickable id. Each listener forwards to the matching fragment method. reset nulls
 * the stored fields again. The six nested listener classes share one shape: each holds the
 * fragment passed at inject time and calls one method on it from doClick. inject must run before
 * the fragment touches its view fields.
 */
package com.meldavex.stars.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meldavex.stars.R;

public class RoomContentPostFragment$$ViewInjector<T extends RoomContentPostFragment>
  implements ButterKnife.Injector<T>
{
  /**
   * findRequiredView fails with an error quoting the description string when an id is absent from
   * source, so every id listed here must exist in the fragment's layout.
   */
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    target.mPostLayout = ((View)finder.findRequiredView(source, R.id.post_layout, "field 'mPostLayout'"));
    // castView checks that the found view is an EditText and reports the same description on a
    // type mismatch.
    target.mPostText = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_post_text, "field 'mPostText'"), R.id.et_post_text, "field 'mPostText'"));
    target.mOptionBenefits = ((View)finder.findRequiredView(source, R.id.option_benefits, "field 'mOptionBenefits' and method 'benefits'"));
    // The benefits view is both stored and clickable, so its listener goes onto the field just set
    // rather than onto a second lookup.
    target.mOptionBenefits.setOnClickListener(new BenefitsClickListener(this, target));
    ((View)finder.findRequiredView(source, R.id.option_gallery, "method 'gallery'")).setOnClickListener(new GalleryClickListener(this, target));
    ((View)finder.findRequiredView(source, R.id.option_camera, "method 'camera'")).setOnClickListener(new CameraClickListener(this, target));
    ((View)finder.findRequiredView(source, R.id.option_vote, "method 'vote'")).setOnClickListener(new VoteClickListener(this, target));
    ((View)finder.findRequiredView(source, R.id.btn_post_option, "method 'switchPostLayout'")).setOnClickListener(new SwitchPostLayoutClickListener(this, target));
    ((View)finder.findRequiredView(source, R.id.btn_post, "method 'post'")).setOnClickListener(new PostClickListener(this, target));
  }
  
  /**
   * Clears only the three stored fields; the listeners are left attached to their views.
   */
  @Override
  public void reset(T target)
  {
    target.mPostLayout = null;
    target.mPostText = null;
    target.mOptionBenefits = null;
  }

  /**
   * Clicks pass through DebouncingOnClickListener, which drops clicks arriving while an earlier
   * one is still pending, before reaching benefits on the captured fragment.
   */
  static class BenefitsClickListener
    extends DebouncingOnClickListener
  {
    final RoomContentPostFragment$$ViewInjector injector;
    final RoomContentPostFragment fragment;

    BenefitsClickListener(RoomContentPostFragment$$ViewInjector injector, RoomContentPostFragment fragment)
    {
      this.injector = injector;
      this.fragment = fragment;
    }

    @Override
    public void doClick(View view)
    {
      this.fragment.benefits();
    }
  }

  static class GalleryClickListener
    extends DebouncingOnClickListener
  {
    final RoomContentPostFragment$$ViewInjector injector;
    final RoomContentPostFragment fragment;

    GalleryClickListener(RoomContentPostFragment$$ViewInjector injector, RoomContentPostFragment fragment)
    {
      this.injector = injector;
      this.fragment = fragment;
    }

    @Override
    public void doClick(View view)
    {
      this.fragment.gallery();
    }
  }

  static class CameraClickListener
    extends DebouncingOnClickListener
  {
    final RoomContentPostFragment$$ViewInjector injector;
    final RoomContentPostFragment fragment;

    CameraClickListener(RoomContentPostFragment$$ViewInjector injector, RoomContentPostFragment fragment)
    {
      this.injector = injector;
      this.fragment = fragment;
    }

    @Override
    public void doClick(View view)
    {
      this.fragment.camera();
    }
  }

  static class VoteClickListener
    extends DebouncingOnClickListener
  {
    final RoomContentPostFragment$$ViewInjector injector;
    final RoomContentPostFragment fragment;

    VoteClickListener(RoomContentPostFragment$$ViewInjector injector, RoomContentPostFragment fragment)
    {
      this.injector = injector;
      this.fragment = fragment;
    }

    @Override
    public void doClick(View view)
    {
      this.fragment.vote();
    }
  }

  static class SwitchPostLayoutClickListener
    extends DebouncingOnClickListener
  {
    final RoomContentPostFragment$$ViewInjector injector;
    final RoomContentPostFragment fragment;

    SwitchPostLayoutClickListener(RoomContentPostFragment$$ViewInjector injector, RoomContentPostFragment fragment)
    {
      this.injector = injector;
      this.fragment = fragment;
    }

    @Override
    public void doClick(View view)
    {
      this.fragment.switchPostLayout();
    }
  }

  /**
   * Same shape as the other listeners; a debounced click here sends the typed text through the
   * fragment's post method.
   */
  static class PostClickListener
    extends DebouncingOnClickListener
  {
    final RoomContentPostFragment$$ViewInjector injector;
    final RoomContentPostFragment fragment;

    PostClickListener(RoomContentPostFragment$$ViewInjector injector, RoomContentPostFragment fragment)
    {
      this.injector = injector;
      this.fragment = fragment;
    }

    @Override
    public void doClick(View view)
    {
      this.fragment.post();
    }
  }
}
