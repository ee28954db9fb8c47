/*
 * Places every item from one scroll offset, not from its neighbours. onLayoutChildren measures the
 * spacing once and applies any pending position, and scrollHorizontallyBy moves the offset. Both
 * then call fill, which re-adds only the items near the viewport. The offset stays between 0 and
 * the last position times interval.
 */
package com.zalvilix.app.views.scaledRecyclerView;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Lays items out in one horizontal row, item i centred at i item-widths plus item spaces from
 * item 0, and scrolls that row under the middle of the RecyclerView. The item in the middle shows
 * at full size; its neighbours shrink towards MIN_SCALE with their distance from the middle.
 */
public class BannerLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    private static final float MIN_SCALE = 0.85f;
    private final float density;
    /**
     * Gap between neighbouring items, in dp.
     */
    private float itemSpace;
    private int pendingPosition = RecyclerView.NO_POSITION;
    /**
     * Distance the row has scrolled from item 0 in the middle, in px.
     */
    private int scrollOffset;
    /**
     * Distance between the centres of neighbouring items, in px; 0 until the first layout.
     */
    private int interval;

    /**
     * The app asks for a horizontal row (orientation 0) only, which is the one laid out.
     */
    public BannerLayoutManager(Context context, int orientation) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setItemSpace(float itemSpace) {
        this.itemSpace = itemSpace;
        // Zeroing interval makes the next layout measure item 0 again with the new gap.
        interval = 0;
        requestLayout();
    }

    public void setInitialPosition(int position) {
        scrollToPosition(position);
    }

    /**
     * The position of the item nearest the middle.
     */
    public int getCurrentPosition() {
        if (interval == 0 || getItemCount() == 0) {
            return 0;
        }
        // Rounds to the nearest item, then clamps. With interval 320 and offset 500, 500/320 is
        // about 1.56, giving position 2.
        return Math.max(0, Math.min(Math.round(scrollOffset / (float) interval), getItemCount() - 1));
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        if (interval == 0) {
            View first = recycler.getViewForPosition(0);
            measureChildWithMargins(first, 0, 0);
            // Spacing comes from item 0 alone, so wider or narrower items still sit one interval
            // apart. A 300 px item with a 10 dp gap at density 2 gives 320 px. The floor of 1
            // keeps later divisions by interval off zero.
            interval = Math.max(1, getDecoratedMeasuredWidth(first) + Math.round(itemSpace * density));
            recycler.recycleView(first);
        }
        if (pendingPosition != RecyclerView.NO_POSITION) {
            // Applied once and then cleared, so later layouts keep the scrolled offset.
            scrollOffset = pendingPosition * interval;
            pendingPosition = RecyclerView.NO_POSITION;
        }
        // Clamping again after a data change pulls the offset back if the list shrank.
        scrollOffset = clampOffset(scrollOffset, state.getItemCount());
        fill(recycler, state.getItemCount());
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || dx == 0) {
            return 0;
        }
        int newOffset = clampOffset(scrollOffset + dx, state.getItemCount());
        // Returning less than dx at either end tells RecyclerView the edge was reached; at offset
        // 0 a dx of -50 consumes 0.
        int consumed = newOffset - scrollOffset;
        scrollOffset = newOffset;
        fill(recycler, state.getItemCount());
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        pendingPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDxToMakeVisible(View view, int snapPreference) {
                // LinearSmoothScroller moves by the negation of this value, so the target ends
                // centred in the middle.
                return scrollOffset - BannerLayoutManager.this.getPosition(view) * interval;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // Gives +1 when the target lies right of the middle, -1 when it lies left, and 0 when it
        // is already there.
        float direction = Math.signum(targetPosition * interval - scrollOffset);
        return new PointF(direction, 0);
    }

    private int clampOffset(int offset, int itemCount) {
        // With 5 items and interval 320, the offset stays within 0..1280.
        return Math.max(0, Math.min(offset, (itemCount - 1) * interval));
    }

    private void fill(RecyclerView.Recycler recycler, int itemCount) {
        detachAndScrapAttachedViews(recycler);
        int middle = getWidth() / 2;
        for (int i = 0; i < itemCount; i++) {
            int center = middle + i * interval - scrollOffset;
            // Skips items whose centre lies more than one interval past either edge; partly
            // visible items are still laid out.
            if (center + interval < 0 || center - interval > getWidth()) {
                continue;
            }
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = getDecoratedMeasuredWidth(child);
            int height = getDecoratedMeasuredHeight(child);
            int top = (getHeight() - height) / 2;
            layoutDecoratedWithMargins(child, center - width / 2, top, center - width / 2 + width, top + height);
            // Scale falls linearly with the distance from the middle, measured in intervals and
            // capped at one. Half an interval away gives 1 - 0.15 * 0.5 = 0.925.
            float distance = Math.min(1f, Math.abs(center - middle) / (float) interval);
            float scale = 1f - (1f - MIN_SCALE) * distance;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
        // Iterates a copy because recycling a scrapped view removes it from the scrap list. This
        // returns the items that fell out of range to the pool.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }
}
