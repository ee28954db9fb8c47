/*
 * ScrollView that passes every change in scroll position to one ScrollViewListener, along with
 * itself and the new and old offsets.
 */
package com.zalvilix.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
    private ScrollViewListener scrollViewListener = null;
    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier listener, and null stops the callbacks.
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    /**
     * 滚动位置变化时通知监听器
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base class updates first, and then the listener receives the new and previous
        // offsets, for example y 120 with oldy 80. With no listener set, the change goes
        // unreported.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener!=null) {
            scrollViewListener.onScrollChanged(this,l,t,oldl,oldt);
        }

    }

    public interface ScrollViewListener {

        void onScrollChanged(ObservableScrollView scrollView,
                             int x, int y, int oldx, int oldy);

    }
}
