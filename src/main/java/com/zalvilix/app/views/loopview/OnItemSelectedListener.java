package com.zalvilix.app.views.loopview;

/**
 * Told the index of the item that a drag or a tap on LoopView has moved to the middle.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
