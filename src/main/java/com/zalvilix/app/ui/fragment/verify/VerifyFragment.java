/*
 * Shows a paged list of verification reports under three tabs (all reports, in progress,
 * completed). Items are fetched through VerifyListPresenter and drawn by VerifyListAdapter. A
 * pull-to-refresh or a tab change restarts at offset 0, and scrolling to the bottom asks for the
 * next 20 items. The presenter answers through the VerifyView methods, which read the shared item
 * list back from the presenter and update the status view and the adapter. The fragment is
 * registered with Cache between initData and onDestroy, so it can receive notifications that
 * remove one item or reload the list.
 */
package com.zalvilix.app.ui.fragment.verify;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.flyco.tablayout.CommonTabLayout;
import com.zalvilix.app.R;
import com.zalvilix.app.adapter.VerifyListAdapter;
import com.zalvilix.app.entity.VerifyFragBean.VerifyFragItem;
import com.zalvilix.app.framework.monitor.Cache;
import com.zalvilix.app.framework.monitor.EventListener;
import com.zalvilix.app.framework.refresh.PullToRefreshView;
import com.zalvilix.app.ui.activity.Html5EmailPrintNewActivity;
import com.zalvilix.app.ui.activity.MainActivity;
import com.zalvilix.app.ui.activity.login.LoginTabEntity;
import com.zalvilix.app.ui.activity.search.MyResumeSearchActivity;
import com.zalvilix.app.ui.fragment.BaseFragment;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.util.log.Logger;
import com.zalvilix.app.views.MultipleStatusView;

import java.util.ArrayList;
import java.util.List;

public class VerifyFragment extends BaseFragment implements VerifyListAdapter.OnVerifyItemClickListener,EventListener, PullToRefreshView.OnRefreshListener,VerifyView {
    private CommonTabLayout tabLayout;
    private ArrayList<com.flyco.tablayout.listener.CustomTabEntity> tabItems;
    private PullToRefreshView refreshLayout;
    private RecyclerView recyclerView;
    private VerifyListPresenter presenter;
    private VerifyListAdapter adapter;
    private List<VerifyFragItem> verifyItems;
    /**
     * These three arrays are parallel: index i supplies the title, normal icon and selected icon
     * of tab i, which is also the value selectedTab takes for that tab.
     */
    private String[] tabTitles = new String[]{"全部报告", "核验中", "已完成"};
    private int[] tabIcons = new int[]{R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher};
    private int[] tabIconsSelected = new int[]{R.mipmap.ic_launcher_round, R.mipmap.ic_launcher_round, R.mipmap.ic_launcher_round};
    /**
     * Picks which presenter load runs in onRefresh and on scroll. Values outside 0 to 2 request
     * nothing.
     */
    private int selectedTab = 0;
    /**
     * Counts the pages already requested since the last refresh. The next page starts at offset
     * pageIndex * 20.
     */
    private int pageIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_verify;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // This registration is undone in onDestroy().
        Cache.put(this);

        if (isAdded()) {
            setTitle2(getResources().getString(R.string.string_verify_title));
            setRightIcon(R.drawable.icon_search_black);
        }
        refreshLayout = (PullToRefreshView) rootView.findViewById(R.id.swipe_refresh_verify);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_verify_content);

        refreshLayout.setColorSchemeResources(R.color.color_666666);
        refreshLayout.setOnRefreshListener(this);

        // The tab listener reads presenter only when the user picks a tab, which happens after
        // presenter is assigned below.
        initTabs(0);

        presenter = new VerifyListPresenter(getActivity(), this);

        // This must follow the presenter assignment, because initScrollListener may call onRefresh
        // right away, and onRefresh uses presenter.
        initScrollListener();
        statusView= (MultipleStatusView) rootView.findViewById(R.id.verify_list_multiple_status_view);
        statusView.setEmtryClick(false);
    }

    private void initScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Logger.debugTag("------->isSlideToBottom:" + presenter.isScrolledToBottom(recyclerView));
                // load the next page of the selected tab once the list is scrolled to the bottom
                if (presenter.isScrolledToBottom(recyclerView) && verifyItems.size() >= (pageIndex * 20)) {
                    // Worked example: after a refresh pageIndex is 1. At the bottom with 20 items,
                    // 20 >= 20, so offset "20" is requested and pageIndex becomes 2. Later scrolls
                    // wait for 40 items. If the first page held only 15 items, 15 >= 20 fails, and
                    // no more pages load until the next refresh.
                    if (selectedTab == 0) {
                        presenter.loadAllVerify((pageIndex * 10 * 2) + "", "20", false);
                    } else if (selectedTab == 1) {
                        presenter.loadDoingVerify((pageIndex * 10 * 2) + "", "20", false);
                    } else if (selectedTab == 2) {
                        presenter.loadAlreadyVerify((pageIndex * 10 * 2) + "", "20", false);
                    }
                    // Bumped before the reply arrives; the size check above then holds further
                    // requests until this page has filled the list.
                    pageIndex++;
                }
            }
        });

        // The first load happens here only when the user is logged in and the fragment is visible.
        // Otherwise a later onHiddenChanged(false) triggers it.
        if (isLoggedIn()) {
            if (!isHidden())
                onRefresh();
        }
    }

    @Override
    public void onRightMenuClick() {
        startPageForResult(getActivity(), MyResumeSearchActivity.class);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRetryClick() {
        onRefresh();
    }

    /**
     * The parameter hides the field of the same name. It sets only which tab is highlighted, not
     * which list is loaded.
     */
    private void initTabs(int selectedTab) {
        tabItems = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            tabItems.add(new LoginTabEntity(tabTitles[i], tabIconsSelected[i], tabIcons[i]));
        }

        tabLayout = (CommonTabLayout) rootView.findViewById(R.id.tl_verify);
        tabLayout.setTabData(tabItems);
        tabLayout.setCurrentTab(selectedTab);
        tabLayout.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Handing the presenter a fresh empty list drops the previous tab's items before
                // the refresh for the new tab starts.
                verifyItems = new ArrayList<>();
                presenter.setVerifyItems(verifyItems);
                VerifyFragment.this.selectedTab = position;
                onRefresh();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * Called after a page loads. It takes the list the loader now holds, shows either the content
     * or the empty message, and builds the adapter and its vertical layout manager only on the
     * first call. Later calls pass the possibly replaced list reference to the existing adapter.
     */
    @Override
    public void showHomeConfig() {
        if (refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);

        verifyItems = presenter.getVerifyItems();
        if (verifyItems != null && verifyItems.size() > 0) {
            statusView.showContent();
        } else {
            if (isAdded()) {
                statusView.showEmpty(getResources().getString(R.string.string_verify_null));
            }
        }
        if (adapter == null) {
            adapter = new VerifyListAdapter(getActivity(), verifyItems);
            adapter.setOnItemClickListener(this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(verifyItems);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void reloadItems() {
        showHomeConfig();
    }

    /**
     * Used when there is no network: stops the spinner and shows the error state.
     */
    @Override
    public void showLoadFailed() {
        if (refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
        statusView.showError();
    }

    @Override
    public void showToast(String message) {
        // Empty messages are dropped, and so are messages arriving while the fragment is hidden.
        if (TextUtils.isEmpty(message))
            return;
        if (!isHidden())
            ToastUtil.showToast(getActivity(), message);
    }

    /**
     * Used when the gateway reports an error code: shows the error state plus a data-error toast.
     * The presenter then adds a second toast.
     */
    @Override
    public void showDataError() {
        if (refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
        statusView.showError();
        if (isAdded()) {
            showToast(getResources().getString(R.string.string_data_error));
        }
    }

    /**
     * The presenter calls this on result and HTTP errors, so after those failures the status view
     * shows its loading state, not the list.
     */
    @Override
    public void showLoading() {
        if (refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
        statusView.showLoading();
    }

    /**
     * Restarts from offset 0 with the refresh flag set, so the loader replaces the list rather
     * than appending to it. pageIndex ends at 1, so the next scroll load asks for offset 20. The
     * spinner turns on even when selectedTab matches no branch.
     */
    @Override
    public void onRefresh() {
        pageIndex = 0;
        if (selectedTab == 0) {
            presenter.loadAllVerify("0", "20", true);
        } else if (selectedTab == 1) {
            presenter.loadDoingVerify("0", "20", true);
        } else if (selectedTab == 2) {
            presenter.loadAlreadyVerify("0", "20", true);
        }
        pageIndex++;
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void onVerifyItemClick(int position, VerifyFragItem verifyItem) {
        if (verifyItem != null) {
            // Any non-empty result other than modeZero and modeThree opens the report with isAllReport set.
            if (!TextUtils.isEmpty(verifyItem.getVerifyResult()) && !TextUtils.equals(verifyItem.getVerifyResult(), Constants.modeZero)
                    && !TextUtils.equals(verifyItem.getVerifyResult(), Constants.modeThree)) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "");
                bundle.putString("webTitle", getResources().getString(R.string.string_verify_report));
                bundle.putBoolean("isReport", true);
                bundle.putBoolean("isAllReport", true);
                bundle.putString("verifyCode", verifyItem.getVerifyCode());
                bundle.putString("orderCode", verifyItem.getOrderCode());
                startPageWithBundle(getActivity(), Html5EmailPrintNewActivity.class, bundle);

            } else if (TextUtils.equals(verifyItem.getVerifyResult(), Constants.modeThree)) {
                if (!TextUtils.isEmpty(verifyItem.getReportStatus())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", "");
                    bundle.putString("webTitle", getResources().getString(R.string.string_verify_report));
                    bundle.putBoolean("isReport", true);
                    bundle.putString("verifyCode", verifyItem.getVerifyCode());
                    bundle.putString("orderCode", verifyItem.getOrderCode());
                    startPageWithBundle(getActivity(), Html5EmailPrintNewActivity.class, bundle);
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean isVisible) {
        super.onHiddenChanged(isVisible);
        if (!isVisible) {
            onRefresh();
        }
    }

    @Override
    public void onMessageNotification(String verifyCode, int type, int index) {
        // Type 296 removes the first item with a matching verifyCode and tells the adapter that
        // position. Type 297 casts getActivity() to MainActivity, which throws ClassCastException under any
        // other host, then reloads.
        if (type == 296 && !TextUtils.isEmpty(verifyCode) && verifyItems != null) {
            for (int i = 0; i < verifyItems.size(); i++) {
                if (verifyItems.get(i).getVerifyCode().equals(verifyCode)) {
                    verifyItems.remove(i);
                    adapter.notifyItemRemoved(i);
                    return;
                }
            }
        } else if (type == 297) {
            ((MainActivity) getActivity()).showVerifyTab();
            onRefresh();
        }
    }

    @Override
    public String getMessageNotification() {
        // This listener reports no notification of its own.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with Cache.put in initData, so a destroyed fragment stops receiving notifications.
        Cache.remove(this);
    }
}
