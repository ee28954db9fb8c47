/*
 * Lays out every adapter item in wrapping rows and scrolls them vertically by shifting child
 * views. onLayoutChildren places all items, stores the content height in totalHeight and clamps
 * scrollOffset to it. scrollVerticallyBy then keeps the offset between 0 and maxOffset and shifts
 * the children by the amount consumed.
 */
package com.zalvilix.app.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays items left to right in rows, starting a new row where the next item would pass the right
 * edge; the list scrolls vertically. getTotalHeight is the height of all rows.
 */
public class FlowWrapLayoutManager extends RecyclerView.LayoutManager {

    private int totalHeight;
    /**
     * Pixels the content is scrolled up, kept between 0 and maxOffset.
     */
    private int scrollOffset;

    public int getTotalHeight() {
        return totalHeight;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int maxRight = getWidth() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = getDecoratedMeasuredWidth(child);
            int height = getDecoratedMeasuredHeight(child);
            // A new row starts only after the first item in a row, so an item wider than the space
            // still gets a row of its own. With 300px of width, items 120 wide sit at 0 and 120;
            // the third would end at 360, so it moves down.
            if (x > getPaddingLeft() && x + width > maxRight) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            layoutDecoratedWithMargins(child, x, y - scrollOffset, x + width, y - scrollOffset + height);
            x += width;
            rowHeight = Math.max(rowHeight, height);
        }
        totalHeight = y + rowHeight - getPaddingTop();
        // If the content got shorter, the old offset is clamped and the children, placed at the
        // old offset, shift back: offset 200 with maxOffset 50 moves them down 150.
        int newOffset = Math.max(0, Math.min(scrollOffset, maxOffset()));
        offsetChildrenVertical(scrollOffset - newOffset);
        scrollOffset = newOffset;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The returned amount lets RecyclerView stop at the edges: at offset 40, dy -100 gives
        // offset 0 and returns -40.
        int newOffset = Math.max(0, Math.min(scrollOffset + dy, maxOffset()));
        int consumed = newOffset - scrollOffset;
        scrollOffset = newOffset;
        offsetChildrenVertical(-consumed);
        return consumed;
    }

    private int maxOffset() {
        // Zero when all rows fit between the paddings, so no scroll is consumed.
        return Math.max(0, totalHeight - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }
}
