package com.zalvilix.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalvilix.app.ui.activity.mine.myaccount.PackageFragment;
import com.zalvilix.app.ui.activity.mine.myaccount.RechargeFragment;

/**
 * The two account pages, in the order of MyAccountActivity's tabs: packages ("购买套餐") at 0 and
 * recharge ("在线充值") at 1.
 */
public class MyAccountPagerAdapter extends FragmentPagerAdapter {

    public MyAccountPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new PackageFragment() : new RechargeFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
