/*
 * Runs the wallet screen: a balance header, a bill list paged ten at a time, and a recharge
 * button, all fed by MyWalletPresenter, which calls back into the MyWalletView methods here.
 * onResume and pull-down both run onRefresh, which asks for the first page and the balance;
 * reaching the bottom of the outer scroll view asks for the next page. Finished loads read the
 * list from the presenter and rebind the adapter, while failures switch the status view and show a
 * toast.
 */
package com.zalvilix.app.ui.activity.mine.mywallet;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.adapter.WalletAdapter;
import com.zalvilix.app.entity.MyWalletBalanceBean;
import com.zalvilix.app.entity.MyWalletBean;
import com.zalvilix.app.entity.MyWalletBeanItem;
import com.zalvilix.app.framework.refresh.PullToRefreshView;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.ui.activity.mine.recharge.RechargeActivity;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.util.prefs.PrefsHelper;
import com.zalvilix.app.views.MultipleStatusView;
import com.zalvilix.app.views.MyNestedScrollView;

import java.util.List;

/**
 * 个人钱包
 */
public class MyWalletActivity extends BaseActivity implements PullToRefreshView.OnRefreshListener, MyWalletView {

    private PullToRefreshView refreshView;               // 下拉刷新
    private RecyclerView recyclerView;                 // 内容
    private MyWalletPresenter presenter;                // 表示器
    private TextView balanceText;                        // 账户余额
    private Button rechargeButton;                        // 充值
    private WalletAdapter adapter;                        // 适配器
    private List<MyWalletBeanItem> walletItems;    // 钱包账单
    private MyWalletBean.MyWalletAccountArray accountArray;  // 账单数据
    private TextView inBalanceText;                       // 充值金额（已到账）
    private TextView giveBalanceText;                      // 赠送金额（已到账）
    /**
     * Pages requested since the last refresh; the next request starts at pageIndex * 10, so right
     * after a refresh it is 1 and the next start index is 10.
     */
    private int pageIndex = 0;                            // 页数
    private MyNestedScrollView scrollView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setToolbarNavigationIcon(R.drawable.icon_left_arrow);
        setToolbarTitle(getResources().getString(R.string.string_my_wallet_title));

        scrollView = (MyNestedScrollView) findViewById(R.id.my_ns_scroll);
        balanceText = (TextView) findViewById(R.id.tv_account_money);
        rechargeButton = (Button) findViewById(R.id.btn_wallet_recharge);
        refreshView = (PullToRefreshView) findViewById(R.id.swipe_refresh_wallet);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_my_wallet_content);
        inBalanceText = (TextView) findViewById(R.id.tv_account_money_in);
        giveBalanceText = (TextView) findViewById(R.id.tv_account_money_give);

        refreshView.setColorSchemeResources(R.color.color_666666);
        refreshView.setOnRefreshListener(this);
        rechargeButton.setOnClickListener(this);


        mMultipleStatusView = (MultipleStatusView) findViewById(R.id.my_wallet_multiple_status_view);
    }

    @Override
    protected void initData() {
        // Building the presenter also builds the model and registers the presenter as its
        // listener, so later requests report back into this activity.
        presenter = new MyWalletPresenter(this, this);

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // With nested scrolling off, the list moves with the outer scroll view, which is why
        // load-more listens on scrollView.
        recyclerView.setNestedScrollingEnabled(false);

        // 上拉加载更多
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView mNestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //滚动到底
                if (scrollY == (mNestedScrollView.getChildAt(0).getMeasuredHeight() - mNestedScrollView.getMeasuredHeight())) {
                    // The offset equals child height minus viewport height only at the very
                    // bottom. A full last page means more may follow: with pageIndex 1 and 10
                    // items, 10 >= 10 loads from index 10; with 7 items nothing is asked.
                    if (walletItems != null && walletItems.size() >= pageIndex * 10) {
                        presenter.loadAccountInfo(pageIndex * 10 + "", "10", false);
                        // Advancing before the reply arrives makes another bottom event fail the
                        // check (10 >= 20 is false), so one page is not requested twice.
                        pageIndex++;
                    }
                }
            }
        });
    }

    @Override
    public void onNoNetWorkloading() {
        onRefresh();
    }

    @Override
    protected void onClickView(int id) {
        switch (id) {
            case R.id.btn_wallet_recharge:
                // Recharge needs a logged-in, authenticated user; a stored userRole of "2", also
                // the default when none is stored, gets a message instead of the recharge screen.
                if (isLogin() && isAuthenSuccess()) {
                    String userRole = PrefsHelper.getInstance(this).getString2("userRole", "2");
                    if (TextUtils.equals(userRole, "2")) {
                        showMessage(getResources().getString(R.string.string_authen_person_ing));
                    } else {
                        if (isAuthenSuccess()) {
                            SkipActivity(this, RechargeActivity.class);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示账户余额,充值金额（已到账），赠送金额（已到账）
     *
     * @param accountBalance
     */
    @Override
    public void showBalance(MyWalletBalanceBean.MyWalletBalanceItem accountBalance) {
        // Each amount is overwritten only when non-empty, so an empty field keeps the previous
        // text.
        if (!TextUtils.isEmpty(accountBalance.getBalance())) {// 账户余额
            balanceText.setText(accountBalance.getBalance());
        }
        if (!TextUtils.isEmpty(accountBalance.getRechargeBalance())) { // 充值金额（已到账）
            inBalanceText.setText(accountBalance.getRechargeBalance());
        }
        if (!TextUtils.isEmpty(accountBalance.getPresentBalance())) {  // 赠送金额（已到账）
            giveBalanceText.setText(accountBalance.getPresentBalance());
        }
    }

    @Override
    public void onAccountLoaded() {
        accountArray = presenter.getAccount();
        if (null != accountArray) {
            refreshList();
        }
    }

    /**
     * 刷新钱包列表数据
     */
    public void refreshList() {
        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
        walletItems = presenter.getItems();
        mMultipleStatusView.showContent();
        // Adapter and layout manager are set once; later calls hand over the current list and
        // redraw everything, covering both a replaced and an appended list.
        if (adapter == null) {
            adapter = new WalletAdapter(this, walletItems);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(walletItems);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 账单为空时显示余额并刷新列表
     */
    @Override
    public void onBalanceLoaded() {
        // Reached when a refresh returns no bills: the balance from the bill response gets ".00"
        // appended, so "25" shows as "25.00", and the empty list is bound.
        accountArray = presenter.getAccount();
        if (null != accountArray) {
            if (!TextUtils.isEmpty(accountArray.getBalance())) {
                balanceText.setText(accountArray.getBalance() + ".00");
            }
            refreshList();
        }
    }

    @Override
    public void showEmptyState() {
        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
        mMultipleStatusView.showError();
    }

    @Override
    public void showErrorState() {
        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
        mMultipleStatusView.showError();
    }

    @Override
    public void showLoadingState() {
        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
        // Server messages and failures end here: the spinner stops and the status view shows its
        // loading display.
        mMultipleStatusView.showLoading();
    }

    @Override
    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(this, message);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground fetches the first page and the balance again.
        onRefresh();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Resets to the first ten bills with the refresh flag, which makes the model replace its
        // list and ignore appends from earlier load-mores; pageIndex ends at 1. The balance is a
        // separate request.
        pageIndex = 0;
        presenter.loadAccountInfo("" + pageIndex, "" + 10, true);
        pageIndex++;
        refreshView.setRefreshing(true);
        presenter.loadBalance();
    }
}
