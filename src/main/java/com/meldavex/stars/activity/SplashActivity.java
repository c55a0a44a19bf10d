/*
 * Plays an animated splash image, then shows the app name and slogan and sends the user onward.
 * onCreate binds the views and gives the drawee a controller whose listener starts the image once
 * the final frame source is set and animatable. It also posts message 1 to run 2000 ms later. The
 * main-thread handler stops the animation, shows both images and plays the slogan animation. When
 * that animation ends, the activity opens the welcome screen on first launch, the main screen with
 * any "KEY_PUSH_DATA" extra when logged in, or the login screen otherwise, and then finishes.
 * onDestroy drops any pending messages.
 */
package com.meldavex.stars.activity;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.utils.UiUtil;

public class SplashActivity extends AppCompatActivity {

    private static final int SPLASH_DELAY_MS = 2000;

    @InjectView(value = R.id.splash_slogan)
    public ImageView mSlogan;

    @InjectView(value = R.id.splash_name)
    public ImageView mAppName;

    @InjectView(value = R.id.splash_gif)
    public SimpleDraweeView mGif;

    /**
     * Kept so that the handler can check and stop the animation that onFinalImageSet started.
     */
    Animatable mAnimatable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.inject(this);

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse("res://com.meldavex.stars/2130903187"))
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                        // Only an animatable image starts the timer; with a still image no message
                        // 1 is posted.
                        if (anim != null) {
                            mAnimatable = anim;
                            mAnimatable.start();
                            mHandler.sendEmptyMessageDelayed(1, SPLASH_DELAY_MS);
                        }
                    }
                })
                .build();
        mGif.setController(controller);
    }

    /**
     * Created with the activity object, before onCreate runs, so it already exists when the image
     * listener posts to it. The main looper makes handleMessage run on the UI thread, where the
     * views can be changed.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The reveal, and with it all navigation, happens only if the animation is
                    // still running when the message arrives.
                    if (mAnimatable.isRunning()) {
                        mAnimatable.stop();
                        mAppName.setVisibility(View.VISIBLE);
                        mSlogan.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(StarsApplication.getInstance(), R.anim.splash_slogan);
                        mSlogan.startAnimation(animation);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // First launch takes priority over login state: the welcome screen
                                // opens and the return skips the login check.
                                if (StarsApplication.getInstance().getAccountManager().isFirstLaunch()) {
                                    UiUtil.startWelcome(SplashActivity.this);
                                    finish();
                                    return;
                                }

                                if (StarsApplication.getInstance().getAccountManager().isLoggedIn()) {
                                    String data_push = SplashActivity.this.getIntent().getStringExtra("KEY_PUSH_DATA");
                                    UiUtil.startMainNavigationWithPush(SplashActivity.this, data_push);
                                } else {
                                    UiUtil.startLogin(SplashActivity.this);
                                }
                                finish();
                            }


                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Removes the delayed message 1 so that handleMessage cannot touch the views after the
            // activity is destroyed.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
