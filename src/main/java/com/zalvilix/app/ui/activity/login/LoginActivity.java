/*
 * Login screen with two tabs kept in step with a ViewPager filled by LoginPagerAdapter, which also
 * carries launch parameters through to its result. eventBundle reads the parameters from the
 * launch bundle, and onSaveInstanceState and onRestoreInstanceState keep them across recreation
 * under the same keys. finishWithResult turns them into a result code equal to mode, plus extras
 * that depend on the mode. Choosing a tab moves the pager and changing the page moves the tab.
 */
package com.zalvilix.app.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zalvilix.app.R;
import com.zalvilix.app.adapter.LoginPagerAdapter;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.ui.BaseActivity;

import java.util.ArrayList;

public class LoginActivity extends BaseActivity {

    //标题
    private String[] titles = {"密码登录", "手机号登录"};
    //未选中icon
    private int[] unselectedIcons = {R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher};
    //选中icon
    private int[] selectedIcons = {R.mipmap.ic_launcher_round, R.mipmap.ic_launcher_round, R.mipmap.ic_launcher_round};

    private ArrayList<CustomTabEntity> tabItems;

    private CommonTabLayout tabLayout;

    /**
     * Assigned in setupPager; the tab listener built in setupTabs reads it, so it must be set
     * before a tab can be chosen.
     */
    ViewPager pager;

    //启动参数,按mode回传结果时使用
    private int mode;
    /**
     * finishWithResult sends back userName_token, autologin, openid, url and webtitle for certain
     * modes. error is only saved and restored; the typeIndex3 and typeIndex2 results put an empty
     * string under its key instead.
     */
    private String userName_token;
    private String error;
    private boolean autologin;
    private String openid;
    private String url;
    private String webtitle;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys as eventBundle, so a recreated activity gets back the values it held.
        outState.putInt(Constants.nextActyKey, mode);
        outState.putString(Constants.imgTopKey, userName_token);
        outState.putString(Constants.authenTitleKey, error);
        outState.putBoolean(Constants.isFinishKey, autologin);
        outState.putString(Constants.msgTypeKey, openid);
        outState.putString(Constants.urlKey, url);
        outState.putString(Constants.webTitleKey, webtitle);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Defaults match eventBundle's, so a missing key restores the same value a missing launch
        // extra would give.
        mode = savedInstanceState.getInt(Constants.nextActyKey, Constants.typeIndex0);
        userName_token = savedInstanceState.getString(Constants.imgTopKey, "");
        error = savedInstanceState.getString(Constants.authenTitleKey, "");
        autologin = savedInstanceState.getBoolean(Constants.isFinishKey, false);
        openid = savedInstanceState.getString(Constants.msgTypeKey, "");
        url = savedInstanceState.getString(Constants.urlKey, "");
        webtitle = savedInstanceState.getString(Constants.webTitleKey, "");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setToolbarTitle(getResources().getString(R.string.string_login_title));
        setToolbarNavigationIcon(R.drawable.icon_left_arrow);

        // Both start at index 0 so the highlighted tab and the shown page agree. setupTabs runs
        // first, but its listener touches pager only once a tab is chosen, and by then setupPager
        // has set it.
        setupTabs(0);
        setupPager(0);
    }

    @Override
    public void onClickLeftMenu() {
        hideSortInput(tabLayout);
        super.onClickLeftMenu();
    }

    // 添加tab选项卡
    private void setupTabs(int index) {
        tabItems = new ArrayList<>();
        // The loop is bounded by titles, so two tabs are built and each icon array needs at least
        // that many entries. Tab i gets titles[i] with the i-th selected and unselected icons.
        for (int i = 0; i < titles.length; i++) {
            tabItems.add(new LoginTabEntity(titles[i], selectedIcons[i], unselectedIcons[i]));
        }
        tabLayout = (CommonTabLayout) findViewById(R.id.tl_8);
        tabLayout.setTabData(tabItems);
        tabLayout.setCurrentTab(index);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab position maps straight to page position, so LoginPagerAdapter's page order
                // must match titles.
                pager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    // 添加ViewPager
    private void setupPager(int index) {
        pager = (ViewPager) findViewById(R.id.pager_login_fragment);
        LoginPagerAdapter LoginAdapter = new LoginPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(LoginAdapter);
        pager.setCurrentItem(index);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors the tab listener so that swiping the pager updates the highlighted tab.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

    }

    @Override
    protected void eventBundle(Bundle bundle) {
        super.eventBundle(bundle);
        // With a null bundle the fields keep Java defaults (mode 0, strings null, autologin
        // false), not the typeIndex0 and empty-string defaults used for missing keys.
        if (bundle != null) {
            mode = bundle.getInt(Constants.nextActyKey, Constants.typeIndex0);
            userName_token = bundle.getString(Constants.imgTopKey, "");
            error = bundle.getString(Constants.authenTitleKey, "");
            autologin = bundle.getBoolean(Constants.isFinishKey, false);
            openid = bundle.getString(Constants.msgTypeKey, "");
            url = bundle.getString(Constants.urlKey, "");
            webtitle = bundle.getString(Constants.webTitleKey, "");
        }
    }

    //根据mode设置返回结果
    public void finishWithResult() {
        Intent data = new Intent();
        // The result code is the mode constant itself. For typeIndex3 and typeIndex2 a result is
        // set only when isOnlyAuthenSuccess() is true, and only typeIndex2 adds autologin. A mode
        // matching no branch sets nothing, and this method calls no finish itself.
        if (mode == Constants.typeIndex3) {
            if (isOnlyAuthenSuccess()) {
                Bundle bundle = new Bundle();
                bundle.putString(Constants.imgTopKey, userName_token);
                bundle.putString(Constants.authenTitleKey, "");
                setResult(Constants.typeIndex3, data.putExtras(bundle));
            }
        } else if (mode == Constants.typeIndex2) {
            if (isOnlyAuthenSuccess()) {
                Bundle bundle = new Bundle();
                bundle.putString(Constants.imgTopKey, userName_token);
                bundle.putString(Constants.authenTitleKey, "");
                bundle.putBoolean(Constants.isFinishKey, autologin);
                setResult(Constants.typeIndex2, data.putExtras(bundle));
            }
        } else if (mode == Constants.typeIndex9) {
            // typeIndex9 and typeIndex16 set only the code with no data Intent, while typeIndex8,
            // 7, 17, 18, 19 and 21 attach an Intent with no extras.
            setResult(Constants.typeIndex9);
        } else if (mode == Constants.typeIndex8) {
            setResult(Constants.typeIndex8, data);
        } else if (mode == Constants.typeIndex7) {
            setResult(Constants.typeIndex7, data);
        } else if (mode == Constants.typeIndex5) {
            // typeIndex5 returns openid under msgTypeKey.
            Bundle bundle = new Bundle();
            bundle.putString(Constants.msgTypeKey, openid);
            setResult(Constants.typeIndex5, data.putExtras(bundle));
        } else if (mode == Constants.typeIndex16) {
            setResult(Constants.typeIndex16);
        } else if (mode == Constants.typeIndex17) {
            setResult(Constants.typeIndex17, data);
        } else if (mode == Constants.typeIndex18) {
            setResult(Constants.typeIndex18, data);
        } else if (mode == Constants.typeIndex19) {
            setResult(Constants.typeIndex19, data);
        } else if (mode == Constants.typeIndex20) {
            // typeIndex20 returns both url and webtitle under their own keys.
            Bundle bundle = new Bundle();
            bundle.putString(Constants.urlKey, url);
            bundle.putString(Constants.webTitleKey, webtitle);
            setResult(Constants.typeIndex20, data.putExtras(bundle));
        } else if (mode == Constants.typeIndex21) {
            setResult(Constants.typeIndex21, data);
        }

    }

}
