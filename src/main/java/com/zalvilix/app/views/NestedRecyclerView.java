/*
 * RecyclerView that sizes itself for a FlowWrapLayoutManager. Any dimension the parent does not
 * fix exactly is taken from the screen width or from the manager's total content height.
 */
package com.zalvilix.app.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class NestedRecyclerView extends RecyclerView {

    public NestedRecyclerView(Context context) {
        super(context);
    }
    public NestedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public NestedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // The cast requires a FlowWrapLayoutManager. Any other manager throws ClassCastException,
        // and having no manager leads to a NullPointerException whenever the height mode is not
        // EXACTLY.
        FlowWrapLayoutManager wrapLayoutManager = (FlowWrapLayoutManager) getLayoutManager();
        int widthMode = MeasureSpec.getMode(widthSpec);
        int heightMode = MeasureSpec.getMode(heightSpec);
        int widthSize = MeasureSpec.getSize(widthSpec);
        int heightSize = MeasureSpec.getSize(heightSpec);
        // A width that is not EXACTLY uses the full screen width. A height that is not EXACTLY
        // uses getTotalHeight plus the vertical padding, for example 400 + 8 + 8 = 416 px.
        setMeasuredDimension(
                widthMode == MeasureSpec.EXACTLY ? widthSize :getContext().getResources().getDisplayMetrics().widthPixels,
                heightMode == MeasureSpec.EXACTLY ? heightSize :wrapLayoutManager.getTotalHeight()+getPaddingTop()+getPaddingBottom());
    }
}
