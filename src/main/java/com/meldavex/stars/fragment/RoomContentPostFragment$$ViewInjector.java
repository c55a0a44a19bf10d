package com.meldavex.stars.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.meldavex.stars.R;

/**
 * Binds the fragment's view fields and click handlers from its layout. inject must run before any
 * bound field is read. reset nulls the fields so the views are not held after the view is gone.
 */
public class RoomContentPostFragment$$ViewInjector<T extends RoomContentPostFragment>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    target.mPostLayout = ((View)finder.findRequiredView(source, R.id.post_layout, "field 'mPostLayout'"));
    target.mPostText = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_post_text, "field 'mPostText'"), R.id.et_post_text, "field 'mPostText'"));
    // This view is both a field and a click target, so the listener is set through the stored
    // reference.
    target.mOptionBenefits = ((View)finder.findRequiredView(source, R.id.option_benefits, "field 'mOptionBenefits' and method 'benefits'"));
    target.mOptionBenefits.setOnClickListener(new RoomContentPostFragment$$ViewInjector$1(this, target));
    ((View)finder.findRequiredView(source, R.id.option_gallery, "method 'gallery'")).setOnClickListener(new RoomContentPostFragment$$ViewInjector$2(this, target));
    ((View)finder.findRequiredView(source, R.id.option_camera, "method 'camera'")).setOnClickListener(new RoomContentPostFragment$$ViewInjector$3(this, target));
    ((View)finder.findRequiredView(source, R.id.option_vote, "method 'vote'")).setOnClickListener(new RoomContentPostFragment$$ViewInjector$4(this, target));
    ((View)finder.findRequiredView(source, R.id.btn_post_option, "method 'switchPostLayout'")).setOnClickListener(new RoomContentPostFragment$$ViewInjector$5(this, target));
    ((View)finder.findRequiredView(source, R.id.btn_post, "method 'post'")).setOnClickListener(new RoomContentPostFragment$$ViewInjector$6(this, target));
  }
  
  /**
   * Only the fields are cleared; the listeners stay attached to the views.
   */
  @Override
  public void reset(T target)
  {
    target.mPostLayout = null;
    target.mPostText = null;
    target.mOptionBenefits = null;
  }
}
