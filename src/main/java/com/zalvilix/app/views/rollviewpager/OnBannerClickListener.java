package com.zalvilix.app.views.rollviewpager;

/**
 * Told the position of the banner page that was tapped.
 */
public interface OnBannerClickListener {
    void onBannerClick(int position);
}
