/*
 * Draws a solid line between the items of a linear list, in the one orientation chosen at
 * construction. getItemOffsets reserves dividerSize pixels after every item, below it for VERTICAL
 * and to its right for HORIZONTAL. onDraw paints a filled rectangle into that gap for each
 * attached child.
 */
package com.meldavex.stars.adapter.base;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meldavex.stars.manager.ScreenManager;
import com.meldavex.stars.utils.Res;

public class DividerLinearItemDecoration extends RecyclerView.ItemDecoration {
    public static int VERTICAL = 1;
    public static int HORIZONTAL = 0;

    private int orientation = VERTICAL;
    private int dividerSize = 1;
    private Paint dividerPaint;

    /**
     * Any orientation other than VERTICAL (1) or HORIZONTAL (0) throws IllegalArgumentException;
     * dpSize is converted to pixels and the paint is prepared once here.
     */
    public DividerLinearItemDecoration(int orientation, int dpSize, int colorId) {
        this.orientation = orientation;
        if (orientation != VERTICAL && orientation != HORIZONTAL) {
            throw new IllegalArgumentException("initialize orientation error");
        }
        dividerSize = ScreenManager.dpToPx(dpSize);
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(Res.getColor(colorId));
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The literal 1 equals VERTICAL; any other stored value draws horizontally, and the
        // constructor lets only 0 through besides 1.
        if (orientation == 1) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View childView = parent.getChildAt(i);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childView.getLayoutParams();
            // Each line sits in the gap below the child, starting after its bottom margin, and
            // spans the padded width of the RecyclerView.
            final int top = childView.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + dividerSize;
            c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View childView = parent.getChildAt(i);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childView.getLayoutParams();
            // Mirrors drawVertical: the strip begins after the child's right margin and spans the
            // padded height.
            final int left = childView.getRight() + layoutParams.rightMargin;
            final int right = left + dividerSize;
            c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == 1) {
            // The gap is added after every item including the last one, and onDraw paints it for
            // every child, so the last item also gets a line.
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

}
