/*
 * ViewPager whose swiping can be switched off. Touch handling and interception both depend on one
 * flag, which starts false, so paging by touch stays off until setScrollable(true).
 */
package com.meldavex.stars.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ScrollableViewPager extends ViewPager {
    private boolean scrollable;

    public void setScrollable(boolean scrollable){
        this.scrollable = scrollable;
    }

    public ScrollableViewPager(Context context) {
        super(context);
    }

    public ScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scrollable && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Not intercepting while disabled leaves every touch to the pages' own children.
        return scrollable && super.onInterceptTouchEvent(event);
    }
}
