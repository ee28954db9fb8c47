/*
 * Serves the two login pages to a ViewPager: a password login fragment, then a phone login
 * fragment. The page count is the length of fragmentClasses.
 */
package com.zalvilix.app.adapter;

import android.support.v4.app.Fragment;

import com.zalvilix.app.ui.activity.login.phonelogin.LoginPhoneFragment;
import com.zalvilix.app.ui.activity.login.pswlogin.LoginPswFragment;
import com.zalvilix.app.ui.fragment.BaseFragment;

public class LoginPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    /**
     * Array order sets page order: position 0 is the password page and position 1 the phone page.
     */
    private Class[] fragmentClasses = {
            LoginPswFragment.class,LoginPhoneFragment.class
    };

    public LoginPagerAdapter(android.support.v4.app.FragmentManager fm) {
        super(fm);
    }

    /**
     * Keeps one fragment per position, so repeated getItem calls for a page return the same
     * instance that BaseFragment.createFragment built.
     */
    android.support.v4.util.SimpleArrayMap<Integer, BaseFragment> fragmentCache =
            new android.support.v4.util.SimpleArrayMap<Integer, BaseFragment>();

    @Override
    public Fragment getItem(int position) {
        BaseFragment rightFragment = fragmentCache.get(position);
        if (null == rightFragment) {
            // position must lie within fragmentClasses, whose length getCount returns as the page count.
            rightFragment = BaseFragment.createFragment(fragmentClasses[position]);
            fragmentCache.put(position, rightFragment);
        }
        return rightFragment;
    }

    @Override
    public int getCount() {
        return fragmentClasses.length;
    }
}
