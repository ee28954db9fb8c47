/*
 * Shows a paged wallet list and a bought-package list inside one nested scroll view. Refresh
 * resets paging to the first page of 10 and also reloads the balance. Reaching the bottom of the
 * scroll requests the next page at offset pageIndex*10. The presenter answers through the
 * MyWalletView callbacks: the account and balance callbacks rebind the list, and the state
 * callbacks stop the spinner and switch the status view.
 */
package com.zalvilix.app.ui.activity.mine.myaccount;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.adapter.BoughtAdapter;
import com.zalvilix.app.adapter.WalletAdapter;
import com.zalvilix.app.entity.AccountBean;
import com.zalvilix.app.entity.MyWalletBalanceBean;
import com.zalvilix.app.entity.MyWalletBean;
import com.zalvilix.app.entity.MyWalletBeanItem;
import com.zalvilix.app.framework.refresh.PullToRefreshView;
import com.zalvilix.app.ui.activity.mine.mywallet.MyWalletPresenter;
import com.zalvilix.app.ui.activity.mine.mywallet.MyWalletView;
import com.zalvilix.app.ui.fragment.BaseFragment;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.views.MultipleStatusView;
import com.zalvilix.app.views.MyNestedScrollView;

import java.util.List;

/**
 * Purchased-package tab. It shows a paged wallet list and the bought list, reloaded by
 * pull-to-refresh and onResume().
 */
public class PackageFragment extends BaseFragment implements PullToRefreshView
        .OnRefreshListener,
        MyWalletView {
    private RecyclerView walletRecycler, boughtRecycler;
    private PullToRefreshView refreshView;
    private MyNestedScrollView scrollView;
    private MyWalletPresenter presenter;
    private WalletAdapter walletAdapter;
    private List<MyWalletBeanItem> walletItems;
    private MyWalletBean.MyWalletAccountArray accountArray;
    /**
     * Counts the pages already requested. It is 1 after a refresh and goes up after each
     * bottom-of-scroll request, so the next offset is pageIndex*10.
     */
    private int pageIndex = 0;
    private BoughtAdapter boughtAdapter;
    private TextView emptyHintView;

    @Override
    protected void initViews() {
        super.initViews();
        refreshView = (PullToRefreshView) rootView.findViewById(R.id.swipe_refresh_wallet);
        walletRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_my_wallet_content);
        scrollView = (MyNestedScrollView) rootView.findViewById(R.id.my_ns_scroll);
        // statusView is an inherited field.
        statusView = (MultipleStatusView) rootView.findViewById(R.id.my_package_multiple_status_view);
        presenter = new MyWalletPresenter(this.getActivity(), this);
        walletRecycler.setHasFixedSize(true);
        walletRecycler.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is off for both lists, so the outer scroll view scrolls everything and
        // its bottom check sees the full content height.
        walletRecycler.setNestedScrollingEnabled(false);
        refreshView.setColorSchemeResources(R.color.color_666666);
        refreshView.setOnRefreshListener(this);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 滑到底部时加载下一页
                if (scrollY == (view.getChildAt(0).getMeasuredHeight() - view.getMeasuredHeight())) {
                    // The next page is asked for only when the list already holds pageIndex*10
                    // items, that is, when the last page came back full. Example: after a refresh
                    // pageIndex is 1; with 10 items, 10>=10 loads offset "10" and pageIndex
                    // becomes 2. With 7 items, 7>=10 fails and no request is sent. A null list
                    // before the first load also blocks paging.
                    if (walletItems != null && walletItems.size() >= pageIndex * 10) {
                        presenter.loadAccountInfo(pageIndex * 10 + "", "10", false);
                        pageIndex++;
                    }
                }

            }
        });
        boughtRecycler = (RecyclerView) rootView.findViewById(R.id.rec_package_already_bought);
        boughtRecycler.setHasFixedSize(true);
        boughtRecycler.setItemAnimator(new DefaultItemAnimator());
        boughtRecycler.setNestedScrollingEnabled(false);
        boughtRecycler.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        emptyHintView = (TextView) rootView.findViewById(R.id.empty_hint);
    }

    @Override
    public void onRetryClick() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Resets paging and loads offset 0. Raising pageIndex to 1 makes the first scroll load
        // start at offset 10.
        pageIndex = 0;
        presenter.loadAccountInfo("0", "10", true);
        pageIndex++;
        refreshView.setRefreshing(true);
        presenter.loadBalance();
    }

    @Override
    public void onAccountLoaded() {
        // Both load callbacks read the account from the presenter and skip the redraw when it is
        // null.
        accountArray = presenter.getAccount();
        if (accountArray == null) {
            return;
        }
        showWalletData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_package_buy;
    }

    public void showWalletData() {
        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
        walletItems = presenter.getItems();
        statusView.showContent();
        // The adapter and its layout manager are created once. Later calls hand the new list to
        // the existing adapter and refresh all of its rows.
        if (walletAdapter == null) {
            walletAdapter = new WalletAdapter(this.getActivity(), walletItems);
            LinearLayoutManager manager = new LinearLayoutManager(this.getActivity());
            walletRecycler.setLayoutManager(manager);
            walletRecycler.setAdapter(walletAdapter);
        } else {
            walletAdapter.setItems(walletItems);
            walletAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showErrorState() {
        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
        statusView.showError();
    }

    @Override
    public void onBalanceLoaded() {
        accountArray = presenter.getAccount();
        if (accountArray == null) {
            return;
        }
        showWalletData();
    }

    @Override
    public void showLoadingState() {
        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
        statusView.showEmpty();
    }

    @Override
    public void showEmptyState() {
        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
        statusView.showEmpty();
    }

    @Override
    public void showMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(getActivity(), msg);
        }
    }

    @Override
    public void showBalance(MyWalletBalanceBean.MyWalletBalanceItem item) {
    }

    public void showBoughtList(AccountBean.AccountItem item) {
        // Builds a new adapter on each call. A null or empty list hides the recycler and shows the
        // hint instead. item itself must not be null.
        if (item.getList() != null && item.getList().size() > 0) {
            // 显示购买列表
            emptyHintView.setVisibility(View.GONE);
            boughtRecycler.setVisibility(View.VISIBLE);
            boughtAdapter = new BoughtAdapter(getActivity(), item.getList());
            boughtRecycler.setAdapter(boughtAdapter);
        } else {
            emptyHintView.setVisibility(View.VISIBLE);
            boughtRecycler.setVisibility(View.GONE);
            // 显示空视置空
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from the first page, so pageIndex goes back to 1.
        onRefresh();
    }
}
