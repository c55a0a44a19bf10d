/*
 * SeekBar that reports presses on its thumb to a listener and can ignore dragging. Each touch
 * reads the thumb drawable from the framework's private mThumb field by reflection and tests a
 * down press against the thumb bounds. Only then is the event handed to the stock handling, and
 * only while scrollable is true.
 */
package com.meldavex.stars.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import java.lang.reflect.Field;

public class ScrollableSeekBar extends SeekBar {
    private OnThumbClickListener thumbClickListener;
    private boolean scrollable = true;

    public ScrollableSeekBar(Context context) {
        super(context);
    }

    public ScrollableSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollableSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Two levels above this class is AbsSeekBar, where the mThumb field is declared.
        Class<?> superclass = getClass().getSuperclass().getSuperclass();
        try {
            Field thumbField = superclass.getDeclaredField("mThumb");
            thumbField.setAccessible(true);
            Drawable thumb = (Drawable) thumbField.get(this);
            if (thumb != null) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Event coordinates are compared with the thumb's bounds as set by the framework;
                // only ACTION_DOWN is checked, so one press gives one callback.
                if (event.getAction() == MotionEvent.ACTION_DOWN && thumb.getBounds().contains(x, y)) {
                    //The user has just pressed the thumb.
                    if (thumbClickListener != null) {
                        thumbClickListener.onThumbClick();
                    }
                }
            }
        } catch (NoSuchFieldException e) {
            // If the field is missing or unreadable, the error is printed and touch handling
            // continues without thumb clicks.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // With scrollable false the event is reported unhandled and progress stays put, but the
        // thumb check above still runs.
        return scrollable && super.onTouchEvent(event);
    }

    public void setOnThumbClickListener(OnThumbClickListener thumbClickListener) {
        this.thumbClickListener = thumbClickListener;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public interface OnThumbClickListener {
        void onThumbClick();
    }
}
