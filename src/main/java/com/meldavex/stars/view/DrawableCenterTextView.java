/*
 * Draws a left compound drawable and its text as one horizontally centered group by shifting the
 * canvas before TextView paints, measuring only the drawable at index 0.
 */
package com.meldavex.stars.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.TextView;

public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables.length != 0){
            Drawable drawableLeft = drawables[0];//只考虑最左边的drawable
            if (drawableLeft != null) {
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                // The group width is the measured text, the drawable's intrinsic width and the
                // compound padding; e.g. text 120, icon 24, padding 8 in a 200-wide view gives 152
                // and a shift of 24.
                float bodyWidth = textWidth + drawableLeft.getIntrinsicWidth() + drawablePadding;
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }
        // With no left drawable the canvas is untouched and the view draws as a plain TextView.
        super.onDraw(canvas);
    }
}
