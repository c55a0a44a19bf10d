/*
 * Horizontal pager that places its children side by side, one page wide each, and moves between
 * them by scrolling its own content. Every touch goes through dispatchTouchEvent into a
 * GestureDetector: onScroll drags the content and records a direction, then onFling or the release
 * logic picks a page and calls scrollToPage, which starts the Scroller. computeScroll advances
 * that animation each frame, and when it ends onScrollFinished derives the page from the scroll
 * offset and tells the listener. Gestures judged vertical by angle are left to the children.
 */
package com.meldavex.stars.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class ScrollLayout extends LinearLayout implements GestureDetector.OnGestureListener {
    /**
     * gesture detector
     */
    private GestureDetector gestureDetector;
    /**
     * the currently displayed index
     */
    private int currentPage;
    /**
     * the scroll direction, as a DPAD key code, or -1 for none
     */
    private int scrollDirection = -1;
    /**
     * scroller, automatically scroll to next page
     */
    private Scroller scroller;
    /**
     * listener, get notifyed when page changes
     */
    private onPageStateListener pageListener;
    /**
     * true if the pager is automatically scrolling
     */
    private boolean isAnimating = false;
    /**
     * page width
     */
    private int pageWidth;
    /**
     * page count
     */
    private int pageCount;
    /**
     * screen density
     */
    private float density;
    /**
     * whether the user has scrolled
     */
    private boolean hasScrolled = false;
    /**
     * the different of start and end touch point to trigger a fling
     */
    private int flingThreshold = 50;
    /**
     * the max angle that is allowed for horizontal scrolling
     */
    private double scrollAngle = 1.0471975511965976;
    /**
     * duration of an animated scroll across a full page
     */
    private int flingVelocity = 250;
    /**
     * true if the current gesture has been judged a vertical scroll
     */
    private boolean isVerticalScroll = false;
    /**
     * whether the layout has determined if the scroll direction is horizontal or vertical
     */
    private boolean directionUndecided = true;
    /**
     * whether this layout should handle any touch events
     */
    private boolean touchEnabled = true;
    /**
     * when true, touch events bypass the paging logic
     */
    private boolean disableSwipe = false;
    /**
     * the page before the current scroll
     */
    private int lastPage;

    /**
     * Both constructors call init, which creates the gesture detector and the Scroller that the
     * touch and scroll paths rely on.
     */
    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollLayout(Context context) {
        super(context);
        init(context);
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setDisableSwipe(boolean disableSwipe) {
        this.disableSwipe = disableSwipe;
    }

    /**
     * True while a drag has moved the content or an animated page change is running; onFling and
     * onScrollFinished clear hasScrolled.
     */
    public boolean isScrolling() {
        return hasScrolled || isAnimating;
    }

    public void scrollToPage(int pageIndex, boolean animated) {

        if (scroller == null) {
            return;
        }

        // The non-animated branch only moves the Scroller's final X and requests a redraw; it does
        // not call startScroll.
        if (!animated) {
            isAnimating = true;
            lastPage = currentPage;
            scroller.setFinalX(pageWidth * pageIndex);
            postInvalidate();
        } else {
            isAnimating = true;
            lastPage = currentPage;
            pageIndex *= pageWidth;
            // Duration scales with distance, multiplying before the integer divide: with
            // flingVelocity 250 and pageWidth 1080, moving 540 px takes 125 ms and moving two
            // pages takes 500 ms.
            int duration = flingVelocity * Math.abs(pageIndex - getScrollX()) / pageWidth;

            // After a drag the fixed flingVelocity is used; onFling clears hasScrolled before
            // calling here, so flings get the distance-scaled time.
            duration = hasScrolled ? flingVelocity : duration;

            scroller.startScroll(getScrollX(), 0, pageIndex - getScrollX(), 0, duration);
            postInvalidate();
        }

    }

    /**
     * Only stores the index; onLayout scrolls to it on the next changed layout if it is in range,
     * otherwise resets it to 0.
     */
    public void setDefaultDisplayIndex(int index) {
        currentPage = index;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setFlingVelocity(int velocity) {
        this.flingVelocity = velocity;
    }

    public void setScrollAngle(double angle) {
        scrollAngle = angle;
    }

    public void setFlingThreshold(int threshold) {
        flingThreshold = threshold;
    }

    /**
     * pageWidth starts as the display width and is replaced by the view's own width in every
     * onLayout; density later turns flingThreshold into pixels.
     */
    protected void init(Context context) {
        gestureDetector = new GestureDetector(this);
        scroller = new Scroller(context, new DecelerateInterpolator(1));

        density = context.getResources().getDisplayMetrics().density;
        setClickable(true);
        setFocusable(true);
        setOrientation(LinearLayout.HORIZONTAL);
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        pageWidth = dm.widthPixels;

    }

    /**
     * Each call appends new empty FrameLayouts through addViewInLayout, which skips requesting a
     * layout; existing children stay, and onLayout later sets pageCount to the real child count.
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;

        for (int i = 0; i < this.pageCount; i++) {//add the views into the scroll layout
            FrameLayout targetView = new FrameLayout(getContext());
            addViewInLayout(targetView, i, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false keeps the down event unconsumed, so children still receive it normally.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // A step counts as vertical when |dy/dx| exceeds tan(scrollAngle); with the default of
        // about 60 degrees (tan ≈ 1.73), dy 20 and dx 10 give 2 and count as vertical. When
        // distanceX is 0 the float ratio is infinite, which also counts as vertical.
        if (touchEnabled && !isVerticalScroll) {//when scrolling starts
            if (Math.abs(distanceY / distanceX) > Math.tan(scrollAngle)) {
                scrollDirection = -1;
                // Only the first judged step of a gesture fixes isVerticalScroll;
                // dispatchTouchEvent resets the decision on up, outside or cancel.
                if (directionUndecided) {
                    isVerticalScroll = true;
                    directionUndecided = false;
                }
            } else {
                if (directionUndecided) {
                    isVerticalScroll = false;
                    directionUndecided = false;
                }
                if (pageCount == 0) {
                    scrollDirection = -1;
                } else {
                    // distanceX is the previous position minus the current one, so a negative
                    // value means the finger moved right, toward the previous page.
                    if (distanceX < 0) {//scroll towards the previous page
                        scrollDirection = KeyEvent.KEYCODE_DPAD_RIGHT;
                        hasScrolled = true;
                        if (currentPage == 0 && getScrollX() <= 0) {//scroll too far on the left
                            // Beyond the first page the drag moves a third as far, giving
                            // resistance: the cast comes before the integer divide, so -31 becomes
                            // -10.
                            scrollTo(getScrollX() + (int) distanceX / 3, 0);
                            postInvalidate();
                        } else {//for the normal case, when there is a prev page
                            scrollTo(getScrollX() + (int) distanceX, 0);
                            postInvalidate();
                        }
                        return true;
                    } else if (distanceX > 0) {//scroll towards the next page
                        hasScrolled = true;
                        scrollDirection = KeyEvent.KEYCODE_DPAD_LEFT;
                        // Past the last page's left edge the same one-third damping applies to
                        // drags toward further pages.
                        if (currentPage == pageCount - 1 && getScrollX() >= (pageCount - 1) * pageWidth) {//scroll too far on the right
                            scrollTo(getScrollX() + (int) distanceX / 3, 0);
                            postInvalidate();
                        } else {//for the normal case, when there is a next page
                            scrollTo(getScrollX() + (int) distanceX, 0);
                            postInvalidate();
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    private void scrollToPrevious() {
        scrollToPage(currentPage - 1, true);
    }

    private void scrollToNext() {
        scrollToPage(currentPage + 1, true);
    }

    public void snapToCurrentPage() {
        scrollToPage(currentPage, true);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling changes page only if several conditions hold. Horizontal travel must reach
        // flingThreshold times density (50 at density 3 is 150 px), and the path must lie within
        // the angle. No animation may be running, velocity and travel must agree in sign, and the
        // last drag direction must match. Returning true makes dispatchTouchEvent send children a
        // cancel.
        if (touchEnabled && !isVerticalScroll) {
            if (Math.abs(e2.getX() - e1.getX()) < flingThreshold * density) {
                return false;
            } else if (Math.abs((e2.getY() - e1.getY()) / (e2.getX() - e1.getX())) > Math.tan(scrollAngle)) {
                return false;
            } else {
                if (isAnimating) {
                    return false;
                }
                if (velocityX < 0 && e2.getX() - e1.getX() < 0) {
                    if (scrollDirection == KeyEvent.KEYCODE_DPAD_LEFT && currentPage < pageCount - 1) {
                        hasScrolled = false;
                        scrollToNext();
                    } else {
                        return false;
                    }
                } else if (velocityX > 0 && e2.getX() - e1.getX() > 0) {
                    if (scrollDirection == KeyEvent.KEYCODE_DPAD_RIGHT && currentPage > 0) {
                        hasScrolled = false;
                        scrollToPrevious();
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void computeScroll() {
        // Each frame scrolls to the Scroller's current X and asks for another frame. computeScroll
        // runs on every draw, so onScrollFinished is reached repeatedly but acts only while
        // isAnimating is set.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        } else if (scroller != null && scroller.isFinished()) {
            onScrollFinished();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Once a gesture is judged vertical, events are not intercepted, so children keep them.
        if (isVerticalScroll) {
            return false;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean consume = true;
        // With swiping disabled, events pass straight to children, with no gesture handling and no
        // press or release callbacks.
        if (disableSwipe) {
            consume = super.dispatchTouchEvent(ev);
            return consume;
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            notifyPressed();
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_OUTSIDE) {
            notifyReleased();
        }
        // While touch is disabled, events pass through untouched, and the first up, outside or
        // cancel turns touch back on, so setTouchEnabled(false) lasts at most until the current
        // gesture ends.
        if (!touchEnabled && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_OUTSIDE || ev.getAction() == MotionEvent.ACTION_CANCEL)) {
            touchEnabled = true;
            consume = super.dispatchTouchEvent(ev);
        } else if (!touchEnabled) {
            consume = super.dispatchTouchEvent(ev);
        } else {
            boolean eaten = gestureDetector.onTouchEvent(ev);
            // Move events of a vertical gesture go straight to children; every other event goes
            // through the paging logic below.
            if (!isVerticalScroll || !(ev.getAction() == MotionEvent.ACTION_MOVE)) {
                if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_OUTSIDE || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                    isVerticalScroll = false;
                    directionUndecided = true;
                }

                if (eaten) {
                    // When the detector consumed the event, children get a copy turned into
                    // ACTION_CANCEL so they drop their own press state; the original event is left
                    // unchanged.
                    ev = MotionEvent.obtain(ev);
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                } else {
                    if (isAnimating) {
                        // During an animated page change, unconsumed events are not passed to
                        // children and are reported as consumed.
                        return consume;
                    }

                    if (ev.getAction() == MotionEvent.ACTION_UP) {
                        // A release without a fling snaps by distance from the current page's
                        // origin. With pageWidth 1080 on page 1 (origin 1080), scrollX 1700 gives
                        // delta 620 > 540 and goes to the next page. scrollX 1400 gives delta 320
                        // and snaps back.
                        int scrollX = getScrollX();
                        // This local pageWidth holds the current page's left edge in pixels, not a
                        // width.
                        int pageWidth = this.pageWidth * currentPage;
                        int delta = scrollX - pageWidth;
                        if (Math.abs(delta) > this.pageWidth / 2) {
                            if (delta < 0) {
                                if (currentPage == 0) {
                                    snapToCurrentPage();
                                } else {
                                    scrollToPrevious();
                                }
                            } else {
                                if (currentPage == pageCount - 1) {
                                    snapToCurrentPage();
                                } else {
                                    scrollToNext();
                                }
                            }
                        } else {
                            if (getScrollX() != this.pageWidth * currentPage) {
                                snapToCurrentPage();
                            }
                        }
                    }
                }
                consume = super.dispatchTouchEvent(ev);

            } else {
                consume = super.dispatchTouchEvent(ev);
            }
        }
        return consume;
    }

    /**
     * The page comes from integer division of the offset, e.g. 2150 / 1080 = 1; the listener hears
     * only when it differs from lastPage.
     */
    protected void onScrollFinished() {
        if (isAnimating == true) {
            hasScrolled = false;
            isAnimating = false;
            currentPage = getScrollX() / pageWidth;
            if (currentPage != lastPage) {
                notifyPageChanged(lastPage, currentPage, pageCount);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The page width follows the view's width on each layout. On a changed layout the page
        // count syncs to the child count, the current page is restored, and each child is placed
        // at i * pageWidth with full height.
        pageWidth = r - l;
        if (changed) {
            int n = getChildCount();
            if (pageCount != n) {
                pageCount = n;
            }

            if (currentPage >= 0 && currentPage < pageCount) {
                scrollToPage(currentPage, false);
            } else {
                currentPage = 0;
            }

            for (int i = 0; i < n; i++) {
                View child = getChildAt(i);
                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                layoutParams.width = pageWidth;
                layoutParams.height = b - t;
                child.layout(i * pageWidth, 0, (i + 1) * pageWidth, layoutParams.height);
            }

        }
    }

    protected void notifyPageChanged(int oldPage, int currentPage, int pageCount) {
        if (pageListener != null) {
            pageListener.onPageChanged(oldPage, currentPage, pageCount);
        }
    }

    protected void notifyPressed() {
        if (pageListener != null) {
            pageListener.onPressed();
        }
    }

    protected void notifyReleased() {
        if (pageListener != null) {
            pageListener.onReleased();
        }
    }


    /**
     * Only one listener is held; a later call replaces the earlier one, and null turns
     * notifications off.
     */
    public void setOnPageChangeListener(onPageStateListener listener) {
        pageListener = listener;
    }

    /**
     * onPressed fires on ACTION_DOWN and onReleased on up or outside but not on cancel;
     * onPageChanged fires when an animation ends on a new page.
     */
    public interface onPageStateListener {
        void onPressed();

        void onPageChanged(int oldPage, int currentPage, int TotalPage);

        void onReleased();
    }

}
