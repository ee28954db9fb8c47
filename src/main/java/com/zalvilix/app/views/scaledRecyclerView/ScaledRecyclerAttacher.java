package com.zalvilix.app.views.scaledRecyclerView;

import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;

/**
 * Makes a RecyclerView settle with one item in the middle after each drag or fling, like a pager.
 */
public class ScaledRecyclerAttacher extends PagerSnapHelper {

    public void attach(RecyclerView recyclerView) {
        attachToRecyclerView(recyclerView);
    }
}
