/*
 * Shows an animated ripple screen on which six tag bubbles, placed around the logo, pop in one
 * after another and lead to registration. onCreate starts the ripple and the shake detector, then
 * calls onShake itself, so the first batch of tags loads at once; later shakes reload at most once
 * per refresh interval. Each load fetches tags through TaskController and picks one of three
 * layout styles at random. It then clears the previous arrangement, sets RelativeLayout rules and
 * text on every bubble, and schedules staggered scale-in animations on a main-thread Handler.
 * Tapping a bubble or the skip button hands off to UiUtil and finishes the activity.
 */
package com.meldavex.stars.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.hardware.ShakeDetector;
import com.meldavex.stars.manager.ScreenManager;
import com.meldavex.stars.model.Tag;
import com.meldavex.stars.utils.UiUtil;
import com.meldavex.stars.view.RippleAnimationView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RippleActivity extends AppCompatActivity implements ShakeDetector.Listener {

    /**
     * Created and started in onCreate, stopped and cleared in onDestroy; this activity is passed
     * to it as the listener.
     */
    private ShakeDetector shakeDetector;

    /**
     * Views are public so the generated injector can assign them directly; all are filled by
     * ButterKnife.inject in onCreate and nulled by the injector's reset.
     */
    @InjectView(R.id.ripple_background)
    public RippleAnimationView mRippleView;

    @InjectView(R.id.tipple_content)
    public RelativeLayout mRippleContent;

    @InjectView(R.id.logo)
    public ImageView mLogo;

    @InjectView(R.id.tag0)
    public RelativeLayout mTag0;

    @InjectView(R.id.tag1)
    public RelativeLayout mTag1;

    @InjectView(R.id.tag2)
    public RelativeLayout mTag2;

    @InjectView(R.id.tag3)
    public RelativeLayout mTag3;

    @InjectView(R.id.tag4)
    public RelativeLayout mTag4;

    @InjectView(R.id.tag5)
    public RelativeLayout mTag5;

    /**
     * Length in milliseconds of each bubble's scale-in animation.
     */
    private static final long animDuration = 400;
    /**
     * Minimum gap between reloads: after a load at time T, a shake at T+3000 ms is ignored and one
     * at T+5000 ms reloads.
     */
    private static final int refreshIntervalMillis = 5000;
    /**
     * Wall-clock time of the last accepted reload; 0 means no load has started yet.
     */
    private long lastRippleTime;
    /**
     * Style codes matched by the switch in showTags; layoutStyles lists them so a random index
     * from 0 to 2 yields 1, 2 or 4.
     */
    private static final int layoutStyleOne = 1;
    private static final int layoutStyleTwo = 2;
    private static final int layoutStyleThree = 4;
    int[] layoutStyles = new int[]{layoutStyleOne,layoutStyleTwo,layoutStyleThree};

    /**
     * Bound to the main looper so the delayed runnables in startTagSequence touch views on the UI
     * thread; nulled in onDestroy after its queue is emptied.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 21 and later, lets the layout draw behind the status and navigation bars. The
        // translucent flags are cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added because the
        // bar colors only take effect with it. Color 0 is fully transparent.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0);
            window.setNavigationBarColor(0);
        }

        setContentView(R.layout.activity_ripple);

        // Must follow setContentView, since the injector finds the views in the inflated layout
        // and fails on any that are absent.
        ButterKnife.inject(this);

        shakeDetector = new ShakeDetector(this);
        // The sensor service comes from the application context, not from this activity.
        shakeDetector.start((SensorManager) StarsApplication.getInstance()
                .getSystemService(Context.SENSOR_SERVICE));

        mRippleView.startRipple();

        // lastRippleTime is still 0 here, so this direct call passes the throttle check and
        // triggers the first tag load.
        onShake();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onDestroy() {
        // The ripple is stopped first, then the detector is stopped and dropped.
        if(mRippleView != null)
            mRippleView.stopRipple();
        if(shakeDetector != null) {
            shakeDetector.stop();
            shakeDetector = null;
        }

        // Passing null removes every pending callback and message, which cancels any animateTagIn
        // runnables still queued so none runs after the activity is destroyed.
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        super.onDestroy();
    }

    /**
     * Called by the injector's debounced listener on btn_skip.
     */
    @OnClick(R.id.btn_skip)
    void onSkipClicked() {
        UiUtil.startRegister(this, false);
        finish();
    }

    /**
     * Requests tags of type 6 through TaskController; a non-null result drives showTags, and this
     * activity is passed as the caller.
     */
    private void loadTags() {
        TaskController.getInstance().getTagsByType(6, new TaskExecutor.TaskCallback<List<Tag>>() {

            @Override
            public void onSuccess(List<Tag> result, Bundle arguments, Object caller) {
                // A null result changes nothing. Otherwise one style is drawn at random: if
                // nextInt(3) returns 2, layoutStyles[2] is 4 and applyLayoutThree is used.
                if (result != null) {
                    // load layout
                    int style = layoutStyles[new Random().nextInt(layoutStyles.length)];
                    showTags(result,style);
                }
            }

            @Override
            public void onFailure(Throwable error, Bundle arguments) {

            }
        }, this);

    }

    /**
     * Rebuilds the whole tag display in order: reset the old placement, apply the chosen style,
     * then animate the bubbles in.
     */
    private void showTags(List<Tag> tags, int style)
    {
        // onShake stamps lastRippleTime before calling loadTags, so this is nonzero for loads
        // started there, and the previous style's rules are stripped before new ones are added.
        if(lastRippleTime != 0)
            hideTags();
        switch (style) {
            case layoutStyleOne:
                applyLayoutOne(tags);
                break;

            case layoutStyleTwo:
                applyLayoutTwo(tags);
                break;

            case layoutStyleThree:
                applyLayoutThree(tags);
                break;
        }
        startTagSequence();
        // postInvalidate can be called from any thread, so the redraw request works whichever
        // thread delivers the callback.
        mRippleContent.postInvalidate();
    }

    /**
     * Each applyLayout method places all six bubbles relative to mLogo with LEFT_OF or RIGHT_OF
     * plus ABOVE or BELOW, offsets them by margins run through ScreenManager.dpToPx, and binds
     * tags 0 to 5 in order. The list must hold at least six entries, or get throws
     * IndexOutOfBoundsException. addRule adds to the existing params, which is why showTags resets
     * them first.
     */
    private void applyLayoutOne(List<Tag> tags)
    {
        RelativeLayout.LayoutParams layoutParams0 = (RelativeLayout.LayoutParams) mTag0.getLayoutParams();
        layoutParams0.addRule(RelativeLayout.LEFT_OF, mLogo.getId());
        layoutParams0.addRule(RelativeLayout.ABOVE, mLogo.getId());
        // Margins are left, top, right, bottom; a right and bottom gap push bubble 0 further left
        // of and above the logo.
        layoutParams0.setMargins(0, 0, ScreenManager.dpToPx(30f), ScreenManager.dpToPx(30f));
        mTag0.setLayoutParams(layoutParams0);
        final Tag p0 = tags.get(0);
        bindTag(mTag0, p0);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mTag1.getLayoutParams();
        layoutParams1.addRule(RelativeLayout.RIGHT_OF, mLogo.getId());
        layoutParams1.addRule(RelativeLayout.ABOVE, mLogo.getId());
        layoutParams1.setMargins(0, 0, 0, ScreenManager.dpToPx(100f));
        mTag1.setLayoutParams(layoutParams1);
        final Tag p1 = tags.get(1);
        bindTag(mTag1, p1);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mTag2.getLayoutParams();
        layoutParams2.addRule(RelativeLayout.RIGHT_OF, mLogo.getId());
        layoutParams2.addRule(RelativeLayout.ABOVE, mLogo.getId());
        layoutParams2.setMargins(ScreenManager.dpToPx(60f), 0, 0, ScreenManager.dpToPx(5f));
        mTag2.setLayoutParams(layoutParams2);
        final Tag p2 = tags.get(2);
        bindTag(mTag2, p2);

        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) mTag3.getLayoutParams();
        layoutParams3.addRule(RelativeLayout.LEFT_OF, mLogo.getId());
        layoutParams3.addRule(RelativeLayout.BELOW, mLogo.getId());
        layoutParams3.setMargins(0, ScreenManager.dpToPx(100f), ScreenManager.dpToPx(30f), 0);
        mTag3.setLayoutParams(layoutParams3);
        final Tag p3 = tags.get(3);
        bindTag(mTag3, p3);

        RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) mTag4.getLayoutParams();
        layoutParams4.addRule(RelativeLayout.RIGHT_OF, mLogo.getId());
        layoutParams4.addRule(RelativeLayout.BELOW, mLogo.getId());
        layoutParams4.setMargins(ScreenManager.dpToPx(15f), ScreenManager.dpToPx(60f), 0, 0);
        mTag4.setLayoutParams(layoutParams4);
        final Tag p4 = tags.get(4);
        bindTag(mTag4, p4);

        RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) mTag5.getLayoutParams();
        layoutParams5.addRule(RelativeLayout.RIGHT_OF, mLogo.getId());
        layoutParams5.addRule(RelativeLayout.BELOW, mLogo.getId());
        layoutParams5.setMargins(ScreenManager.dpToPx(10f), ScreenManager.dpToPx(120f), 0, 0);
        mTag5.setLayoutParams(layoutParams5);
        final Tag p5 = tags.get(5);
        bindTag(mTag5, p5);

    }

    /**
     * Second arrangement, for style code 2; same anchoring scheme with different sides and
     * offsets.
     */
    private void applyLayoutTwo(List<Tag> tags)
    {
        RelativeLayout.LayoutParams layoutParams0 = (RelativeLayout.LayoutParams) mTag0.getLayoutParams();
        layoutParams0.addRule(RelativeLayout.LEFT_OF, mLogo.getId());
        layoutParams0.addRule(RelativeLayout.ABOVE, mLogo.getId());
        layoutParams0.setMargins(0, 0, ScreenManager.dpToPx(30f), ScreenManager.dpToPx(60f));
        mTag0.setLayoutParams(layoutParams0);
        final Tag p0 = tags.get(0);
        bindTag(mTag0, p0);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mTag1.getLayoutParams();
        layoutParams1.addRule(RelativeLayout.RIGHT_OF, mLogo.getId());
        layoutParams1.addRule(RelativeLayout.ABOVE, mLogo.getId());
        layoutParams1.setMargins(ScreenManager.dpToPx(50f), 0, 0, ScreenManager.dpToPx(5f));
        mTag1.setLayoutParams(layoutParams1);
        final Tag p1 = tags.get(1);
        bindTag(mTag1, p1);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mTag2.getLayoutParams();
        layoutParams2.addRule(RelativeLayout.LEFT_OF, mLogo.getId());
        layoutParams2.addRule(RelativeLayout.BELOW, mLogo.getId());
        layoutParams2.setMargins(0, ScreenManager.dpToPx(10f), ScreenManager.dpToPx(50f), 0);
        mTag2.setLayoutParams(layoutParams2);
        final Tag p2 = tags.get(2);
        bindTag(mTag2, p2);

        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) mTag3.getLayoutParams();
        layoutParams3.addRule(RelativeLayout.LEFT_OF, mLogo.getId());
        layoutParams3.addRule(RelativeLayout.BELOW, mLogo.getId());
        layoutParams3.setMargins(ScreenManager.dpToPx(5f), ScreenManager.dpToPx(30f), 0, 0);
        mTag3.setLayoutParams(layoutParams3);
        final Tag p3 = tags.get(3);
        bindTag(mTag3, p3);

        RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) mTag4.getLayoutParams();
        layoutParams4.addRule(RelativeLayout.RIGHT_OF, mLogo.getId());
        layoutParams4.addRule(RelativeLayout.BELOW, mLogo.getId());
        layoutParams4.setMargins(0, ScreenManager.dpToPx(80f), 0, 0);
        mTag4.setLayoutParams(layoutParams4);
        final Tag p4 = tags.get(4);
        bindTag(mTag4, p4);

        RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) mTag5.getLayoutParams();
        layoutParams5.addRule(RelativeLayout.LEFT_OF, mLogo.getId());
        layoutParams5.addRule(RelativeLayout.BELOW, mLogo.getId());
        // A negative right margin on this LEFT_OF bubble moves it back toward the logo, so it can
        // overlap past the logo's left edge.
        layoutParams5.setMargins(0, ScreenManager.dpToPx(120f), -ScreenManager.dpToPx(30f), 0);
        mTag5.setLayoutParams(layoutParams5);
        final Tag p5 = tags.get(5);
        bindTag(mTag5, p5);

    }

    /**
     * Third arrangement, for style code 4; tags 0 and 1 both sit left of and above the logo, kept
     * apart only by their margins.
     */
    private void applyLayoutThree(List<Tag> tags)
    {
        RelativeLayout.LayoutParams layoutParams0 = (RelativeLayout.LayoutParams) mTag0.getLayoutParams();
        layoutParams0.addRule(RelativeLayout.LEFT_OF, mLogo.getId());
        layoutParams0.addRule(RelativeLayout.ABOVE, mLogo.getId());
        layoutParams0.setMargins(0, 0, 0, ScreenManager.dpToPx(120f));
        mTag0.setLayoutParams(layoutParams0);
        final Tag p0 = tags.get(0);
        bindTag(mTag0, p0);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mTag1.getLayoutParams();
        layoutParams1.addRule(RelativeLayout.LEFT_OF, mLogo.getId());
        layoutParams1.addRule(RelativeLayout.ABOVE, mLogo.getId());
        layoutParams1.setMargins(0, 0, ScreenManager.dpToPx(50f), ScreenManager.dpToPx(20f));
        mTag1.setLayoutParams(layoutParams1);
        final Tag p1 = tags.get(1);
        bindTag(mTag1, p1);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mTag2.getLayoutParams();
        layoutParams2.addRule(RelativeLayout.RIGHT_OF, mLogo.getId());
        layoutParams2.addRule(RelativeLayout.ABOVE, mLogo.getId());
        layoutParams2.setMargins(ScreenManager.dpToPx(60f), 0, 0, ScreenManager.dpToPx(5f));
        mTag2.setLayoutParams(layoutParams2);
        final Tag p2 = tags.get(2);
        bindTag(mTag2, p2);

        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) mTag3.getLayoutParams();
        layoutParams3.addRule(RelativeLayout.LEFT_OF, mLogo.getId());
        layoutParams3.addRule(RelativeLayout.BELOW, mLogo.getId());
        layoutParams3.setMargins(0, 0, ScreenManager.dpToPx(30f), ScreenManager.dpToPx(90f));
        mTag3.setLayoutParams(layoutParams3);
        final Tag p3 = tags.get(3);
        bindTag(mTag3, p3);

        RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) mTag4.getLayoutParams();
        layoutParams4.addRule(RelativeLayout.RIGHT_OF, mLogo.getId());
        layoutParams4.addRule(RelativeLayout.BELOW, mLogo.getId());
        // A negative left margin pulls this RIGHT_OF bubble back toward the logo by that amount.
        layoutParams4.setMargins(-ScreenManager.dpToPx(10f), ScreenManager.dpToPx(30f), 0, 0);
        mTag4.setLayoutParams(layoutParams4);
        final Tag p4 = tags.get(4);
        bindTag(mTag4, p4);

        RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) mTag5.getLayoutParams();
        layoutParams5.addRule(RelativeLayout.RIGHT_OF, mLogo.getId());
        layoutParams5.addRule(RelativeLayout.BELOW, mLogo.getId());
        layoutParams5.setMargins(ScreenManager.dpToPx(30f), ScreenManager.dpToPx(120f), 0, 0);
        mTag5.setLayoutParams(layoutParams5);
        final Tag p5 = tags.get(5);
        bindTag(mTag5, p5);
    }

    /**
     * Sets the bubble's ripple_tag_name label and makes that label, not the whole bubble, the
     * click target. The listener captures p, so each bubble passes its own tag to
     * UiUtil.startRegisterWithTag and then finishes this activity. Each reload replaces the
     * listener, so only the latest tag is used.
     */
    private void bindTag(View v, final Tag p) {
        TextView tv = (TextView) v.findViewById(R.id.ripple_tag_name);
        tv.setText(p.name);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtil.startRegisterWithTag(RippleActivity.this, p);
                finish();
            }
        });
    }

    /**
     * Replaces each bubble's params with fresh WRAP_CONTENT ones, discarding every rule and margin
     * from the previous style. Without this, a bubble that was LEFT_OF the logo under one style
     * would keep that rule alongside a new RIGHT_OF. The bubbles are then hidden so they reappear
     * only through animateTagIn.
     */
    private void hideTags() {
        mTag0.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        mTag1.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        mTag2.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        mTag3.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        mTag4.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        mTag5.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        mTag0.setVisibility(View.INVISIBLE);
        mTag1.setVisibility(View.INVISIBLE);
        mTag2.setVisibility(View.INVISIBLE);
        mTag3.setVisibility(View.INVISIBLE);
        mTag4.setVisibility(View.INVISIBLE);
        mTag5.setVisibility(View.INVISIBLE);
        mRippleContent.postInvalidate();
    }

    /**
     * Pops a bubble in by scaling both axes from 0 up to 1.2 and back to 1 over 400 ms with
     * ease-in-out, and starts the flash animation from R.anim.ripple_tag_star_flash on its star
     * child.
     */
    private void animateTagIn(View v)
    {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(animDuration);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        ArrayList<Animator> values = new ArrayList<>();
        // ObjectAnimator resolves "ScaleX" and "ScaleY" to the view's setters; the middle keyframe
        // gives the overshoot, peaking 20 percent above the final size.
        values.add(ObjectAnimator.ofFloat(v, "ScaleX", new float[]{0,(float)1.2,1}));
        values.add(ObjectAnimator.ofFloat(v, "ScaleY", new float[]{0,(float)1.2,1}));

        animatorSet.playTogether(values);
        // hideTags left the bubble INVISIBLE; it becomes visible only as its scale-in starts.
        v.setVisibility(View.VISIBLE);
        animatorSet.start();

        View star = v.findViewById(R.id.ripple_tag_star);
        // The animation is loaded with the application context.
        Animation anim = AnimationUtils.loadAnimation(StarsApplication.getInstance(),
                R.anim.ripple_tag_star_flash);
        star.startAnimation(anim);
    }

    /**
     * Bubble 0 animates at once and the rest follow at 200, 600, 800, 1000 and 1200 ms. With 400
     * ms each, the last finishes about 1600 ms after this call. All delayed steps go through the
     * shared handler so onDestroy can cancel them.
     */
    private void startTagSequence() {
        animateTagIn(mTag0);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateTagIn(mTag1);
            }
        }, 200);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateTagIn(mTag2);
            }
        }, 600);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateTagIn(mTag3);
            }
        }, 800);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateTagIn(mTag4);
            }
        }, 1000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateTagIn(mTag5);
            }
        }, 1200);

    }

    /**
     * Called directly from onCreate and, as ShakeDetector.Listener, by the detector. Tags reload
     * only when none have loaded yet or at least refreshIntervalMillis have passed.
     */
    @Override
    public void onShake() {
        long currentTime = System.currentTimeMillis();
        // The time is recorded when the request starts, not when tags arrive, so a slow request
        // still counts toward the 5000 ms window.
        if (lastRippleTime == 0 || currentTime - lastRippleTime >= refreshIntervalMillis) {
            lastRippleTime = currentTime;
            loadTags();
        }
    }
}
