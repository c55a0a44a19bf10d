/*
 * A looping ValueAnimator drives progress from 0 to 1 over DURATION milliseconds, and each update
 * redraws; onDraw derives all RIPPLE_COUNT rings from that one value by offsetting it in thirds.
 * startRipple begins the loop and stopRipple cancels it and clears the rings, and detaching from
 * the window stops it so the animator does not keep invalidating a detached view.
 */
package com.meldavex.stars.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Rings that grow from the centre of the view and fade as they reach its edge, a new ring every
 * third of a cycle, for as long as the ripple runs.
 */
public class RippleAnimationView extends View {

    private static final int RIPPLE_COUNT = 3;
    private static final long DURATION = 3000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * How far the first ring has grown, from 0 to 1.
     */
    private float progress;

    public RippleAnimationView(Context context) {
        this(context, null);
    }

    public RippleAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
    }

    public void startRipple() {
        // A second start while running is ignored, so no second animator or listener is made.
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopRipple() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Resetting and invalidating makes the next onDraw return early with no rings, since
        // animator is now null.
        progress = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRipple();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The distance from the centre to a corner, so rings reach the corners, e.g. 300x400 gives
        // 250.
        float maxRadius = (float) Math.hypot(cx, cy);
        // Stroke is 2 dp, converted with the screen density.
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            // Offsets of 0, 1/3 and 2/3 wrap at 1, e.g. progress 0.5 gives rings at 0.5, 0.833 and
            // 0.167; alpha falls to 0 as a ring reaches maxRadius.
            float fraction = (progress + (float) i / RIPPLE_COUNT) % 1f;
            paint.setAlpha((int) (255 * (1f - fraction)));
            canvas.drawCircle(cx, cy, maxRadius * fraction, paint);
        }
    }
}
