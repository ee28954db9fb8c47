/*
 * Shows a four-tab, paged list inside a pull-to-refresh RecyclerView and gets its data from a
 * TalentPoolPresenter, which reports back through the TalentPoolView methods. Tabs 0, 2 and 3
 * share verifyList and one ResumeAdapter, and tab 1 uses authorList with an AuthorListAdapter. A
 * refresh asks for offset "0" with size "10" and leaves pageNum at 1, and each scroll to the
 * bottom asks for the next offset, pageNum*10. When a result arrives, showVerifyReports re-reads
 * both lists from the presenter and binds the adapter for currentTab, using lastTab to decide
 * whether that adapter must be attached again.
 */
package com.zalvilix.app.ui.activity.mine.talentpool;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zalvilix.app.R;
import com.zalvilix.app.adapter.AuthorListAdapter;
import com.zalvilix.app.adapter.ResumeAdapter;
import com.zalvilix.app.entity.MyAuthorizationBean;
import com.zalvilix.app.entity.VerifyReportItemBean;
import com.zalvilix.app.framework.monitor.Cache;
import com.zalvilix.app.framework.monitor.EventListener;
import com.zalvilix.app.framework.refresh.PullToRefreshView;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.ui.activity.Html5EmailPrintNewActivity;
import com.zalvilix.app.ui.activity.Html5EmailPrintOldActivity;
import com.zalvilix.app.ui.activity.login.LoginTabEntity;
import com.zalvilix.app.ui.activity.search.MyResumeSearchActivity;
import com.zalvilix.app.ui.activity.search.SearchActivity;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.util.log.Logger;
import com.zalvilix.app.views.MultipleStatusView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for both adapters, refresh listener, presenter view and Cache
 * event listener, so the callbacks below come from several sources.
 */
public class TalentPoolActivity extends BaseActivity implements AuthorListAdapter.OnAuthorClickListener, ResumeAdapter.ResumeActionListener, EventListener, PullToRefreshView.OnRefreshListener, TalentPoolView {

    private PullToRefreshView refreshView;
    private RecyclerView recyclerView;
    private View divider;

    private AuthorListAdapter authorAdapter;
    private ResumeAdapter verifyAdapter;
    /**
     * Backs tab 1. It is replaced by the list the presenter returns on each result, and by a fresh
     * empty list when tab 1 is selected.
     */
    private List<MyAuthorizationBean.MyAuthorItemBean> authorList;
    /**
     * Backs tabs 0, 2 and 3, which share it, and it is reset to a new empty list whenever one of
     * those tabs is selected.
     */
    private List<VerifyReportItemBean> verifyList;
    private TalentPoolPresenter presenter;

    private String[] tabTitles = new String[]{"已授权", "授权中", "修改中", "已过期"};
    private CommonTabLayout tabLayout;
    private ArrayList<CustomTabEntity> tabs;
    /**
     * Indexed in parallel with tabTitles by initTabs, so both icon arrays need at least as many
     * entries as there are titles.
     */
    private int[] tabIcons = new int[]{R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher};
    private int[] tabSelectedIcons = new int[]{R.mipmap.ic_launcher_round, R.mipmap.ic_launcher_round, R.mipmap.ic_launcher_round, R.mipmap.ic_launcher_round};
    private int currentTab = 0;
    /**
     * Counts the pages requested since the last refresh. It is 1 right after onRefresh, and the
     * next load-more asks for offset pageNum*10.
     */
    private int pageNum = 0;
    /**
     * True after a refresh or a tab switch and false after a load-more. It is written only after
     * the request call has returned.
     */
    private boolean isRefresh = true;
    /**
     * Tab the list was last drawn for. showVerifyReports compares it with currentTab to decide whether
     * the other adapter is still attached.
     */
    private int lastTab = 0;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isRefresh", isRefresh);
        outState.putInt("selectId", currentTab);
        outState.putInt("pageNum", pageNum);
        outState.putInt("mCurrentPosition", lastTab);
        outState.putSerializable("beanList", (Serializable) authorList);
        outState.putSerializable("reportItemBeanList", (Serializable) verifyList);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        isRefresh = savedInstanceState.getBoolean("isRefresh", true);
        currentTab = savedInstanceState.getInt("selectId", 0);
        pageNum = savedInstanceState.getInt("pageNum", 0);
        lastTab = savedInstanceState.getInt("mCurrentPosition", 0);
        // The lists are restored before onRefresh runs, so whatever showVerifyReports reads from
        // the presenter replaces them once the reload completes.
        authorList = (List<MyAuthorizationBean.MyAuthorItemBean>) savedInstanceState.getSerializable("beanList");
        verifyList = (List<VerifyReportItemBean>) savedInstanceState.getSerializable("reportItemBeanList");
        // initData asked for tab 0's first page; show and reload the restored tab instead.
        tabLayout.setCurrentTab(currentTab);
        onRefresh();
        // Set after onRefresh, the same way as in initData, so the pending reload is treated as a
        // refresh.
        isRefresh = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_authorization_column;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setToolbarTitle(getResources().getString(R.string.string_user_talent_title));
        setToolbarNavigationIcon(R.drawable.icon_left_arrow);
        setToolbarTitleRightImg(R.drawable.icon_search_black);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_author_c_content);
        refreshView = (PullToRefreshView) findViewById(R.id.swipe_refresh_author_c);
        divider = findViewById(R.id.line);
        // The divider stays hidden on this screen, and nothing else in this class makes it
        // visible.
        divider.setVisibility(View.GONE);

        refreshView.setColorSchemeResources(R.color.color_666666);
        refreshView.setOnRefreshListener(this);

        // The tabs are built before the presenter exists. This works because the select listener
        // only reaches the presenter when a tab is tapped.
        initTabs(0);

        mMultipleStatusView = (MultipleStatusView) findViewById(R.id.author_c_list_multiple_status_view);
        mMultipleStatusView.setEmtryClick(false);

        // Created after every view is bound, because the view callbacks it drives use refreshView,
        // recyclerView and mMultipleStatusView.
        presenter = new TalentPoolPresenter(this, this);
        // Registers for onMessageNotification and is paired with Cache.remove in onDestroy.
        Cache.put(this);
    }

    @Override
    protected void initData() {


        // Loads the first page of tab 0, which initTabs(0) has just selected.
        onRefresh();
        // isRefresh is set after the request goes out. showVerifyReports reads it when the result
        // arrives.
        isRefresh = true;
        //滑动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Logger.debugTag("------->isSlideToBottom:" + presenter.isAtBottom(recyclerView));

                // A load-more is allowed only when the list holds at least pageNum*10 items. After
                // a refresh that returned 10 items, pageNum is 1 and 10 >= 10, so offset "10" is
                // requested and pageNum becomes 2. Until that page arrives the list has fewer than
                // 20 items, so further scroll events do not repeat the request. A refresh that
                // returned 7 items stops paging, because 7 < 10.
                if (presenter.isAtBottom(recyclerView)) {
                    //滑动到底部
                    //列表的长度大于pageNum*每一页展示数量
                    if (currentTab == 0) {
                        if (verifyList.size() >= pageNum * 10) {
                            presenter.loadVerifyReports(String.valueOf(pageNum * 10), "10", false);
                            pageNum++;
                            isRefresh = false;
                        }
                    } else if (currentTab == 1) {
                        // Tab 1 pages on authorList, while the other tabs test verifyList.
                        if (authorList.size() >= pageNum * 10) {
                            presenter.loadAuthorizations(String.valueOf(pageNum * 10), "10", false);
                            pageNum++;
                            isRefresh = false;
                        }
                    } else if (currentTab == 2) {
                        if (verifyList.size() >= pageNum * 10) {
                            presenter.loadTalentRecords(String.valueOf(pageNum * 10), "10", false);
                            pageNum++;
                            isRefresh = false;
                        }
                    } else if (currentTab == 3) {
                        if (verifyList.size() >= pageNum * 10) {
                            presenter.loadTalentDetails(String.valueOf(pageNum * 10), "10", false);
                            pageNum++;
                            isRefresh = false;
                        }
                    }
                }
            }
        });
    }


    @Override
    public void onClickRightImgMenu() {
        //搜索
        if (currentTab == 0) {
            SkipActivity(this, MyResumeSearchActivity.class);
        } else if (currentTab == 1) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isVerify", false);
            bundle.putBoolean("isResult", false);
            SkipActivity(this, SearchActivity.class, bundle);
        } else {
            SkipActivity(this, MyResumeSearchActivity.class);
        }
    }

    @Override
    public void onNoNetWorkloading() {
        onRefresh();
        isRefresh = true;
    }

    @Override
    public void showVerifyReports() {
        //更新页面
        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }

        // Both fields are re-read on each result, so they follow whichever list objects the
        // presenter holds now, not the ones the activity passed in earlier.
        authorList = presenter.getAuthorizations();
        verifyList = presenter.getVerifyReports();

        if (currentTab == 0 || currentTab == 2 || currentTab == 3) {
            if (verifyList != null && verifyList.size() > 0) {
                mMultipleStatusView.showContent();
            } else {
                mMultipleStatusView.showEmpty(getResources().getString(R.string.string_verify_null));
            }
            //绑定布局
            if (verifyAdapter == null) {
                verifyAdapter = new ResumeAdapter(this, verifyList);
                verifyAdapter.setListener(this);
                verifyAdapter.setMode(currentTab);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(verifyAdapter);
            } else {
                // The adapter is attached again when a refresh moved to another tab or when the
                // author adapter is still attached. For example, switching from tab 1 to tab 2
                // gives isRefresh true and lastTab 1 != 2, so verifyAdapter replaces
                // authorAdapter. Either way the items are replaced with verifyList.
                if ((isRefresh && lastTab != currentTab) || recyclerView.getAdapter() != verifyAdapter) {
                    recyclerView.setAdapter(verifyAdapter);
                    verifyAdapter.setItems(verifyList);
                } else {
                    verifyAdapter.setItems(verifyList);
                }
            }
        } else if (currentTab == 1) {
            //绑定布局
            if (authorList != null && authorList.size() > 0) {
                mMultipleStatusView.showContent();
            } else {
                mMultipleStatusView.showEmpty(getResources().getString(R.string.string_not_author));
            }

            if (authorAdapter == null) {
                // Both boolean flags are passed as false here, and updateAuthors below passes
                // false again.
                authorAdapter = new AuthorListAdapter(this, authorList, false, false);
                authorAdapter.setListener(this);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(authorAdapter);
            } else {
                // Uses the same reattach rule as the resume adapter, mirrored for tab 1.
                if ((isRefresh && lastTab != currentTab) || recyclerView.getAdapter() != authorAdapter) {
                    recyclerView.setAdapter(authorAdapter);
                    authorAdapter.updateAuthors(authorList, false);
                } else {
                    authorAdapter.updateAuthors(authorList, false);
                }
            }
        }

        // Records the tab that was just drawn so the next result can tell whether the tab has
        // changed since.
        lastTab = currentTab;
    }

    @Override
    public void showTalentDetails() {
        showMessage(getResources().getString(R.string.string_send_sms_authen_success));
    }

    @Override
    public void showTalentRecords() {
        showMessage(getResources().getString(R.string.string_change_resume));
    }

    @Override
    public void showAuthorizations() {
        showVerifyReports();
    }

    @Override
    public void showErrorState() {
        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
        mMultipleStatusView.showError();
        // Marks the current tab as handled. The next successful result still reattaches the adapter
        // if another one is attached.
        lastTab = currentTab;
    }

    @Override
    public void showMessage(String msg) {
        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(this, msg);
        }
    }

    @Override
    public void showLoadError() {

        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
        mMultipleStatusView.showError();
        lastTab = currentTab;
    }

    @Override
    public void showNoNetwork() {
        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
        mMultipleStatusView.showNoNetwork();
        lastTab = currentTab;
    }

    /**
     * Builds one tab entity per title, giving each its selected and unselected icon, and installs
     * the select listener. The index argument sets the tab that is selected at first.
     */
    private void initTabs(int index) {

        tabs = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            tabs.add(new LoginTabEntity(tabTitles[i], tabSelectedIcons[i], tabIcons[i]));
        }

        tabLayout = (CommonTabLayout) findViewById(R.id.tl_author_c);

        tabLayout.setTabData(tabs);

        tabLayout.setCurrentTab(index);

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                // The new tab's list is replaced with an empty one and handed to the presenter
                // before the reload, so the first result starts from an empty list.
                if (i == 0) {
                    verifyList = new ArrayList<>();
                    presenter.setVerifyReports(verifyList);
                } else if (i == 1) {
                    authorList = new ArrayList<>();
                    presenter.setAuthorizations(authorList);
                } else {
                    verifyList = new ArrayList<>();
                    presenter.setVerifyReports(verifyList);
                }
                // currentTab must be updated before onRefresh, because onRefresh picks its loader
                // from it.
                currentTab = i;
                onRefresh();
                isRefresh = true;
                // Keeps the shared resume adapter's mode in step with the tab even while another
                // adapter is attached.
                if (verifyAdapter != null) {
                    verifyAdapter.setMode(currentTab);
                }

            }

            @Override
            public void onTabReselect(int i) {

            }
        });
    }

    @Override
    public void onAuthorClick(int position, MyAuthorizationBean.MyAuthorItemBean item) {

    }

    @Override
    public void onSmsClick(int position, MyAuthorizationBean.MyAuthorItemBean item) {
        if (item == null || TextUtils.isEmpty(item.getVerifyCode()))
            return;

        presenter.showMessage(item.getVerifyCode());
    }

    @Override
    public void onRefresh() {
        // Resets paging, requests offset "0" with size "10" and the refresh flag set, and then
        // sets pageNum to 1. A tab outside 0 to 3 sends no request but still runs the spinner.
        pageNum = 0;
        if (currentTab == 0) {
            presenter.loadVerifyReports("0", "10", true);
        } else if (currentTab == 1) {
            presenter.loadAuthorizations("0", "10", true);
        } else if (currentTab == 2) {
            presenter.loadTalentRecords("0", "10", true);
        } else if (currentTab == 3) {
            presenter.loadTalentDetails("0", "10", true);
        }
        pageNum++;

        // The spinner is cleared again in showVerifyReports, showMessage and the failure and no-network
        // callbacks.
        refreshView.setRefreshing(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSelectionChanged(List<VerifyReportItemBean> verifyDetailItems, int position, VerifyReportItemBean verifyDetailItem) {
        if (verifyAdapter != null && !verifyAdapter.isSelectMode()) {

            if (verifyDetailItem == null || TextUtils.isEmpty(verifyDetailItem.getResumeCode())) {
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putString("url", "https://api.talentapp.example/hr/succeed.html?resumeCode=" + verifyDetailItem.getResumeCode());
            bundle.putString("webTitle", getResources().getString(R.string.string_resume_data_title));
            bundle.putBoolean("isReport", false);
            bundle.putString("verifyCode", verifyDetailItem.getVerifyCode());
            bundle.putString("resumeCode", verifyDetailItem.getResumeCode());
            // On tab 2 the expiry flag passed on is the fixed Constants.disabledMark. Other tabs
            // pass the item's own expire status.
            if (currentTab == 2) {
                bundle.putString("isAuthenOutDate", Constants.disabledMark);
            } else {
                bundle.putString("isAuthenOutDate", verifyDetailItem.getExpireStatus());
            }
            SkipActivity(this, Html5EmailPrintOldActivity.class, bundle);
        }
    }

    @Override
    public void onAuthenClicked(VerifyReportItemBean verifyReportItemBean) {

        if (verifyReportItemBean == null || TextUtils.isEmpty(verifyReportItemBean.getVerifyCode()))
            return;

        if (currentTab == 2) {
            presenter.loadRecords(verifyReportItemBean.getVerifyCode());
        } else {
            presenter.loadMessages(verifyReportItemBean.getVerifyCode());
        }

    }

    @Override
    public void onResumeClicked(VerifyReportItemBean verifyReportItemBean) {
        if (verifyReportItemBean == null || TextUtils.isEmpty(verifyReportItemBean.getResumeCode())) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("url", "https://api.talentapp.example/hr/succeed.html?resumeCode=" + verifyReportItemBean.getResumeCode());
        bundle.putString("webTitle", getResources().getString(R.string.string_resume_data_title));
        bundle.putBoolean("isReport", false);
        bundle.putString("verifyCode", verifyReportItemBean.getVerifyCode());
        bundle.putString("resumeCode", verifyReportItemBean.getResumeCode());
        if (currentTab == 2) {
            bundle.putString("isAuthenOutDate", Constants.enabledMark);
        } else {
            bundle.putString("isAuthenOutDate", verifyReportItemBean.getExpireStatus());
        }
        SkipActivity(this, Html5EmailPrintOldActivity.class, bundle);
    }

    @Override
    public void onReportClicked(VerifyReportItemBean verifyReportItemBean) {
        if (verifyReportItemBean == null)
            return;

        Bundle bundle = new Bundle();
        bundle.putString("url", "");
        bundle.putString("webTitle", getResources().getString(R.string.string_verify_report));
        bundle.putBoolean("isReport", true);
        bundle.putBoolean("isAllReport", true);
        bundle.putString("verifyCode", verifyReportItemBean.getVerifyCode());
        bundle.putString("orderCode", "");

        SkipActivity(this, Html5EmailPrintNewActivity.class, bundle);
    }

    @Override
    public void onNoReportClicked() {
        //无报告点击查看
    }

    @Override
    public void onMessageNotification(String key, int code, int flag) {
        if (code == 296 && !TextUtils.isEmpty(key) && authorList != null) {
            onRefresh();
        }
    }

    @Override
    public String getMessageNotification() {
        // Returning null leaves this listener with no message of its own.
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Cache.remove(this);
    }
}
