/*
 * One self-reposting Runnable drives auto-play through the view's message queue; startPlay clears
 * it before posting so one chain runs, and pause, touch-down and detach remove it. The hint view
 * gets the count when the adapter or hint view changes and the current page on every page
 * selection. Touches pass through a GestureDetector before the pager sees them, which turns a
 * single tap into a click on the current page.
 */
package com.zalvilix.app.views.rollviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.zalvilix.app.views.rollviewpager.adapter.BasePagerAdapter;
import com.zalvilix.app.views.rollviewpager.hintview.IconHintView;

import java.lang.reflect.Field;

/**
 * Banner: a ViewPager that moves to the next page every play delay, back to the first after the
 * last, with page dots at the bottom. Playing stops while a finger is down, between pause and
 * resume, and while detached. A tap on a page goes to the click listener.
 */
public class RollPagerView extends RelativeLayout {

    private ViewPager viewPager;
    private IconHintView hintView;
    private OnBannerClickListener clickListener;
    private GestureDetector gestureDetector;
    /**
     * Milliseconds between page changes; also the wait after a touch ends, play resumes or the
     * view is attached, before the first change.
     */
    private int playDelay = 3000;
    /**
     * Set only by pause and resume; startPlay checks it, so a touch ending, a new adapter or
     * reattaching does not restart play while paused.
     */
    private boolean paused;

    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
            if (count > 1) {
                // Example with three pages: from page 2, (2 + 1) % 3 = 0, so play wraps to the
                // first page.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            }
            // Reposts even with zero or one page, and the count is read again on each run, so play
            // starts by itself once there are more pages.
            postDelayed(this, playDelay);
        }
    };

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView != null) {
                    // Keeps the dots on the page shown, whether it changed by play or by a swipe.
                    hintView.setCurrent(position);
                }
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (clickListener != null && viewPager.getAdapter() != null
                        && viewPager.getAdapter().getCount() > 0) {
                    clickListener.onBannerClick(viewPager.getCurrentItem());
                }
                // Returning false leaves the event unconsumed by the detector; dispatchTouchEvent
                // passes it to the pager either way.
                return false;
            }
        });
    }

    public void setAdapter(BasePagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        // A new adapter means a new page count, so the dots are reset and the play timer starts
        // over.
        resetHintView();
        startPlay();
    }

    public void setPlayDelay(int playDelay) {
        this.playDelay = playDelay;
        // Restarts the timer so the new delay applies from now instead of after the change already
        // queued.
        startPlay();
    }

    /**
     * Sets how long one page change takes, in milliseconds, through ViewPager's own scroller.
     */
    public void setAnimationDurtion(final int duration) {
        try {
            // Replaces the ViewPager's private scroller through reflection; the new scroller
            // ignores the duration the pager asks for and uses the given one. Failing to find or
            // set the field throws IllegalStateException.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setHintView(IconHintView hintView) {
        // Only one hint view is kept; the old one is removed so dots do not stack.
        if (this.hintView != null) {
            removeView(this.hintView);
        }
        this.hintView = hintView;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        // Places the dots 8dp up from the bottom edge, over the pages.
        params.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
        addView(hintView, params);
        resetHintView();
    }

    public void setOnItemClickListener(OnBannerClickListener listener) {
        clickListener = listener;
    }

    /**
     * Counts the dots again, after the adapter or its data changed.
     */
    public void resetHintView() {
        if (hintView != null && viewPager.getAdapter() != null) {
            hintView.setCount(viewPager.getAdapter().getCount());
            // Both count and current are set so the dots mark the right page at once.
            hintView.setCurrent(viewPager.getCurrentItem());
        }
    }

    public void pause() {
        paused = true;
        removeCallbacks(playTask);
    }

    public void resume() {
        paused = false;
        startPlay();
    }

    private void startPlay() {
        // Clearing first keeps a single playTask chain, however many times this is called.
        removeCallbacks(playTask);
        if (!paused) {
            postDelayed(playTask, playDelay);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Sees every event before any child handles it, so taps are detected even when the pager
        // consumes them.
        gestureDetector.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Play stops while a finger is down so a swipe is not fought by an automatic change;
            // lifting waits a full delay before the next change.
            removeCallbacks(playTask);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            startPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Play starts again after reattaching, unless paused.
        startPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the queued task so nothing keeps posting to a view that is no longer attached.
        removeCallbacks(playTask);
        super.onDetachedFromWindow();
    }
}
