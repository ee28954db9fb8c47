/*
 * RecyclerView whose height is capped at a maximum, by default half the screen height. Each
 * constructor sets the cap after the field initializer has run, and onMeasure applies it on every
 * measure pass.
 */
package com.zalvilix.app.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.zalvilix.app.util.NetworkUtils;

/**
 * 可以设置RecyclerView的最大高度
 */
public class MySetMaxHeightRecyclerView extends RecyclerView {

    public MySetMaxHeightRecyclerView(Context context) {
        super(context);
        initMaxHeight();
    }
    public MySetMaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMaxHeight();
    }
    public MySetMaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs,defStyle);
        initMaxHeight();
    }

    private int maxHeight = 300;

    public int getRecyclHeight(){
        return maxHeight;
    }

    public void setRecyclHeight(int h){
        maxHeight = h;
    }

    /**
     * Overwrites the initial 300. On a display 1920 pixels tall, the cap becomes 960.
     */
    private void initMaxHeight(){
        //获取当前屏幕宽高
        maxHeight=NetworkUtils.getDisplayMetrics(getContext()).heightPixels/2;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Any cap of 0 or more replaces the parent's height spec with AT_MOST the cap, so shorter
        // content wraps and taller content is limited to the cap. A value of -1 disables this.
        // setRecyclHeight does not request a new layout, so a new cap applies only on the next
        // measure.
        if (maxHeight > -1) {
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
