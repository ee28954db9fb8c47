/*
 * Arranges children left to right in rows, starting a new row when the next child's measured width
 * is larger than the width left on the current row. onMeasure measures every child first and, when
 * the height is not fixed, asks computeHeight for the total height of all rows. onLayout later
 * places the children by the same wrap rule, using those measured sizes. computeHeight and
 * layoutChildren must wrap in exactly the same way, or the measured height will not match the rows
 * that get placed.
 */
package com.zalvilix.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class AutoLinefeedLayout extends ViewGroup {


    public AutoLinefeedLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AutoLinefeedLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoLinefeedLayout(Context context) {
        this(context, null);
    }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }
    /**
     * A row is as tall as its tallest child, and a wrapped row starts at the previous row's top
     * plus that height. Example: inner width 300 and children of 120x40, 120x50 and 120x30. The
     * first two sit at x 0 and x 120, leaving 60 with a row height of 50, so the third wraps to
     * top 50 at the left padding.
     */
    private void layoutChildren() {
        int childCount = getChildCount();
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

        int curL = getPaddingLeft();
        int curT = getPaddingTop();
        int maxH = 0;
        int remainingWidth = width;

        for(int i=0; i<childCount; i++) {
            View child = this.getChildAt(i);

            if(child == null || child.getVisibility() == GONE) {
                continue;
            }

            int childMeasuredWidth = child.getMeasuredWidth();
            int childMeasuredHeight = child.getMeasuredHeight();

            // Wrap to the next line when the child no longer fits
            if (remainingWidth < childMeasuredWidth) {
                // On an empty row maxH is still 0, so a child wider than the whole row leaves the
                // top unchanged and overflows on that row.
                curT += maxH;
                curL = getPaddingLeft();
                remainingWidth = width;
                maxH = 0;
            }

            layoutChild(child, curL, curT, childMeasuredWidth, childMeasuredHeight);

            remainingWidth -= childMeasuredWidth;
            maxH = Math.max(maxH, childMeasuredHeight);
            curL = curL + childMeasuredWidth;
        }
    }
    private void layoutChild(View child, int left, int top, int width, int height) {
        child.layout(left, top, left + width, top + height);
    }



    /**
     * Children are measured against this view's own specs through measureChild, which takes the
     * padding off. An EXACTLY height is kept as given. For AT_MOST or UNSPECIFIED the height
     * becomes computeHeight of the spec width, forced as EXACTLY, so an AT_MOST limit is not
     * applied.
     */
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        int childCount = this.getChildCount();
        for(int i=0; i<childCount; i++) {
            View child = this.getChildAt(i);
            this.measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }


        if(heightSpecMode != MeasureSpec.AT_MOST && heightSpecMode != MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int computedHeight = this.computeHeight(widthSize);
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(computedHeight, MeasureSpec.EXACTLY));

        }

    }

    /**
     * Adds the top and bottom padding to the sum of the row heights. The last row is added after
     * the loop, because inside it a row is only counted when a wrap happens. With the example
     * above and no padding the result is 50 + 30 = 80, and with no visible children it is just the
     * padding.
     */
    private int computeHeight(int container_width) {
        int maxItemH = 0;
        int calMaxWidth = container_width - getPaddingLeft() - getPaddingRight();
        int calCurrentLineRemainedW = calMaxWidth;

        int totalComputeH = getPaddingTop() + getPaddingBottom();
        for(int i=0; i<getChildCount(); i++) {

            View child = getChildAt(i);
            if(child.getVisibility() == GONE) { continue; }

            int childMeasuredWidth = child.getMeasuredWidth();
            int childMeasuredHeight = child.getMeasuredHeight();

            if(calCurrentLineRemainedW < childMeasuredWidth) {
                totalComputeH += maxItemH;

                maxItemH = 0;
                calCurrentLineRemainedW = calMaxWidth;
            }

            calCurrentLineRemainedW -= childMeasuredWidth;

            maxItemH = Math.max(childMeasuredHeight, maxItemH);
        }

        totalComputeH = totalComputeH + maxItemH;

        return totalComputeH;
    }

}
