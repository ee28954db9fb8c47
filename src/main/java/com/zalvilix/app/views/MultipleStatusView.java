/*
 * Keeps up to four status views that are built only on first use and added as extra children
 * beside the layout's own children, then picks what is shown with a single pass over all children.
 * Each show method fills in the text, using a string resource when no message is given, and hands
 * one view to show, while showContent hands null. All status taps go through one shared listener,
 * which checks which view was tapped and the two click flags before calling out.
 */
package com.zalvilix.app.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvilix.app.R;

/**
 * Switches a screen part between its content (the children from the layout) and a loading,
 * empty, error or no-network view. A tap on the error view, or on the no-network view while
 * that is clickable, goes to the retry listener; a tap on the empty view, while clickable, goes
 * to the empty-retry listener. Both start clickable.
 */
public class MultipleStatusView extends RelativeLayout {

    /**
     * All four stay null until their show method first runs, and show compares children against
     * them to tell status views from content.
     */
    private ProgressBar loadingView;
    private TextView emptyView, errorView, noNetworkView;
    private OnClickListener onRetryClickListener;
    private OnClickListener mOnRetryEmtryClickListener;
    /**
     * Read on every tap, not when a view is built, so it may change at any time.
     */
    private boolean emtryClick = true;
    private boolean noNetworkClick = true;

    public MultipleStatusView(Context context) {
        super(context);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        onRetryClickListener = listener;
    }

    public void setmOnRetryEmtryClickListener(OnClickListener listener) {
        mOnRetryEmtryClickListener = listener;
    }

    public void setEmtryClick(boolean clickable) {
        emtryClick = clickable;
    }

    public void setIsNoNetworkClick(boolean clickable) {
        noNetworkClick = clickable;
    }

    public void showContent() {
        show(null);
    }

    public void showLoading() {
        // Built once and reused; later calls only change which child is visible.
        if (loadingView == null) {
            loadingView = new ProgressBar(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(CENTER_IN_PARENT);
            addView(loadingView, params);
        }
        show(loadingView);
    }

    public void showEmpty() {
        showEmpty(null);
    }

    /**
     * An empty message shows the default text.
     */
    public void showEmpty(String message) {
        if (emptyView == null) {
            // Created on the first call only; later calls reuse the same view and just replace its
            // text.
            emptyView = addStatusText();
        }
        setStatusText(emptyView, message, R.string.string_no_data);
        show(emptyView);
    }

    public void showError() {
        showError(null);
    }

    public void showError(String message) {
        if (errorView == null) {
            errorView = addStatusText();
        }
        setStatusText(errorView, message, R.string.string_data_error_retry);
        show(errorView);
    }

    public void showNoNetwork() {
        if (noNetworkView == null) {
            noNetworkView = addStatusText();
        }
        // There is no message parameter, so the default network-error string is always shown.
        setStatusText(noNetworkView, null, R.string.string_net_error);
        show(noNetworkView);
    }

    private TextView addStatusText() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.color_666666));
        textView.setOnClickListener(statusClickListener);
        // Fills the whole layout, so a tap anywhere on the area counts as a tap on the status.
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return textView;
    }

    private void setStatusText(TextView view, String message, int defaultRes) {
        // TextUtils.isEmpty is true for null and for a zero-length message, and both fall back to
        // defaultRes.
        view.setText(TextUtils.isEmpty(message) ? getResources().getString(defaultRes) : message);
    }

    /**
     * Shows the given status view alone, or with null every child that is not a status view.
     */
    private void show(View statusView) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isStatus = child == loadingView || child == emptyView || child == errorView
                    || child == noNetworkView;
            // With null, content children become visible and every status child gone; otherwise
            // only the matching child stays. Example: after showError, showContent turns errorView
            // GONE and the layout's own children VISIBLE again.
            boolean visible = statusView == null ? !isStatus : child == statusView;
            child.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    private final OnClickListener statusClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            OnClickListener listener = null;
            // The error view calls the retry listener whatever the flags say; the no-network view
            // also needs noNetworkClick, so both share one retry listener.
            if (v == errorView || (v == noNetworkView && noNetworkClick)) {
                listener = onRetryClickListener;
            } else if (v == emptyView && emtryClick) {
                listener = mOnRetryEmtryClickListener;
            }
            // Either listener may be unset, or a flag off, leaving listener null, and then the tap
            // is dropped.
            if (listener != null) {
                listener.onClick(v);
            }
        }
    };
}
