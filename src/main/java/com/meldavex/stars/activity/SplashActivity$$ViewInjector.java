/*
 * Binds SplashActivity's three views by id: the slogan image, the app-name image and the animated
 * drawee. reset nulls all three. It implements ButterKnife.Injector directly, because
 * SplashActivity extends AppCompatActivity rather than BaseActivity2, so there is no superclass
 * binding to call first.
 */
package com.meldavex.stars.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldavex.stars.R;

public class SplashActivity$$ViewInjector<T extends SplashActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.splash_slogan, "field 'mSlogan'");
    target.mSlogan = (ImageView) finder.castView(view, R.id.splash_slogan, "field 'mSlogan'");
    view = finder.findRequiredView(source, R.id.splash_name, "field 'mAppName'");
    target.mAppName = (ImageView) finder.castView(view, R.id.splash_name, "field 'mAppName'");
    view = finder.findRequiredView(source, R.id.splash_gif, "field 'mGif'");
    target.mGif = (SimpleDraweeView) finder.castView(view, R.id.splash_gif, "field 'mGif'");
  }

  @Override public void reset(T target) {

    target.mSlogan = null;
    target.mAppName = null;
    target.mGif = null;
  }
}
