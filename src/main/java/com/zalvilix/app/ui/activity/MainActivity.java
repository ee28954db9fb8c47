/*
 * Home screen that keeps four tab fragments in one container and switches between them by hiding
 * and showing, so an added fragment keeps its state. initData registers with Cache for app-wide
 * notifications, starts ZalviLixService, and asks InfoPresenter for the app version, the function
 * switches and, when logged in, the message counts. The presenter answers through the
 * ResultListener callbacks, which store values in PrefsHelper. onActivityResult treats the result
 * code as the screen chosen before a login and opens it.
 */
package com.zalvilix.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zalvilix.app.MyApplication;
import com.zalvilix.app.R;
import com.zalvilix.app.entity.AppVersionBean;
import com.zalvilix.app.entity.EnterpriseAuthenBean;
import com.zalvilix.app.entity.MessageCountBean;
import com.zalvilix.app.framework.monitor.Cache;
import com.zalvilix.app.framework.monitor.EventListener;
import com.zalvilix.app.service.ZalviLixService;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.ui.activity.info.InfoPresenter;
import com.zalvilix.app.ui.activity.info.ResultListener;
import com.zalvilix.app.ui.activity.login.LoginTabEntity;
import com.zalvilix.app.ui.activity.message.MessageListActivity;
import com.zalvilix.app.ui.activity.mine.facetoface.FaceToFaceAuthorActivity;
import com.zalvilix.app.ui.activity.mine.feedback.FeedbackActivity;
import com.zalvilix.app.ui.activity.mine.mywallet.MyWalletActivity;
import com.zalvilix.app.ui.activity.mine.setting.SettingActivity;
import com.zalvilix.app.ui.activity.mine.talentpool.TalentPoolActivity;
import com.zalvilix.app.ui.activity.myauthorization.AddAuthorActivity;
import com.zalvilix.app.ui.activity.pay.order.MyOrderListActivity;
import com.zalvilix.app.ui.activity.search.MyResumeSearchActivity;
import com.zalvilix.app.ui.fragment.home.HomeFragmentNew;
import com.zalvilix.app.ui.fragment.mine.MineFragmentNew;
import com.zalvilix.app.ui.fragment.news.NewsListFragment;
import com.zalvilix.app.ui.fragment.verify.VerifyFragment;
import com.zalvilix.app.util.AppUtils;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.prefs.PrefsHelper;

import java.util.ArrayList;

/**
 * 首页：首页、核验、资讯、我的四个标签
 */
public class MainActivity extends BaseActivity implements OnTabSelectListener, ResultListener, EventListener {

    /**
     * Index i of both icon arrays and of fragments belongs to tab i of R.array.main_tab_titles.
     * The titles array must have at most four entries, or the loop in initView indexes past these
     * arrays.
     */
    private int[] tabNormalIcons = {R.drawable.icon_tab_home_normal, R.drawable.icon_tab_verify_normal,
            R.drawable.icon_tab_news_normal, R.drawable.icon_tab_mine_normal};
    private int[] tabSelectedIcons = {R.drawable.icon_tab_home_selected, R.drawable.icon_tab_verify_selected,
            R.drawable.icon_tab_news_selected, R.drawable.icon_tab_mine_selected};
    private Fragment[] fragments;
    /**
     * -1 means no tab is shown yet, so the first onTabSelect has nothing to hide.
     */
    private int currentTab = -1;
    private CommonTabLayout tabLayout;
    private InfoPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // New fragments are created every time. After a restore, the ones the FragmentManager
        // already re-attached are found by tag and replace them, so a tab never gets a second
        // copy.
        fragments = new Fragment[]{new HomeFragmentNew(), new VerifyFragment(), new NewsListFragment(), new MineFragmentNew()};
        if (savedInstanceState != null) {
            FragmentTransaction restoreTransaction = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < fragments.length; i++) {
                Fragment restored = getSupportFragmentManager().findFragmentByTag("main_tab_" + i);
                if (restored != null) {
                    fragments[i] = restored;
                    // Restored fragments are hidden because currentTab is back at -1 and
                    // onTabSelect shows only the chosen one; without this, several restored tabs
                    // could be visible together.
                    restoreTransaction.hide(restored);
                }
            }
            // Committed before onTabSelect(0) below, so these hides are queued ahead of that show.
            restoreTransaction.commitAllowingStateLoss();
        }
        String[] titles = getResources().getStringArray(R.array.main_tab_titles);
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            tabEntities.add(new LoginTabEntity(titles[i], tabSelectedIcons[i], tabNormalIcons[i]));
        }
        tabLayout = (CommonTabLayout) findViewById(R.id.tl_main);
        tabLayout.setTabData(tabEntities);
        tabLayout.setOnTabSelectListener(this);
        // Shows the home tab through the same path a tap takes.
        onTabSelect(0);
    }

    @Override
    protected void initData() {
        // Registers this activity for onMessageNotification; Cache.remove in onDestroy is its
        // pair.
        Cache.put(this);
        startService(new Intent(this, ZalviLixService.class));
        presenter = new InfoPresenter(this, this);
        presenter.loadAppVersion(AppUtils.getVersionName(this));
        presenter.loadFunctionSwitch();
        loadMessageCount();
    }

    private void loadMessageCount() {
        if (isOnlyLogin()) {
            presenter.loadMessageCount();
        }
    }

    public void showVerifyTab() {
        // The tab bar and the shown fragment are kept in step by hand: setCurrentTab moves the
        // bar, and onTabSelect swaps the fragment.
        tabLayout.setCurrentTab(1);
        onTabSelect(1);
    }

    @Override
    public void onTabSelect(int position) {
        // Selecting the visible tab again commits nothing.
        if (position == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            transaction.hide(fragments[currentTab]);
        }
        // Each fragment is added once, with the tag main_tab_<index> that initView looks up after
        // a restore. Later selections only show it.
        if (fragments[position].isAdded()) {
            transaction.show(fragments[position]);
        } else {
            transaction.add(R.id.fl_main_content, fragments[position], "main_tab_" + position);
        }
        transaction.commitAllowingStateLoss();
        currentTab = position;
    }

    @Override
    public void onTabReselect(int position) {
    }

    @Override
    public void onMessageCount(MessageCountBean.MessageCountItem item) {
        PrefsHelper prefsHelper = PrefsHelper.getInstance(MyApplication.getInstance());
        // All four counts are stored as received and saved together by the single commit2 call.
        prefsHelper.putString2("accountMessageCount", item.getAccountMessageCount());
        prefsHelper.putString2("verifyMessageCount", item.getVerifyMessageCount());
        prefsHelper.putString2("systemMessageCount", item.getSystemMessageCount());
        prefsHelper.putString2("messageCount", item.getMessageCount());
        prefsHelper.commit2();
    }

    @Override
    public void onAppVersion(AppVersionBean.AppVersionItem item) {
        checkUpdate(this, item.getPriority(), item.getDownloadUrl(), item.getOptions());
    }

    @Override
    public void onEnterpriseAuthen(EnterpriseAuthenBean.EnterpriseAuthenItem item) {
        // An empty status from the server leaves the stored userAuten and userRole untouched.
        // userRole is written only with a non-empty status, and only when the role itself is
        // non-empty.
        if (!TextUtils.isEmpty(item.getEnterpriseAuthen())) {
            PrefsHelper prefsHelper = PrefsHelper.getInstance(MyApplication.getInstance());
            prefsHelper.putString2("userAuten", item.getEnterpriseAuthen());
            if (!TextUtils.isEmpty(item.getUserRole())) {
                prefsHelper.putString2("userRole", item.getUserRole());
            }
            prefsHelper.commit2();
        }
    }

    @Override
    public void onPersonAuthen(String personAuthen) {
        PrefsHelper prefsHelper = PrefsHelper.getInstance(MyApplication.getInstance());
        prefsHelper.putString2("personAuthen", personAuthen);
        prefsHelper.commit2();
    }

    @Override
    public void onMessageNotification(String message, int type, int badge) {
        // Only MESSAGE_NOTE notifications refresh the counts, through the same login check that
        // initData uses.
        if (type == Cache.MESSAGE_NOTE) {
            loadMessageCount();
        }
    }

    @Override
    public String getMessageNotification() {
        return null;
    }

    /**
     * 登录后打开登录前要去的页面，resultCode 即 checkLogin 传入的 nextActy
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data or extras still yields an empty Bundle, so the Skip calls below
        // never receive null.
        Bundle extras = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
        switch (resultCode) {
            case Constants.typeIndex2:
                // Only the authorization screen is opened for a result; the other cases start
                // their screen normally.
                SkipActivityForResult(this, AddAuthorActivity.class, extras);
                break;
            case Constants.typeIndex3:
                SkipActivity(this, FaceToFaceAuthorActivity.class, extras);
                break;
            case Constants.typeIndex5:
                SkipActivity(this, MessageListActivity.class, extras);
                break;
            case Constants.typeIndex7:
                SkipActivity(this, MyWalletActivity.class);
                break;
            case Constants.typeIndex8:
                SkipActivity(this, TalentPoolActivity.class);
                break;
            case Constants.typeIndex9:
                SkipActivity(this, MyOrderListActivity.class);
                break;
            case Constants.typeIndex16:
                SkipActivity(this, FeedbackActivity.class);
                break;
            case Constants.typeIndex17:
                SkipActivity(this, MyResumeSearchActivity.class);
                break;
            case Constants.typeIndex18:
                // This code opens its screen through goIntentActy with type "11" and empty
                // arguments rather than a fixed activity class.
                goIntentActy(this, "11", "", "");
                break;
            case Constants.typeIndex19:
                SkipActivity(this, SettingActivity.class);
                break;
            case Constants.typeIndex20:
                SkipActivity(this, Html5Activity.class, extras);
                break;
            // Any other code, such as RESULT_OK or RESULT_CANCELED, opens nothing.
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with Cache.put in initData.
        Cache.remove(this);
    }
}
