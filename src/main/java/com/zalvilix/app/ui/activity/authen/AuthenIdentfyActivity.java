/*
 * Hosts the two identity verification pages, company and personal, as a tab strip over a fragment
 * pager, and keeps both on the same index. The starting index comes from the isPerson flag
 * delivered through eventBundle, which has to run before initView for the personal page to open
 * first. Camera is set as the base class's permission with its help text, and the screen closes
 * itself on a request code 0, result 1 reply.
 */
package com.zalvilix.app.ui.activity.authen;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.zalvilix.app.R;
import com.zalvilix.app.adapter.VerifyPagerAdapter;
import com.zalvilix.app.ui.activity.login.LoginTabEntity;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.ui.BaseActivity;

import java.util.ArrayList;

public class AuthenIdentfyActivity extends BaseActivity {
    private CommonTabLayout tabLayout;
    private ArrayList<com.flyco.tablayout.listener.CustomTabEntity> tabItems;
    /**
     * The titles fix the tab count at two; the icon arrays have three entries, but only the first
     * two are read.
     */
    private String[] tabTitles={"企业身份", "个人身份"};
    private int[] selectedIcons={R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher,};
    private int[] unselectedIcons={R.mipmap.ic_launcher_round, R.mipmap.ic_launcher_round, R.mipmap.ic_launcher_round,};
    /**
     * false opens the company page, and true, taken from the launching bundle, opens the personal
     * page.
     */
    private Boolean isPerson = false;
    ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authen_identfy;
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setToolbarNavigationIcon(R.drawable.icon_left_arrow);
        setToolbarTitle(getResources().getString(R.string.string_identity_authen));
        // The tab strip and the pager start on the same index, so they agree before any listener
        // fires.
        if (isPerson){
            initTabLayout(1);
            initViewPager(1);
        }else{
            initTabLayout(0);
            initViewPager(0);
        }
        PERMISSIONS = new String[]{Manifest.permission.CAMERA};
        msg = getResources().getString(R.string.string_help_camera_text);
    }

    @Override
    public void onClickLeftMenu() {
        hideSortInput(tabLayout);
        super.onClickLeftMenu();
    }

    @Override
    protected void eventBundle(Bundle bundle) {
        super.eventBundle(bundle);
        // A missing bundle keeps the default, which is the company page.
        if (bundle!=null){
            isPerson = bundle.getBoolean("isPerson", false);
        }
    }

    private void initTabLayout(int item) {
        tabItems = new ArrayList<>();
        // Each tab takes its title plus the unselected and then the selected icon at the same
        // index.
        for (int i = 0; i < tabTitles.length; i++) {
            tabItems.add(new LoginTabEntity(tabTitles[i], unselectedIcons[i], selectedIcons[i]));
        }
        tabLayout = (CommonTabLayout) findViewById(R.id.tl_8);
        tabLayout.setTabData(tabItems);
        tabLayout.setCurrentTab(item);
        // Tab taps move the pager and the pager listener moves the tab back, keeping the two in
        // step. viewPager is set by initViewPager, which initView calls right after this method
        // and before any tap can arrive.
        tabLayout.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }
            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    private void initViewPager(int item) {
        viewPager = (ViewPager) findViewById(R.id.pager_authen_identfy_fragment);
        // The pages are fragments from VerifyPagerAdapter, managed through the support fragment
        // manager.
        VerifyPagerAdapter  adapter = new VerifyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(item);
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reply with request code 0 and result 1 closes this screen as well.
        if (requestCode == 0 && resultCode == 1) {
            this.finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 9162:
                // An empty result array falls into the granted branch, so only an explicit denial
                // shows the toast, and no action follows a grant here.
                if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_GRANTED) { //同意获取拍照权限
                } else {                                                    //拒绝获取拍照权限
                    ToastUtil.showToast(this, "获取拍照权限失败！");
                }
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
