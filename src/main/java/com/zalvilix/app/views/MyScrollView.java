/*
 * ScrollView that reports its vertical scroll offset to one listener, both while touched and after
 * the finger lifts. Every touch event reports the current offset. ACTION_UP starts a Handler loop
 * that polls getScrollY every 5 ms and keeps going while the offset changes, so motion after
 * release is reported too.
 */
package com.zalvilix.app.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    private OnScrollListener scrollListener;
    public MyScrollView(Context context) {
        this(context, null);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener listener){
        scrollListener=listener;
    }

    /**
     * Last offset seen. onTouchEvent and the polling loop share it to detect when scrolling has
     * stopped.
     */
    private int scrollY;
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(scrollListener!=null){
            scrollY = getScrollY();
            scrollListener.onScroll(scrollY);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
                break;
        }
        return super.onTouchEvent(ev);
    }

    private Handler scrollHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int scrollY = getScrollY();
            // Example: after a release at 100, polls that read 140 and then 160 each reschedule.
            // The next poll reads 160 again, which matches and ends the loop, but it still reports
            // 160 one more time.
            if(MyScrollView.this.scrollY != scrollY){
                MyScrollView.this.scrollY =scrollY;
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);//每5毫秒执行一次Handler.
            }
            if(scrollListener!=null){
                scrollListener.onScroll(scrollY);
            }
        }

    };

    public interface OnScrollListener{

        void onScroll(int scrollY);

    }
}
