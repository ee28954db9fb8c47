/*
 * Builds the home screen: two authorization cards, an auto-playing banner, a two-column operation
 * grid and a tabbed statistics strip, and turns taps on any of them into navigation to other
 * screens. initData finds the views and calls reloadItems, which fills the shared fields from
 * beans cached in PrefsHelper (or from presenter defaults), builds the adapters and then calls
 * onRefresh to request fresh data. The presenter answers through showHomeConfig, showIndexConfig,
 * showMessage or showLoadFailed, which update the same fields and write the beans back under the
 * keys reloadItems reads. selectedTab and needAppendDetail are shared between the tab listener,
 * these callbacks and refreshColleageContent, and Cache.put/remove bound the period in which
 * onMessageNotification can fire.
 */
package com.zalvilix.app.ui.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zalvilix.app.MyApplication;
import com.zalvilix.app.R;
import com.zalvilix.app.adapter.BannerAdapter;
import com.zalvilix.app.adapter.HomeCollegeAdapter;
import com.zalvilix.app.adapter.HomeOperateAdapter;
import com.zalvilix.app.entity.BannerItem;
import com.zalvilix.app.entity.EnterpriseAuthenBean;
import com.zalvilix.app.entity.HomeIndexConfigAdsBean;
import com.zalvilix.app.entity.HomeIndexConfigAuthorizeBean;
import com.zalvilix.app.entity.HomeIndexConfigBannerBean;
import com.zalvilix.app.entity.HomeIndexConfigBean;
import com.zalvilix.app.entity.HomeIndexConfigStatisticsBean;
import com.zalvilix.app.entity.HomeIndexConfigStatisticsItemBean;
import com.zalvilix.app.entity.HomeNewIndexConfigItemBean;
import com.zalvilix.app.entity.SwitchBean;
import com.zalvilix.app.framework.monitor.Cache;
import com.zalvilix.app.framework.monitor.EventListener;
import com.zalvilix.app.framework.refresh.PullToRefreshView;
import com.zalvilix.app.ui.activity.Html5Activity;
import com.zalvilix.app.ui.activity.MainActivity;
import com.zalvilix.app.ui.activity.login.LoginTabEntity;
import com.zalvilix.app.ui.activity.mine.facetoface.FaceToFaceAuthorActivity;
import com.zalvilix.app.ui.activity.mine.talentpool.TalentPoolActivity;
import com.zalvilix.app.ui.activity.myauthorization.AddAuthorActivity;
import com.zalvilix.app.ui.activity.pay.order.MyOrderListActivity;
import com.zalvilix.app.ui.activity.search.MyResumeSearchActivity;
import com.zalvilix.app.ui.activity.verifycustom.VerifyCustomActivity;
import com.zalvilix.app.ui.activity.verifycustom.VerifyCustomNewActivity;
import com.zalvilix.app.ui.fragment.BaseFragment;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.util.image.ImageLoader;
import com.zalvilix.app.util.prefs.PrefsHelper;
import com.zalvilix.app.views.DrawableTextView;
import com.zalvilix.app.views.MultipleStatusView;
import com.zalvilix.app.views.RelImgHoTxtTxtVrView;
import com.zalvilix.app.views.rollviewpager.OnBannerClickListener;
import com.zalvilix.app.views.rollviewpager.RollPagerView;
import com.zalvilix.app.views.rollviewpager.hintview.IconHintView;
import com.umsagentlog.UmsAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * description：首页Fragment
 */
public class HomeFragmentNew extends BaseFragment implements HomeCollegeAdapter.OnItemClickListener, HomeOperateAdapter.OnOperateClickListener, EventListener, PullToRefreshView.OnRefreshListener, HomeView {

    //认证
    private PullToRefreshView refreshView;//下拉刷新控件
    /**
     * Bound to authorize item 0; when that item or its type is missing, a click falls back to type
     * "2".
     */
    private RelImgHoTxtTxtVrView authenOneView;//认证1
    /**
     * Bound to authorize item 1; when that item or its type is missing, a click falls back to type
     * "3".
     */
    private RelImgHoTxtTxtVrView authenTwoView;//认证2
    private TextView authenTitleView;//认证标题
    private ImageView authenMsgImage;//认证背景
    //搜索
    private DrawableTextView searchView;//搜索和签到
    /**
     * Visible only while the integral switch reports "1"; a click opens integralUrl.
     */
    private TextView signText;
    //操作指南和Banner广告
    private RecyclerView operateRecycler;//操作指南
    private HomeOperateAdapter operateAdapter;
    /**
     * Created anew in reloadItems; it holds the config beans and item lists that this fragment
     * reads back through its getters after each parse or load.
     */
    private HomePresenter presenter;
    private BannerAdapter bannerAdapter;//Banner广告
    private RollPagerView bannerPager;
    private HomeIndexConfigBannerBean bannerBean;
    /**
     * The list handed to BannerAdapter, which the click listener also indexes by page position.
     */
    private List<BannerItem> bannerItems;
    private HomeIndexConfigAdsBean adsBean;
    /**
     * Backs the two-column operation grid; with no cache it gets two blank placeholder entries.
     */
    private List<HomeIndexConfigBean> adsItems;
    private HomeIndexConfigAuthorizeBean authorizeBean;
    private List<HomeIndexConfigBean> authorizeItems;
    private HomeIndexConfigStatisticsBean statisticsBean;
    /**
     * One entry per statistics tab; selectedTab indexes into it for status, content and clicks.
     */
    private List<HomeIndexConfigStatisticsItemBean> statisticsItems;
    private SwitchBean switchBean;
    //个性验证
    private ImageView startVerifyView;//开始个性验证
    private ImageView startVerifyMsgImage;//开始个性验证背景
    //统计区域
    private TextView colleageTitle;
    private RecyclerView colleageRecycler;
    private HomeCollegeAdapter colleageAdapter;
    private CommonTabLayout colleageTabLayout;
    private ArrayList<CustomTabEntity> tabEntities;
    //TAB逻辑
    private String[] tabTitles = {"人才库", "职信报告", "操作指南"};
    private int[] tabNormalIcons = {R.drawable.icon_select_three_normal, R.drawable.icon_select_three_normal, R.drawable.icon_select_three_normal};
    private int[] tabSelectedIcons = {R.drawable.icon_select_three_left, R.drawable.icon_select_three_center, R.drawable.icon_select_three_right};
    /**
     * Survives tab rebuilds, because initTabs and refreshColleageContent are called again with it
     * after each statistics update.
     */
    private int selectedTab = 0;
    /**
     * When false, the next refreshColleageContent on a non-normal item appends a details entry and
     * sets it back to true, so each reset yields one append.
     */
    private boolean needAppendDetail = true;
    /**
     * Taken from the switch bean and opened by the daily sign-in click.
     */
    private String integralUrl;
    /**
     * Reread from prefs on every onResume and onHiddenChanged rather than kept current by other
     * code.
     */
    String token = "";
    String userAuthen = "";

    /**
     * description：布局
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_new_more;
    }

    /**
     * description：数据加载
     */
    @Override
    protected void initData(Bundle bundle) {
        // Registers this fragment for onMessageNotification until onDestroy removes it.
        super.initData(bundle);
        Cache.put(this);
        //下拉刷新
        refreshView = (PullToRefreshView) rootView.findViewById(R.id.swipe_refresh_home);
        refreshView.setColorSchemeResources(R.color.color_666666);
        refreshView.setOnRefreshListener(this);
        //认证
        authenOneView = (RelImgHoTxtTxtVrView) rootView.findViewById(R.id.rel_authen_one);
        authenTwoView = (RelImgHoTxtTxtVrView) rootView.findViewById(R.id.rel_authen_two);
        //含有信息的模块
        operateRecycler = (RecyclerView) rootView.findViewById(R.id.recy_home_operate);
        bannerPager = (RollPagerView) rootView.findViewById(R.id.loop_view_pager);
        authenTitleView = (TextView) rootView.findViewById(R.id.tv_home_authen_title);
        authenMsgImage = (ImageView) rootView.findViewById(R.id.iv_home_authen_msg);
        searchView = (DrawableTextView) rootView.findViewById(R.id.drtv_search);
        startVerifyMsgImage = (ImageView) rootView.findViewById(R.id.iv_start_verify_msg);
        startVerifyView = (ImageView) rootView.findViewById(R.id.iv_start_verify);
        //TAB逻辑
        colleageTitle = (TextView) rootView.findViewById(R.id.tv_home_colleage_title);
        signText = (TextView) rootView.findViewById(R.id.tv_sign);
        colleageRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_home_colleage_content);
        statusView = (MultipleStatusView) rootView.findViewById(R.id.home_colleage_multiple_status_view);
        statusView.setEmtryClick(false);
        colleageTabLayout = (CommonTabLayout) rootView.findViewById(R.id.tl_home_colleage);
        //注册点击事件
        authenOneView.setOnClickListener(this);
        authenTwoView.setOnClickListener(this);
        searchView.setOnClickListener(this);
        startVerifyView.setOnClickListener(this);
        signText.setOnClickListener(this);
        // Must run after every view above is looked up, because it writes into the cards,
        // signText, both recyclers and the banner pager.
        reloadItems();
        //开始个性验证动画
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_translate_left_right);
        startVerifyMsgImage.startAnimation(animation);
    }

    //加载数据
    private void reloadItems() {
        // The presenter is created before any of its getters are read below; the cached beans are
        // then pushed into it so later parses and getters see them.
        presenter = new HomePresenter(getActivity(), HomeFragmentNew.this);
        PrefsHelper prefsHelper = PrefsHelper.getInstance(MyApplication.getInstance());
        authorizeBean = prefsHelper.getObject(getActivity(), "authorizeBean", HomeIndexConfigAuthorizeBean.class);
        bannerBean = prefsHelper.getObject(getActivity(), "bannerBean", HomeIndexConfigBannerBean.class);
        adsBean = prefsHelper.getObject(getActivity(), "configAdsBean", HomeIndexConfigAdsBean.class);
        statisticsBean = prefsHelper.getObject(getActivity(), "statisticsBean", HomeIndexConfigStatisticsBean.class);
        switchBean = prefsHelper.getObject(getActivity(), "switchBean", SwitchBean.class);

        // A cached bean replaces the presenter's authorize config; the cards are redrawn only when
        // the bean also carries an item list.
        if (authorizeBean != null) {
            //序列化不为空
            presenter.setAuthorizeConfig(authorizeBean);
            if (authorizeBean.getItemInfo() != null) {
                presenter.setAuthorizeItems(authorizeBean.getItemInfo());
                authorizeItems = authorizeBean.getItemInfo();
                refreshAuthenViews();
            }

        } else {
            // With no cache, the presenter's defaults are kept and both cards get built-in icons
            // and strings, which match the fallback types used by the card clicks.
            authorizeBean = presenter.getAuthorizeConfig();
            authorizeItems = presenter.getAuthorizeItems();
            //填充默认数据
            authenOneView.setIvQrAuthenSrc(R.drawable.icon_qrcode_authen_default);
            authenOneView.setTvQrAuthenTitle(getResources().getString(R.string.string_qrcode_authen_title_default));
            authenOneView.setTvQrAuthenMsg(getResources().getString(R.string.string_qrcode_authen_msg_default));
            authenTwoView.setIvQrAuthenSrc(R.drawable.icon_sms_authen_default);
            authenTwoView.setTvQrAuthenTitle(getResources().getString(R.string.string_sms_authen_title_default));
            authenTwoView.setTvQrAuthenMsg(getResources().getString(R.string.string_sms_authen_msg_default));
        }
        if (bannerBean != null) {
            presenter.setBannerConfig(bannerBean);
            if (bannerBean.getBannerItemList() != null) {
                presenter.setBannerList(bannerBean.getBannerItemList());
                bannerItems = bannerBean.getBannerItemList();
            }
        } else {
            //注意！！！这里使用最顶部声明的bannerBean更新所有的banner数据更新
            bannerBean = presenter.getBannerConfig();
            bannerItems = presenter.getBannerList();
            //填充默认数据
            if (bannerItems.size() <= 0) {
                bannerItems.add(new BannerItem());
            }
        }
        if (statisticsBean != null) {
            presenter.setStatisticsConfig(statisticsBean);
            if (statisticsBean.getItemInfo() != null) {
                presenter.setStatisticsItems(statisticsBean.getItemInfo());
                statisticsItems = statisticsBean.getItemInfo();
            }
        } else {
            // Loads the presenter's local index config first, so the statistics getters below
            // return its contents.
            presenter.loadLocalIndexConfig();
            statisticsBean = presenter.getStatisticsConfig();
            statisticsItems = presenter.getStatisticsItems();
        }

        if (switchBean != null) {
            //获取积分URL
            integralUrl = switchBean.getIntegral().getUrl();
            //获取积分开关状态
            if ("1".equals(switchBean.getIntegral().getOn())) {
                signText.setVisibility(View.VISIBLE);
            } else {
                signText.setVisibility(View.GONE);
            }
        }
        //统计区域
        refreshColleageContent(0);
        refreshTabTitles();
        initTabs(0);
        //首页操作指南
        ((SimpleItemAnimator) operateRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        operateRecycler.setLayoutManager(manager);
        // adsItems is still unassigned at this point; both branches at the end of this method hand
        // the adapter its list through setItems.
        operateAdapter = new HomeOperateAdapter(adsItems, this);
        operateRecycler.setAdapter(operateAdapter);
        //轮播配置
        bannerAdapter = new BannerAdapter(bannerPager, this.bannerItems);
        //设置播放间隔时间
        bannerPager.setPlayDelay(3000);
        //设置滚动间隔时间
        bannerPager.setAnimationDurtion(200);
        //设置适配器
        bannerPager.setAdapter(bannerAdapter);
        //添加指示图
        bannerPager.setHintView(new IconHintView(getActivity(), R.drawable.icon_banner_spit_press_new, R.drawable.icon_banner_spit_normal_new));
        //Banner轮播点击事件
        bannerPager.setOnItemClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                // Ignores clicks when no banner exists at the position or the entry is null.
                if (bannerItems == null || bannerItems.size() <= 0 || bannerItems.get(position) == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                if (TextUtils.isEmpty(bannerItems.get(position).getBannerInfoUrl())) {
                    bundle.putString("url", "");
                } else {
                    bundle.putString("url", bannerItems.get(position).getBannerInfoUrl());
                }
                if (TextUtils.isEmpty(bannerItems.get(position).getBannerTitle())) {
                    // The title falls back to "Banner", but the page opens only when the entry has
                    // a URL.
                    bundle.putString("webTitle", "Banner");
                } else {
                    bundle.putString("webTitle", bannerItems.get(position).getBannerTitle());
                }
                if (TextUtils.isEmpty(bannerItems.get(position).getBannerInfoUrl())) {
                    return;
                }
                startPageWithBundle(getActivity(), Html5Activity.class, bundle);
            }
        });
        if (adsBean != null) {
            // As with the other sections, a cached ads bean is pushed into the presenter and its
            // items replace the grid contents.
            presenter.setAdsConfig(adsBean);
            if (adsBean.getItemInfo() != null) {
                presenter.setAdsItems(adsBean.getItemInfo());
                adsItems = adsBean.getItemInfo();
                operateAdapter.setItems(adsItems);
            }
        } else {
            adsBean = presenter.getAdsConfig();
            adsItems = presenter.getAdsItems();
            //添加两个空的 为了占位
            HomeIndexConfigBean bean1 = new HomeIndexConfigBean();
            HomeIndexConfigBean bean2 = new HomeIndexConfigBean();
            adsItems.add(bean1);
            adsItems.add(bean2);
            operateAdapter.setItems(adsItems);
        }
        // Ends every reload by requesting the home index and showing the refresh spinner.
        onRefresh();
    }

    //更新职信报告的数据状态：根据条目类型的改变
    private void updateColleageStatus() {
        // Chooses among three states. If the selected entry is the normal type, content is shown.
        // If it is another type, content is shown and statistics are requested when logged in, and
        // the error state is shown otherwise. If no entry exists at selectedTab, the loading state
        // is shown. Example: with two items and selectedTab 2, the loading state is shown.
        if (statisticsItems != null && statisticsItems.size() > selectedTab && TextUtils.equals(statisticsItems.get(selectedTab).getType(), Constants.normalType)) {
            statusView.showContent();
        } else if (statisticsItems != null && statisticsItems.size() > selectedTab) {
            if (isLoggedIn()) {
                statusView.showContent();
                presenter.loadHomeStatistics();
            }else{
                statusView.showError("");
            }
        } else {
            statusView.showLoading();
        }
    }

    //初始化TAB
    private void initTabs(int defaultPosition) {
        // Rebuilds the tab entities from the current arrays and sets the listener again on each
        // call, so it can follow each statistics update.
        tabEntities = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new LoginTabEntity(tabTitles[i], tabSelectedIcons[i], tabNormalIcons[i]));
        }
        colleageTabLayout.setTabData(tabEntities);
        colleageTabLayout.setCurrentTab(defaultPosition);
        colleageTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Stores the new index, clears needAppendDetail and redraws from the bean's item
                // list when one exists, then requests statistics in every case.
                selectedTab = position;
                if (statisticsBean != null && statisticsBean.getItemInfo() != null) {
                    needAppendDetail = false;
                    statisticsItems = statisticsBean.getItemInfo();
                    refreshColleageContent(selectedTab);
                }
                presenter.loadHomeStatistics();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * description：具体点击事件
     */
    @Override
    protected void onViewClick(int viewId) {
        switch (viewId) {
            case R.id.drtv_search://搜索去找牛人
                // Search needs a login; typeIndex17 is handed to checkLogin.
                if (!checkLogin(Constants.typeIndex17)) {
                    return;
                }
                startPage(getActivity(), MyResumeSearchActivity.class);
                break;
            //认证区域
            case R.id.rel_authen_one:
                // When item 0 is missing or has an empty type, the card acts as type "2" with no
                // URL or title.
                if (authorizeItems == null || authorizeItems.size() <= 0 || authorizeItems.get(0) == null || TextUtils.isEmpty(authorizeItems.get(0).getItemType())) {
                    //默认数据点击逻辑
                    navigateByType("2", "", "");
                    return;
                }
                navigateByType(authorizeItems.get(0).getItemType(), authorizeItems.get(0).getItemInnerUrl(), authorizeItems.get(0).getItemTile());
                break;
            case R.id.rel_authen_two:
                // The size check ensures index 1 exists; otherwise the card acts as type "3".
                if (authorizeItems == null || authorizeItems.size() <= 1 || authorizeItems.get(1) == null || TextUtils.isEmpty(authorizeItems.get(1).getItemType())) {
                    //默认数据点击逻辑
                    navigateByType("3", "", "");
                    return;
                }
                navigateByType(authorizeItems.get(1).getItemType(), authorizeItems.get(1).getItemInnerUrl(), authorizeItems.get(1).getItemTile());
                break;
            case R.id.tv_sign://每日签到
                // Sign-in needs login, authentication and a verified account, and then a non-empty
                // integralUrl.
                if (!checkLoginAndAuthen() || !checkAccountVerified()) {
                    return;
                }
                if (TextUtils.isEmpty(integralUrl)) {
                    return;
                }
                openWebPage(integralUrl, "签到");
                break;
            case R.id.iv_start_verify://自定义验证中心
                // The verify center uses the same login, authentication and verification checks,
                // with typeIndex18, and opens for a result.
                if (!checkLoginAndAuthenWithExtras(Constants.typeIndex18, "", "", false) || !checkAccountVerified()) {
                    return;
                }
                startPageForResult(getActivity(), VerifyCustomNewActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * description：信息回调的方法
     */
    @Override
    public void showMessage(String message) {
        // The spinner stops before the guards run, so it stops even when no toast is shown.
        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
        // A toast appears only for a non-empty message while the fragment is attached, has an
        // activity and is not hidden.
        if (TextUtils.isEmpty(message) || !isAdded() || getActivity() == null || isHidden()) {
            return;
        }
        ToastUtil.showToast(getActivity(), message);
    }

    @Override
    public void showHomeConfig() {
        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
        // Each section is applied only when present in the response; missing sections keep their
        // previous beans, and those earlier beans are what gets cached below.
        HomeNewIndexConfigItemBean bean;
        if (presenter.getIndexConfigItem() != null) {
            bean = presenter.getIndexConfigItem();
            if (bean.getAuthorize() != null) {
                authorizeBean = presenter.parseAuthorize(bean.getAuthorize());
                authorizeItems = presenter.getAuthorizeItems();
                refreshAuthenViews();
            }
            if (bean.getBanner() != null) {
                // The pager is given the new banners only when the list is non-empty, so an empty
                // response keeps the current pages while bannerBean is still replaced.
                bannerItems = presenter.parseBanners(bean.getBanner());
                bannerBean = presenter.getBannerConfig();
                if (bannerItems != null && bannerItems.size() > 0) {
                    bannerAdapter.setBanners(bannerItems);
                }
            }
            if (bean.getAds() != null) {
                adsItems = presenter.parseAds(bean.getAds());
                adsBean = presenter.getAdsConfig();
                operateAdapter.setItems(adsItems);
            }
            if (bean.getStatistics() != null) {
                // Clearing the flag makes the redraw append a details entry; titles and tabs are
                // then rebuilt at the current selectedTab.
                needAppendDetail = false;
                statisticsBean = presenter.parseStatistics(bean.getStatistics());
                statisticsItems = presenter.getStatisticsItems();
                refreshColleageContent(selectedTab);
                refreshTabTitles();
                initTabs(selectedTab);
            }
            if (bean.getSwitchBean() != null) {
                // Applies the same visibility rule for the sign-in entry as reloadItems.
                switchBean = bean.getSwitchBean();
                //获取积分URL
                integralUrl = switchBean.getIntegral().getUrl();
                //获取积分开关状态
                if ("1".equals(switchBean.getIntegral().getOn())) {
                    signText.setVisibility(View.VISIBLE);
                } else {
                    signText.setVisibility(View.GONE);
                }
            }
            //数据缓存
            try {
                // Writes all five beans under the keys reloadItems reads. The menu list is stored
                // when non-empty and cleared with null otherwise. Any exception is caught and
                // ignored, so the views stay updated even when caching fails.
                PrefsHelper prefsHelper = PrefsHelper.getInstance(MyApplication.getInstance());
                prefsHelper.putObject(getActivity(), "authorizeBean", authorizeBean);
                prefsHelper.putObject(getActivity(), "bannerBean", bannerBean);
                prefsHelper.putObject(getActivity(), "configAdsBean", adsBean);
                prefsHelper.putObject(getActivity(), "statisticsBean", statisticsBean);
                prefsHelper.putObject(getActivity(), "switchBean", switchBean);
                if (bean.getMenuInf() != null && bean.getMenuInf().size() > 0) {
                    prefsHelper.putObject(getActivity(), "menuItemBean", bean.getMenuInf());
                } else {
                    prefsHelper.putObject((Context) getActivity(), "menuItemBean", (Object) null);
                }
                prefsHelper.commit2();
            } catch (Exception e) {

            }

        }
    }

    @Override
    public void showIndexConfig() {
        // Handles only the statistics section and caches only statisticsBean; unlike
        // showHomeConfig it leaves the refresh spinner alone.
        HomeNewIndexConfigItemBean bean;
        if (presenter.getIndexConfigItem() != null) {
            bean = presenter.getIndexConfigItem();
            if (bean.getStatistics() != null) {
                needAppendDetail = false;
                statisticsBean = presenter.parseStatistics(bean.getStatistics());
                statisticsItems = presenter.getStatisticsItems();
                refreshColleageContent(selectedTab);
                refreshTabTitles();
                initTabs(selectedTab);
            }
            //数据缓存
            try {
                PrefsHelper prefsHelper = PrefsHelper.getInstance(MyApplication.getInstance());
                prefsHelper.putObject(getActivity(), "statisticsBean", statisticsBean);
                prefsHelper.commit2();
            } catch (Exception e) {

            }

        }
    }

    @Override
    public void showEnterpriseAuthen(EnterpriseAuthenBean.EnterpriseAuthenItem data) {
        if (data != null) {
            String enterpriseAuthen = data.getEnterpriseAuthen();
            String userRole = data.getUserRole();
            if (!TextUtils.isEmpty(enterpriseAuthen)) {
                PrefsHelper helper = PrefsHelper.getInstance(MyApplication.getInstance());
                // The key is spelled "userAuten" and must match the reads in onResume() and onHiddenChanged(). The role
                // is stored only when an authentication value is present too.
                helper.putString2("userAuten", enterpriseAuthen);
                if (!TextUtils.isEmpty(userRole)) {
                    helper.putString2("userRole", userRole);
                }
                // The field is updated along with the stored value so the next reads in this
                // instance agree with it.
                userAuthen = enterpriseAuthen;
                helper.commit2();
            }
        }
    }

    @Override
    public void showLoadFailed() {
        // Only stops the spinner; the views keep their cached or default content.
        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
    }

    /**
     * description：自动刷新的实现
     */
    @Override
    public void onRefresh() {
        // Called by pull-to-refresh, by reloadItems and by notification 295; the spinner is
        // switched on in each case.
        presenter.loadHomeIndex();
        refreshView.setRefreshing(true);
    }

    //刷新认证部分的布局
    private void refreshAuthenViews() {
        // Callers run this only once authorizeBean is set. Background and title change only when
        // non-empty, so otherwise the earlier values stay, and each card is bound only when its
        // item exists.
        if (!TextUtils.isEmpty(authorizeBean.getItembgUrl())) {
            ImageLoader.getInstance().displayUrl(authorizeBean.getItembgUrl(), authenMsgImage, R.drawable.icon_home_authen_msg);
        }
        if (!TextUtils.isEmpty(authorizeBean.getItemTile())) {
            authenTitleView.setText(authorizeBean.getItemTile());
        }
        if( authorizeItems != null && authorizeItems.size() > 0 && authorizeItems.get(0) != null ) {
            presenter.bindAuthenCard(authenOneView,authorizeItems.get(0));
        }
        if( authorizeItems != null && authorizeItems.size() > 1 && authorizeItems.get(1) != null ) {
            presenter.bindAuthenCard(authenTwoView,authorizeItems.get(1));
        }

    }


    //刷新统计区域的数据（根据选中的TAB）
    private void refreshColleageContent(int position) {
        // The section title changes only when the bean has a non-empty one.
        if (statisticsBean != null && !TextUtils.isEmpty(statisticsBean.getItemTitle())) {
            colleageTitle.setText(statisticsBean.getItemTitle());
        }
        // Needs an entry at position with at least one sub-entry; otherwise the error state is
        // shown.
        if (statisticsItems != null && statisticsItems.size() > position && statisticsItems.get(position) != null && statisticsItems.get(position).getItemInfo() != null && statisticsItems.get(position).getItemInfo().size() > 0) {
            List<HomeIndexConfigBean> itemInfo = statisticsItems.get(position).getItemInfo();
            // For a non-normal type with the flag cleared, a details entry is built that copies
            // the URL and type of the first sub-entry and has an empty number. Its title is the
            // string resource when attached and a literal otherwise, because getResources needs an
            // attached fragment.
            if (!TextUtils.equals(statisticsItems.get(position).getType(), Constants.normalType) && needAppendDetail == false) {
                HomeIndexConfigBean bean = new HomeIndexConfigBean();
                bean.setItemUrl(itemInfo.get(0).getItemUrl());
                bean.setItemType(itemInfo.get(0).getItemType());
                bean.setItemNum("");
                if (isAdded()) {
                    bean.setDetail(true);
                    bean.setItemTile(getResources().getString(R.string.string_static_watch_details));
                } else {
                    bean.setDetail(true);
                    bean.setItemTile("查看详情 >>");
                }
                // When the last entry already has the details title it is replaced rather than
                // added again. Example: [A,B] becomes [A,B,D], and a later refresh with the flag
                // cleared gives [A,B,D], not [A,B,D,D].
                if (TextUtils.equals(itemInfo.get(itemInfo.size() - 1).getItemTile(), bean.getItemTile())) {
                    itemInfo.remove(itemInfo.size() - 1);
                    itemInfo.add(bean);
                } else {
                    itemInfo.add(bean);
                }
                needAppendDetail = true;
            }
            // The span count equals the number of entries, so all of them sit in one row; three
            // entries give three columns.
            GridLayoutManager manager = new GridLayoutManager(getActivity(), itemInfo.size());
            colleageRecycler.setLayoutManager(manager);
            // The adapter is created once and later fed through setItems.
            if (colleageAdapter == null) {
                colleageAdapter = new HomeCollegeAdapter(itemInfo, this);
                colleageRecycler.setAdapter(colleageAdapter);
            } else {
                colleageAdapter.setItems(itemInfo);
            }
            // Non-normal types need a login, so a logged-out user sees the error state instead of
            // the content.
            if (!TextUtils.equals(statisticsItems.get(position).getType(), Constants.normalType)) {
                if (isLoggedIn()) {
                    statusView.showContent();
                } else {
                    statusView.showError("");
                }
            } else {
                statusView.showContent();
            }
        } else {
            statusView.showError("");
        }
    }

    //刷新TAB标题
    private void refreshTabTitles() {
        // Only a non-empty list rebuilds the arrays; otherwise the previous titles and icons stay.
        // Normal icons are always the three-tab one, and selected icons are chosen for counts of
        // 2, 3 and 4. For other counts the selected entries keep the int array default of 0.
        // Example: four items give left, center, center, right.
        if (statisticsItems != null && statisticsItems.size() > 0) {
            tabTitles = new String[statisticsItems.size()];
            tabNormalIcons = new int[statisticsItems.size()];
            tabSelectedIcons = new int[statisticsItems.size()];
            for (int i = 0; i < statisticsItems.size(); i++) {
                tabTitles[i] = statisticsItems.get(i).getItemTitle();
                tabNormalIcons[i] = R.drawable.icon_select_three_normal;
                //根据数量显示特定的图标
                if (statisticsItems.size() == 2) {
                    if (i == 0) {
                        tabSelectedIcons[0] = R.drawable.icon_select_two_left;
                    }
                    if (i == 1) {
                        tabSelectedIcons[1] = R.drawable.icon_select_two_right;
                    }
                }
                if (statisticsItems.size() == 3) {
                    if (i == 0) {
                        tabSelectedIcons[0] = R.drawable.icon_select_three_left;
                    }
                    if (i == 1) {
                        tabSelectedIcons[1] = R.drawable.icon_select_three_center;
                    }
                    if (i == 2) {
                        tabSelectedIcons[2] = R.drawable.icon_select_three_right;
                    }
                }
                if (statisticsItems.size() == 4) {
                    if (i == 0) {
                        tabSelectedIcons[0] = R.drawable.icon_select_four_left;
                    }
                    if (i == 1) {
                        tabSelectedIcons[1] = R.drawable.icon_select_four_center;
                    }
                    if (i == 2) {
                        tabSelectedIcons[2] = R.drawable.icon_select_four_center;
                    }
                    if (i == 3) {
                        tabSelectedIcons[3] = R.drawable.icon_select_four_right;
                    }
                }
            }
        }
    }


    /**
     * 根据类型进行跳转
     *
     * @param type 页面类型
     * @param url 跳转地址
     * @param title 标题
     */
    public void navigateByType(String type, String url, String title) {
        // Type "1" opens a web page, but only when a URL is given. Types "2" and "3" need login,
        // authentication and a verified account. Types "4", "5" and "6" need only a login and open
        // the custom verify screen with that type. Types "8" and "10" check login with their own
        // index. Type "9" switches the host's tab, and any other value does nothing.
        if (TextUtils.equals(type, "1")) {
            //URL 地址
            Bundle bundle = new Bundle();
            if (TextUtils.isEmpty(url)) {
                bundle.putString("url", "");
            } else {
                bundle.putString("url", url);
            }
            // 标题
            if (TextUtils.isEmpty(title)) {
                bundle.putString("webTitle", "");
            } else {
                bundle.putString("webTitle", title);
            }
            // The bundle is filled first, but an empty URL returns before anything is opened.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            startPageWithBundle(getActivity(), Html5Activity.class, bundle);
        } else if (TextUtils.equals(type, "2")) {
            if (!checkLoginAndAuthenWithExtras(Constants.typeIndex3, url, "", false) || !checkAccountVerified()) {
                return;
            }
            // Records an analytics event for the scan authorization path with value 1; the SMS
            // path below records value 2.
            UmsAgent.onEvent(getActivity(), Constants.shouQuanKey, Constants.saoMaKey, 1);
            Bundle bundle = new Bundle();
            bundle.putString(Constants.imgTopKey, url);
            bundle.putString(Constants.authenTitleKey, "");
            startPageWithBundle(getActivity(), FaceToFaceAuthorActivity.class, bundle);
        } else if (TextUtils.equals(type, "3")) {

            if (!checkLoginAndAuthenWithExtras(Constants.typeIndex2, url, "", false) || !checkAccountVerified()) {
                return;
            }
            UmsAgent.onEvent(getActivity(), Constants.shouQuanKey, Constants.duanXinKey, 2);
            Bundle bundle = new Bundle();
            bundle.putString(Constants.imgTopKey, url);
            bundle.putString(Constants.authenTitleKey, "");
            // isFinishKey is passed as false, and the screen is opened for a result.
            bundle.putBoolean(Constants.isFinishKey, false);
            startPageForResultWithBundle(getActivity(), AddAuthorActivity.class, bundle);

        } else if (TextUtils.equals(type, "4")) {
            if (!checkLoginOnly()) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString(Constants.itemTypeKey, "4");
            bundle.putString(Constants.verifyTitleKey, title);
            startPageForResultWithBundle(getActivity(), VerifyCustomActivity.class, bundle);
        } else if (TextUtils.equals(type, "5")) {
            if (!checkLoginOnly()) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString(Constants.itemTypeKey, "5");
            bundle.putString(Constants.verifyTitleKey, title);
            startPageForResultWithBundle(getActivity(), VerifyCustomActivity.class, bundle);
        } else if (TextUtils.equals(type, "6")) {
            if (!checkLoginOnly()) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("itemType", "6");
            bundle.putString("verifyTitle", title);
            startPageForResultWithBundle(getActivity(), VerifyCustomActivity.class, bundle);
        } else if (TextUtils.equals(type, "8")) {
            if (!checkLogin(Constants.typeIndex8)) {
                return;
            }
            startPage(getActivity(), TalentPoolActivity.class);
        } else if (TextUtils.equals(type, "9")) {
            // The cast and call sit in a try block, so a host that is not MainActivity, or any
            // other exception, makes the click do nothing.
            try {
                ((MainActivity) getActivity()).showVerifyTab();
            } catch (Exception e) {

            }
        } else if (TextUtils.equals(type, "10")) {
            if (!checkLogin(Constants.typeIndex9)) {
                return;
            }
            startPage(getActivity(), MyOrderListActivity.class);
        }
    }

    /**
     * description：生命周期的实现
     */

    @Override
    public void onResume() {
        super.onResume();
        PrefsHelper prefs = PrefsHelper.getInstance(MyApplication.getInstance());
        // token and userAuthen are reread every time, userAuthen defaulting to
        // Constants.selectZero, and the role defaults to "2".
        token = prefs.getString2("token", "");
        userAuthen = prefs.getString2("userAuten", Constants.selectZero);
        String userRole = prefs.getString2("userRole", "2");
        // Requests nothing without a token. Role "2" reloads when the status is not selectZero;
        // role "1" reloads until the status equals authenPassed. Example: role "1" with
        // authenPassed sends no request.
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userAuthen)) {
            if (TextUtils.equals(userRole, "2") && !TextUtils.equals(userAuthen, Constants.selectZero)) {
                presenter.loadEnterpriseAuthen();
            } else if (TextUtils.equals(userRole, "1") && !TextUtils.equals(userAuthen, Constants.authenPassed)) {
                presenter.loadEnterpriseAuthen();
            }
        }
        //刷新职信报告数据
        updateColleageStatus();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        PrefsHelper prefs = PrefsHelper.getInstance(MyApplication.getInstance());
        token = prefs.getString2("token", "");
        String userRole = prefs.getString2("userRole", "2");
        userAuthen = prefs.getString2("userAuten", Constants.selectZero);
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userAuthen)) {
            // Unlike onResume(), role "2" reloads here whatever the stored status is.
            if (TextUtils.equals(userRole, "2")) {
                presenter.loadEnterpriseAuthen();
            } else if (TextUtils.equals(userRole, "1") && !TextUtils.equals(userAuthen, Constants.authenPassed)) {
                presenter.loadEnterpriseAuthen();
            }
        }
        // The banner pauses or resumes depending on isHidden(). The statistics status is refreshed only
        // on the resume branch.
        if (isHidden()) {
            // Pausing stops auto-play while the fragment is hidden; resume restarts it.
            bannerPager.pause();
        } else {
            bannerPager.resume();
            //刷新职信报告数据
            updateColleageStatus();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, pairing with Cache.put in initData.
        Cache.remove(this);
        super.onDestroy();
    }


    /**
     * description：点击事件的实现
     */

    @Override
    public void onItemClick(HomeIndexConfigBean bean, int posit) {
        // Fallbacks for the operation grid: type "1", an empty URL and a title taken from
        // getItemInfo. A blank placeholder therefore becomes type "1" with no URL and does
        // nothing.
        if (bean == null) {
            return;
        }
        navigateByType(!TextUtils.isEmpty(bean.getItemType()) ? bean.getItemType() : "1",
                !TextUtils.isEmpty(bean.getItemUrl()) ? bean.getItemUrl() : "",
                !TextUtils.isEmpty(bean.getItemInfo()) ? bean.getItemInfo() : "");
    }

    @Override
    public void onItemClick(int posit, HomeIndexConfigBean bean) {
        if (bean == null) {
            return;
        }

        // On a non-normal tab the tapped entry is ignored and the tab's own type, detail URL and
        // title are used; on a normal tab the tapped entry decides. This needs an entry at
        // selectedTab.
        if (!TextUtils.equals(statisticsItems.get(selectedTab).getType(), Constants.normalType)) {
            navigateByType(statisticsItems.get(selectedTab).getItemType(), statisticsItems.get(selectedTab).getItemDetailUrl(), statisticsItems.get(selectedTab).getItemTitle());
        } else {
            navigateByType(bean.getItemType(), bean.getItemUrl(), bean.getItemTile());
        }
    }

    @Override
    public String getMessageNotification() {
        // Returns null as the notification key.
        return null;
    }

    @Override
    public void onMessageNotification(String key, int what, int flag) {
        // Code 295 reloads the home data only when isAdded() is true. Code 297 switches the host to its
        // verify tab.
        if (what == 295 && isAdded()) {
            onRefresh();
        } else if (what == 297) {
            ((MainActivity) getActivity()).showVerifyTab();
        }
    }

    private void openWebPage(String url, String title) {
        // Used only for daily sign-in; canSkip is always true here.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("webTitle", title);
        bundle.putBoolean("canSkip", true);
        startPageWithBundle(getActivity(), Html5Activity.class, bundle);
    }
}
