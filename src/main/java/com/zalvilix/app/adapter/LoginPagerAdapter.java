package com.zalvilix.app.adapter;

import android.support.v4.app.Fragment;

import com.zalvilix.app.ui.activity.login.phonelogin.LoginPhoneFragment;
import com.zalvilix.app.ui.activity.login.pswlogin.LoginPswFragment;
import com.zalvilix.app.ui.fragment.BaseFragment;

/**
 * Two login pages: password login at position 0 and phone login at position 1.
 */
public class LoginPagerAdapter extends android.support.v4.app.u {

    private Class[] fragmentClasses = {
            LoginPswFragment.class,LoginPhoneFragment.class
    };

    public LoginPagerAdapter(android.support.v4.app.r fm) {
        super(fm);
    }

    /**
     * One fragment per position, created on first request and reused afterwards.
     */
    android.support.v4.e.k<Integer, BaseFragment> fragmentCache =
            new android.support.v4.e.k<Integer, BaseFragment>();

    @Override
    public Fragment a(int position) {
        BaseFragment rightFragment = fragmentCache.get(position);
        if (null == rightFragment) {
            // position must lie within fragmentClasses, whose length b returns as the page count.
            rightFragment = BaseFragment.createFragment(fragmentClasses[position]);
            fragmentCache.put(position, rightFragment);
        }
        return rightFragment;
    }

    @Override
    public int b() {
        return fragmentClasses.length;
    }
}
