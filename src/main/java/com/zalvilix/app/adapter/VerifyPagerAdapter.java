/*
 * Pages between two authentication fragments: the company one at position 0 and the person one at
 * position 1. Each fragment is created through BaseFragment.createFragment on first request and
 * cached by position, so later getItem calls return the same instance. The page count is the
 * length of the class array.
 */
package com.zalvilix.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SimpleArrayMap;

import com.zalvilix.app.ui.activity.authen.fragment.AuthenCompanyIdentfyFragment;
import com.zalvilix.app.ui.activity.authen.fragment.AuthenPersonIdentfyFragment;
import com.zalvilix.app.ui.fragment.BaseFragment;

/**
 * <p>description 认证页面viewpager adapter</p>
 */

public class VerifyPagerAdapter extends FragmentPagerAdapter {
    /**
     * The order of this array fixes the page order, and its length is the page count.
     */
    private Class[] fragmentClasses = new Class[]{
            AuthenCompanyIdentfyFragment.class,
            AuthenPersonIdentfyFragment.class
    };

    SimpleArrayMap<Integer, BaseFragment> fragmentCache = new SimpleArrayMap<Integer, BaseFragment>();

    public VerifyPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = fragmentCache.get(position);
        if (fragment == null) {
            fragment = BaseFragment.createFragment(fragmentClasses[position]);
            fragmentCache.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return fragmentClasses.length;
    }
}
