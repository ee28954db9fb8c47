/*
 * Adapts a subclass's getItemCount and getView to PagerAdapter, using each page's view itself as
 * its key. instantiateItem adds the built view to the container, isViewFromObject compares by
 * identity, and destroyItem removes that same view.
 */
package com.zalvilix.app.views.rollviewpager.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zalvilix.app.views.rollviewpager.RollPagerView;

/**
 * Pages of a RollPagerView: one view per item, built by getView. After notifyDataSetChanged
 * every page is built again and the pager's hint dots are counted again.
 */
public abstract class BasePagerAdapter extends PagerAdapter {

    private RollPagerView rollPagerView;

    public BasePagerAdapter(RollPagerView rollPagerView) {
        this.rollPagerView = rollPagerView;
    }

    public abstract View getView(ViewGroup container, int position);

    public abstract int getItemCount();

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(container, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every page makes ViewPager drop and rebuild each page after
        // a data change, rather than keeping any of them.
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Called after super, so the pager has taken the change before the hint view is reset.
        rollPagerView.resetHintView();
    }
}
