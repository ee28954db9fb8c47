/*
 * WebView that acts as a nested-scrolling child, offering each vertical drag to a parent both
 * before and after the page handles it. onTouchEvent turns moves into dispatchNestedPreScroll and
 * dispatchNestedScroll calls, tracks in nestedOffsetY how far the parent has shifted this view,
 * and feeds the WebView a shifted copy of each event. While the parent takes the motion, the
 * WebView's own gesture is cancelled; once the parent stops, the gesture restarts with a synthetic
 * down. The NestedScrollingChild methods all forward to the single helper created in init.
 */
package com.zalvilix.app.views;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class NestedScrollWebView extends WebView implements NestedScrollingChild {

    private NestedScrollingChildHelper childHelper;
    public static final String TAG = NestedScrollWebView.class.getSimpleName();

    public NestedScrollWebView(Context context) {
        super(context);
        init();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Runs from every constructor before any nested-scrolling method is used, since all of those
     * methods dereference childHelper.
     */
    private void init() {
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    private int lastY;
    private boolean isBeingDragged;
    private float downX, downY;
    private MotionEvent downEvent;

    /**
     * Reused output buffers: after each dispatch, index 1 holds the vertical window offset and the
     * distance the parent consumed.
     */
    private final int[] scrollOffsetBuf = new int[2];
    private final int[] scrollConsumed = new int[2];
    /**
     * Total distance the parent has moved this view since the last ACTION_DOWN. It is added to
     * each copied event so the page sees coordinates as if the view had not moved.
     */
    private int nestedOffsetY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This copy is the event passed to the WebView. The coordinates shifted by nested
        // scrolling are applied to the copy; the original event is left as it came.
        MotionEvent vtev = MotionEvent.obtain(event);
        final int action = MotionEventCompat.getActionMasked(event);
        if (action == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0;
        }
        int y = (int)event.getY();
        vtev.offsetLocation(0, nestedOffsetY);
        switch (action) {
            case MotionEvent.ACTION_DOWN : {
                lastY = y;
                // Starts a vertical nested scroll so a parent can take part in the moves that
                // follow. The original event still goes to the WebView.
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                boolean ret = super.onTouchEvent(event);
                isBeingDragged = false;
                downX = event.getX();
                downY = event.getY();
                downEvent = MotionEvent.obtain(event);
                return ret;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // A second finger also ends the nested scroll, so multi-touch gestures go to the
            // WebView alone.
            case MotionEvent.ACTION_POINTER_DOWN : {
                stopNestedScroll();
                boolean ret = super.onTouchEvent(event);
                return ret;
            }
            case MotionEvent.ACTION_MOVE : {
                // Positive when the finger moves up: lastY 500 and y 470 give deltaY 30.
                int deltaY = lastY - y;
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffsetBuf)) {
                    deltaY -= scrollConsumed[1];
                    vtev.offsetLocation(0, scrollOffsetBuf[1]);
                    nestedOffsetY += scrollOffsetBuf[1];
                }
                int oldY = getScrollY();
                lastY = y - scrollOffsetBuf[1];
                // Clamped only at 0. At scroll 50 with deltaY -80, the page consumes -50, and the
                // remaining -30 is dispatched to the parent as unconsumed.
                int newScrollY = Math.max(0, oldY + deltaY);
                int dyConsumed = newScrollY - oldY;
                int dyUnconsumed = deltaY - dyConsumed;
                if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed,
                        scrollOffsetBuf)) {
                    lastY -= scrollOffsetBuf[1];
                    vtev.offsetLocation(0, scrollOffsetBuf[1]);
                    nestedOffsetY += scrollOffsetBuf[1];
                }
                // While the parent consumes or shifts this view, offY equals the window offset for
                // this event. Once that reaches 10 px, the WebView receives a single ACTION_CANCEL
                // so its own gesture stops while the parent moves.
                if (scrollConsumed[1] != 0 || scrollOffsetBuf[1] != 0) {
                    int offY = Math.abs(lastY - y);
                    if (offY >= 10 && !isBeingDragged) {
                        isBeingDragged = true;
                        MotionEvent event1 = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL,
                                0, 0, 0);
                        super.onTouchEvent(event1); // cancel webView gesture
                    }
                } else {
                    // The parent is no longer moving, so a drag that was handed off resumes in the
                    // WebView by replaying this point as ACTION_DOWN.
                    if (isBeingDragged) {
                        isBeingDragged = false;
                        vtev.setAction(MotionEvent.ACTION_DOWN);
                        super.onTouchEvent(vtev);
                        vtev.recycle();
                    } else {
                        boolean ret = super.onTouchEvent(vtev);
                        vtev.recycle();
                        return ret;
                    }
                }
                break;
            }
        }
        // Moves handled through the parent path report false.
        return false;
    }


    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

}
