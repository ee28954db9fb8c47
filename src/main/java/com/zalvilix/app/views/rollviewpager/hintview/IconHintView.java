/*
 * Builds one ImageView dot per page in a centred horizontal row and swaps their image resources as
 * the page changes. setCount rebuilds the row and setCurrent restyles it.
 */
package com.zalvilix.app.views.rollviewpager.hintview;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Row of page dots: the current page's dot shows focusResId, the others normalResId.
 */
public class IconHintView extends LinearLayout {

    private int focusResId;
    private int normalResId;

    public IconHintView(Context context, int focusResId, int normalResId) {
        super(context);
        this.focusResId = focusResId;
        this.normalResId = normalResId;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setCount(int count) {
        removeAllViews();
        // 4 dp on each side of each dot; at density 2 that is 8 px.
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            addView(dot, params);
        }
        // A rebuilt row starts on the first dot; with count 0 there are no dots and setCurrent
        // marks nothing.
        setCurrent(0);
    }

    /**
     * A position outside 0..count-1 leaves every dot on normalResId.
     */
    public void setCurrent(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i == position ? focusResId : normalResId);
        }
    }
}
