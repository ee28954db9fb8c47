/*
 * Hosts two tabs, package purchase and online recharge, as a CommonTabLayout kept in step with a
 * ViewPager in both directions. Tapping a tab moves the pager and swiping a page moves the tab
 * highlight. selectTab lets hosted fragments switch both controls at once.
 */
package com.zalvilix.app.ui.activity.mine.myaccount;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zalvilix.app.R;
import com.zalvilix.app.adapter.MyAccountPagerAdapter;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.ui.activity.login.LoginTabEntity;

import java.util.ArrayList;

public class MyAccountActivity extends BaseActivity {
    private ViewPager viewPager;
    private CommonTabLayout tabLayout;
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setToolbarTitle("我的账户");
        setToolbarNavigationIcon(R.drawable.icon_left_arrow);
        tabLayout = (CommonTabLayout) findViewById(R.id.tab);
        ArrayList<CustomTabEntity> arrayList = new ArrayList<>();
        arrayList.add(new LoginTabEntity("购买套餐", 0, 0));
        arrayList.add(new LoginTabEntity("在线充值", 0, 0));
        tabLayout.setTabData(arrayList);
        // This runs before the listener below is attached, so it never reaches viewPager, which is
        // assigned only further down.
        tabLayout.setCurrentTab(0);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new MyAccountPagerAdapter(getSupportFragmentManager()));
        viewPager.setCurrentItem(0);
        // Swipes push the page position back to the tab bar, so each control mirrors the other.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void selectTab(int tab) {
        // Only positions 0 and 1 exist, so other values are ignored. RechargeFragment calls this
        // with 0 after a finished payment.
        if (tab == 0 || tab == 1) {
            tabLayout.setCurrentTab(tab);
            viewPager.setCurrentItem(tab);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_account;
    }
}
