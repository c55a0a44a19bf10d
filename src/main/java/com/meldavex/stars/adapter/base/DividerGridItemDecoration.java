/*
 * Draws solid dividers for grid layouts. getItemOffsets reserves a right and a bottom gap of
 * dividerSize pixels for each item, leaving out one side for items it finds in the last row or
 * last column. onDraw then paints filled rectangles beside every attached child. The span count
 * and the row and column tests depend on whether the layout manager is a GridLayoutManager or a
 * StaggeredGridLayoutManager, and for the staggered one also on its orientation.
 */
package com.meldavex.stars.adapter.base;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.meldavex.stars.manager.ScreenManager;
import com.meldavex.stars.utils.Res;

public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private int dividerSize = 1;
    private Paint dividerPaint;

    public DividerGridItemDecoration(int dpSize, int colorId) {
        // The size is given in dp and converted once to pixels, and the paint is built here so
        // onDraw creates no objects per frame.
        dividerSize = ScreenManager.dpToPx(dpSize);
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(Res.getColor(colorId));
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawVerticalDividers(c, parent);
        drawHorizontalDividers(c, parent);
    }

    private int getSpanCount(RecyclerView parent) {
        // -1 stands for a layout manager that is neither grid type; the row and column checks then
        // match no branch and return false, so such items get both gaps.
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    /**
     * Each strip starts at the child's right edge plus its right margin and runs the full padded
     * height of the RecyclerView, not only the child's height.
     */
    public void drawVerticalDividers(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View childView = parent.getChildAt(i);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childView.getLayoutParams();
            final int left = childView.getRight() + layoutParams.rightMargin;
            final int right = left + dividerSize;
            c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }

    /**
     * Counterpart of drawVerticalDividers: a strip below each child, spanning the padded width.
     */
    public void drawHorizontalDividers(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View childView = parent.getChildAt(i);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childView.getLayoutParams();
            final int top = childView.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + dividerSize;
            c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }

    private boolean isLastColumn(
            RecyclerView parent,
            int position,
            int spanCount,
            int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // With 3 spans, positions 2, 5 and 8 end a row and count as the last column.
            if ((position + 1) % spanCount == 0) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((position + 1) % spanCount == 0) {
                    return true;
                }
            } else {
                // Horizontal staggered grids swap rows and columns, so the last column is found by
                // rounding the item count down to a multiple of spanCount: 10 items and 3 spans
                // give 9, and only position 9 qualifies.
                childCount = childCount - childCount % spanCount;
                if (position >= childCount) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isLastRow(
            RecyclerView parent,
            int position,
            int spanCount,
            int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Same rounding: with 10 items and 3 spans, only position 9 counts as the last row.
            childCount = childCount - childCount % spanCount;
            if (position >= childCount) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                childCount = childCount - childCount % spanCount;
                if (position >= childCount) {
                    return true;
                }
            } else {
                // With the axes swapped, every spanCount-th position ends a column and counts as
                // the last row.
                if ((position + 1) % spanCount == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void getItemOffsets(
            Rect outRect,
            int position,
            RecyclerView parent) {
        int spanCount = getSpanCount(parent);
        // The count comes from the adapter, so it covers all items and not only the attached
        // children.
        int childCount = parent.getAdapter().getItemCount();
        // The last-row test runs first, so an item that is in both the last row and the last
        // column keeps its right gap and drops the bottom one. With span 3 and 10 items, position
        // 9 gets only a right gap, position 8 only a bottom gap, and position 4 both.
        if (isLastRow(parent, position, spanCount, childCount)) {
            outRect.set(0, 0, dividerSize, 0);
        } else if (isLastColumn(parent, position, spanCount, childCount)) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, dividerSize);
        }
    }
}
