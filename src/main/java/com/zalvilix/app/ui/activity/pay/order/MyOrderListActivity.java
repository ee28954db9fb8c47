/*
 * Shows orders in four tabs with pull-to-refresh and paging on scroll, and turns row button taps
 * into presenter calls or jumps to other screens. It is the view side of an OrderOperatePresenter
 * created in initView. onRefresh and the scroll listener ask that presenter for pages of ten
 * orders, and the presenter answers through OrderListView methods such as showOrderList,
 * showRequestFailed and showNoNetwork. A row tap stores the order's state, code and verification
 * status in fields, which the dialog callbacks onClickStateDialogSure and onClose2 read later.
 * selectedTab picks the load call and pageNum the offset, and both are kept across recreation with
 * the loaded list.
 */
package com.zalvilix.app.ui.activity.pay.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zalvilix.app.MyApplication;
import com.zalvilix.app.R;
import com.zalvilix.app.adapter.OrderListAdapter;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.util.log.Logger;
import com.zalvilix.app.util.prefs.PrefsHelper;
import com.zalvilix.app.entity.MyOrderListBean;
import com.zalvilix.app.entity.OrderProgressBean;
import com.zalvilix.app.framework.refresh.PullToRefreshView;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.ui.activity.Html5EmailPrintOldActivity;
import com.zalvilix.app.ui.activity.authen.AuthenCompanyIdentfyActivity;
import com.zalvilix.app.ui.activity.authen.AuthenIdentfyActivity;
import com.zalvilix.app.ui.activity.login.LoginTabEntity;
import com.zalvilix.app.ui.activity.pay.orderdetail.OrderDetailsActivity;
import com.zalvilix.app.views.MultipleStatusView;
import com.zalvilix.app.views.dialog.CustomConfirmDialog;
import com.zalvilix.app.views.dialog.OrderProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 响应UI的触发
 */
public class MyOrderListActivity extends BaseActivity implements OrderListAdapter.OnOrderClickListener, PullToRefreshView.OnRefreshListener, OrderListView, CustomConfirmDialog.StateDialogListener, OrderProgressDialog.OrderProgressListener {

    private CommonTabLayout tabLayout;

    /**
     * Tab titles in display order; a title's index is the selectedTab value that onRefresh and the
     * scroll listener branch on, so reordering them changes which load call each tab makes.
     */
    private String[] tabTitles = {"全部订单", "待付款", "核验中", "已完成"};

    private int[] tabIcons = {
            R.mipmap.ic_launcher,
            R.mipmap.ic_launcher,
            R.mipmap.ic_launcher,
            R.mipmap.ic_launcher
    };


    private int[] tabIconsSelected = {
            R.mipmap.ic_launcher_round,
            R.mipmap.ic_launcher_round,
            R.mipmap.ic_launcher_round,
            R.mipmap.ic_launcher_round
    };

    private ArrayList<CustomTabEntity> tabEntities;
    private PullToRefreshView refreshLayout;//刷新控件
    private RecyclerView recyclerView;
    private OrderOperatePresenter presenter;//逻辑控制器
    private OrderListAdapter adapter;//适配器

    /**
     * Index 0 to 3 into tabTitles; any other value makes onRefresh and the scroll listener send no
     * request.
     */
    private int selectedTab = 0;//控制tab标签页
    /**
     * Ten-item pages requested since the last refresh; onRefresh leaves it at 1 and each load-more
     * adds one, so pageNum * 10 is the offset of the next page.
     */
    private int pageNum = 0;
    /**
     * Read by the scroll listener for its size and by onPayClick by position; showOrderList and a
     * tab switch reassign it.
     */
    private List<MyOrderListBean.MyOrderListItem> orderList;//订单的对象集合

    private String verifyAuthenStatus;//核验认证状态
    private String verifyName = "";//核验包名称
    private String verifyType;//核验类型
    private String orderState;//订单状态提示
    private String orderCode;//订单号
    private String packageLogo;//核验包的图标

    /**
     * Chooses the unpaid-order branch of onClickStateDialogSure: true opens an authentication
     * page, false cancels the order.
     */
    private boolean authenDialogShown = false;//确认时是否跳转到认证页面

    /**
     * Stores the dialog flag, the order fields from the last row tap, the loaded list and the
     * paging state, so a recreated activity can still answer a pending dialog and keep paging.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("isAuthenDialog", authenDialogShown);
        savedInstanceState.putString("orderState", orderState);
        savedInstanceState.putString("verifyAuthenStatus", verifyAuthenStatus);
        savedInstanceState.putString("verifyName", verifyName);
        savedInstanceState.putString("verifyType", verifyType);
        savedInstanceState.putString("orderCode", orderCode);
        savedInstanceState.putSerializable("beanList", (Serializable) orderList);
        savedInstanceState.putInt("selectId", selectedTab);
        savedInstanceState.putInt("pageNum", pageNum);
    }

    /**
     * Reads back the keys written in onSaveInstanceState; a missing flag or counter falls back to
     * false or 0, a missing string to null.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        authenDialogShown = savedInstanceState.getBoolean("isAuthenDialog", false);
        orderState = savedInstanceState.getString("orderState");
        verifyAuthenStatus = savedInstanceState.getString("verifyAuthenStatus");
        verifyName = savedInstanceState.getString("verifyName");
        verifyType = savedInstanceState.getString("verifyType");
        orderCode = savedInstanceState.getString("orderCode");
        orderList = (List<MyOrderListBean.MyOrderListItem>) savedInstanceState.getSerializable("beanList");
        selectedTab = savedInstanceState.getInt("selectId", 0);
        pageNum = savedInstanceState.getInt("pageNum", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_order_list;
    }

    /**
     * Passes this activity as the progress listener, so closing the dialog reaches onClose2;
     * packageLogo and verifyName come from the last onPayClick.
     */
    @Override
    public void showProgressList() {
        presenter.showOrderProgress(packageLogo, verifyName, presenter.getOrderProgressList(), this);
    }

    /**
     * After a cancel the current tab is reloaded from offset 0.
     */
    @Override
    public void showCancelSuccess() {
        showMessage(getResources().getString(R.string.string_order_cancel_success));
        onRefresh();
    }

    @Override
    public void showDeleteSuccess() {
        showMessage(getResources().getString(R.string.string_order_delete_success));
        onRefresh();
    }

    /**
     * Opens order details with the order and verification codes under the keys orderCode and
     * verifyCode.
     */
    @Override
    public void showOrderAction(String orderCode, String verifyCode) {
        Bundle bundle = new Bundle();
        bundle.putString("orderCode", orderCode); //跳转页面
        bundle.putString("verifyCode", verifyCode); //跳转页面
        SkipActivity(this, OrderDetailsActivity.class, bundle);
    }

    /**
     * Re-reads the list from the presenter on every call, because a refresh can replace the
     * presenter's list object; the adapter is built on the first call and later only given the new
     * list and notified.
     */
    @Override
    public void showOrderList() {
        //根据订单状态展现UI
        if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
        orderList = presenter.getOrderList();
        // A null or empty list shows the empty view with the no-data text, but the adapter below
        // is still built or updated with that list.
        if (orderList != null && orderList.size() > 0) {
            mMultipleStatusView.showContent();
        } else {
            mMultipleStatusView.showEmpty(getResources().getString(R.string.string_verify_null));
        }
        if (adapter == null) {
            adapter = new OrderListAdapter(this, orderList);//通过逻辑适配UI显示(传入数据集合)
            adapter.setListener(this);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setOrders(orderList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reuses showOrderList, whose size check shows the empty view.
     */
    @Override
    public void showEmptyList() {
        showOrderList();
    }

    @Override
    public void showRequestFailed() {//显示加载失败的View
        if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
        mMultipleStatusView.showError();
    }

    /**
     * Null or empty messages are dropped, so callers can pass error texts unchecked.
     */
    @Override
    public void showMessage(String message) {//显示Toast
        if (!TextUtils.isEmpty(message))
            ToastUtil.showToast(this, message);
    }

    @Override
    public void showNoNetwork() {
        if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
        showMessage(getResources().getString(R.string.string_net_time_error));
        mMultipleStatusView.showError();
    }

    /**
     * Ends the pull-to-refresh spinner and puts the status view into its loading state.
     */
    @Override
    public void dismissLoading() {//显示加载
        if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
        mMultipleStatusView.showLoading();
    }

    /**
     * Binds the views, builds the tabs with tab 0 highlighted and creates the presenter with this
     * activity as context and view; the tab listener uses presenter only when a tab is tapped, so
     * the tabs can be set up before it exists.
     */
    @Override
    protected void initView(Bundle savedInstanceState)//初始化控件
    {
        super.initView(savedInstanceState);
        setToolbarNavigationIcon(R.drawable.icon_left_arrow);
        setToolbarTitle(getResources().getString(R.string.string_my_order_title));
        refreshLayout = (PullToRefreshView) findViewById(R.id.swipe_refresh_order);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_order_content);
        refreshLayout.setColorSchemeResources(R.color.color_666666);
        refreshLayout.setOnRefreshListener(this);
        setupTabs(0);
        mMultipleStatusView = (MultipleStatusView) findViewById(R.id.order_list_multiple_status_view);
        mMultipleStatusView.setEmtryClick(false);
        presenter = new OrderOperatePresenter(this, this);//构建
    }

    /**
     * Reloads the current tab from the first page.
     */
    @Override
    public void onNoNetWorkloading() {//无网络重试
        onRefresh();
    }

    /**
     * Uses recyclerView and presenter, so initView must have run; ends by loading the first page.
     */
    @Override
    protected void initData() //给控件赋值
    {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Logger.debugTag("------->isSlideToBottom:" + presenter.isScrolledToBottom(recyclerView));
                //鉴别是否滚动到底部加载更多
                if (presenter.isScrolledToBottom(recyclerView) && orderList.size() >= pageNum * 10) {
                    // The offset is sent as a string with a fixed size of "10", through the load
                    // call that matches the tab index.
                    if (selectedTab == 0) {
                        presenter.loadOrders(pageNum * 10 + "", "10", false);//加载订单
                    } else if (selectedTab == 1) {
                        presenter.loadPendingOrders(pageNum * 10 + "", "10", false);//加载待付款订单
                    } else if (selectedTab == 2) {
                        presenter.loadCompletedOrders(pageNum * 10 + "", "10", false);//加载核验中订单
                    } else if (selectedTab == 3) {
                        presenter.loadCancelledOrders(pageNum * 10 + "", "10", false);//加载已完成订单
                    }
                    // Advanced as soon as the request is sent, not when its reply arrives.
                    pageNum = pageNum + 1;
                }
            }
        });
        onRefresh();
    }

    /**
     * Method - setupTabs 初始化TabLayout控件
     */
    private void setupTabs(int index) {
        //初始化tab标签数据
        tabEntities = new ArrayList<>();
        // Pairs each title with its selected and unselected icon at the same index; the loop runs
        // to tabTitles.length, so neither icon array may be shorter.
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new LoginTabEntity(tabTitles[i], tabIconsSelected[i], tabIcons[i]));
        }
        tabLayout = (CommonTabLayout) findViewById(R.id.tl_order);
        tabLayout.setTabData(tabEntities);
        tabLayout.setCurrentTab(index);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Each switch gives the activity and the presenter a fresh empty list, then
                // reloads the new tab from offset 0.
                orderList = new ArrayList<>();
                presenter.setOrderList(orderList);
                selectedTab = position;
                onRefresh();
            }

            // Tapping the tab that is already selected does not reload it.
            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    /**
     * Resets paging and requests the first ten orders of the selected tab with the refresh flag
     * true; pageNum ends at 1, so the next load-more asks for offset 10.
     */
    @Override
    public void onRefresh() {
        pageNum = 0;
        //根据选择不同tab来获取不同的订单列表
        if (selectedTab == 0) {
            presenter.loadOrders("0", "10", true);//全部订单
        } else if (selectedTab == 1) {
            presenter.loadPendingOrders("0", "10", true);//待付款
        } else if (selectedTab == 2) {
            presenter.loadCompletedOrders("0", "10", true);//核验中
        } else if (selectedTab == 3) {
            presenter.loadCancelledOrders("0", "10", true);//已完成
        }
        pageNum = pageNum + 1;
        // Turned on after the request is sent; showOrderList, showRequestFailed, showNoNetwork and
        // dismissLoading turn it off.
        refreshLayout.setRefreshing(true);
    }

    /**
     * Method - onItemClick 表示RecyclerView item事件
     */
    @Override
    public void onItemClick(int position, MyOrderListBean.MyOrderListItem bean) {
    }

    /**
     * Method - onPayClick 对应页面的‘支付’按钮
     */
    @Override
    public void onPayClick(int position, MyOrderListBean.MyOrderListItem bean, String verifyName)//---对应页面的‘支付’按钮
    {
        // These fields are read later by showProgressList and the dialog callbacks.
        orderState = bean.getOrderStat();//判断订单的状态
        verifyAuthenStatus = bean.getVerifyAuthenStatus();//判断用户进行过的核验项
        this.verifyName = verifyName;
        // The package code sets verifyType: any of the three step codes is used as it is.
        // Otherwise, if the code read from orderList at the given position is not empty, the row's
        // verify type is used. Any exception in this block is swallowed, so the tap still reaches
        // the state checks below.
        try {//主要核验的是哪个包
            if (TextUtils.equals(bean.getPackageCode(), Constants.stepOne)) {
                verifyType = bean.getPackageCode();
            } else if (TextUtils.equals(bean.getPackageCode(), Constants.stepTwo)) {
                verifyType = bean.getPackageCode();
            } else if (TextUtils.equals(bean.getPackageCode(), Constants.stepThree)) {
                verifyType = bean.getPackageCode();
            } else if (!TextUtils.isEmpty(orderList.get(position).getPackageCode())) {
                verifyType = (String) bean.getVerifyType();
            }
            packageLogo = bean.getPackageLogo();
        } catch (Exception e) {
        }
        // Only unpaid orders (kindZero) go through these checks: if the user is not logged in or
        // not authenticated, the method sets the flag to true and returns without calling the
        // presenter.
        if (TextUtils.equals(bean.getOrderStat(), Constants.kindZero))//根据状态判断用户是否登录，判断用户是否验证过，是否验证过就不用再次验证
        {
            // The method's last steps overwrite this true whenever the login and authentication
            // checks pass, so it lasts only on the two early returns.
            if (TextUtils.equals(bean.getVerifyAuthenStatus(), Constants.selectOne) || TextUtils.equals(bean.getVerifyAuthenStatus(), Constants.selectTwo)) {
                authenDialogShown = true;
            }
            if (!isLogin())//判断当前账号是否已经登录
            {
                authenDialogShown = true;
                return;
            } else {
                if (!isAuthenSuccess()) {
                    authenDialogShown = true;
                    return;
                }
            }
        }
        // Every path that gets here, including orders in any other state, clears the flag and
        // hands the order's state and codes to the presenter.
        authenDialogShown = false;
        presenter.handleOrderClick(bean.getOrderStat(), bean.getOrderCode(), bean.getVerifyCode(), bean);
    }

    /**
     * Method - onCancelClick 对应页面的"取消"或"取消订单"按钮
     */
    @Override
    public void onCancelClick(int position, MyOrderListBean.MyOrderListItem bean) {
        // onClickStateDialogSure reads these values when the dialog is confirmed, so they are set
        // before any dialog is shown.
        orderState = bean.getOrderStat();
        verifyAuthenStatus = bean.getVerifyAuthenStatus();
        orderCode = bean.getOrderCode();
        // Clearing the flag makes confirmation cancel an unpaid order rather than open
        // authentication.
        if (TextUtils.equals(bean.getOrderStat(), Constants.kindZero))//待付款
        {
            authenDialogShown = false;
            presenter.showCancelDialog(this);//CustomConfirmDialog
        } else if (TextUtils.equals(bean.getOrderStat(), Constants.kindOne) || TextUtils.equals(bean.getOrderStat(), Constants.kindSix))//核验中
        {
            // Orders in kindOne or kindSix get the cancel dialog only with status selectOne or
            // selectTwo; any other status opens the report page.
            if (TextUtils.equals(bean.getVerifyAuthenStatus(), Constants.selectOne) || TextUtils.equals(bean.getVerifyAuthenStatus(), Constants.selectTwo)) {
                presenter.showCancelDialog(this);//CustomConfirmDialog
            } else {
                // 跳转查信报告
                Bundle bundle = new Bundle();
                // The report page gets an empty url and the isReport flag, and finds the order
                // through the verifyCode and orderCode extras.
                bundle.putString("url", "");//跳转页面
                bundle.putString("webTitle", getResources().getString(R.string.string_verify_report));//跳转页面
                bundle.putBoolean("isReport", true);//跳转页面
                bundle.putString("verifyCode", bean.getVerifyCode());
                bundle.putString("orderCode", bean.getOrderCode());
                SkipActivity(MyOrderListActivity.this, Html5EmailPrintOldActivity.class, bundle);
            }
        } else if (TextUtils.equals(bean.getOrderStat(), Constants.kindTwo) || TextUtils.equals(bean.getOrderStat(), Constants.kindThree)) {

        } else if (TextUtils.equals(bean.getOrderStat(), Constants.kindFour)) //已完成
        {
            // 跳转查信报告
            Bundle bundle = new Bundle();
            // Same report extras as the kindOne and kindSix branch; states kindTwo and kindThree
            // do nothing.
            bundle.putString("url", "");//跳转页面
            bundle.putString("webTitle", getResources().getString(R.string.string_verify_report));//跳转页面
            bundle.putBoolean("isReport", true);//跳转页面
            bundle.putString("verifyCode", bean.getVerifyCode());
            bundle.putString("orderCode", bean.getOrderCode());
            SkipActivity(MyOrderListActivity.this, Html5EmailPrintOldActivity.class, bundle);
        }
    }


    /**
     * For an order in kindOne, reloads only when the last progress item has status "1". Example:
     * with three items, only the item at index 2 is checked.
     */
    @Override
    public void onClose2() {
        //最后一步进度状态为"1"时刷新列表
        if (TextUtils.equals(orderState, Constants.kindOne)) {
            if (presenter.getOrderProgressList().size() >= 1 && TextUtils.equals(((OrderProgressBean.OrderProgressItem) presenter.getOrderProgressList().get(presenter.getOrderProgressList().size() - 1)).getProcessStatus(), "1")) {
                onRefresh();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * Branches on the orderState left by the most recent onPayClick or onCancelClick, so the
     * action depends on which tap came last.
     */
    @Override
    public void onClickStateDialogSure() {//对应的处理事件
        if (TextUtils.equals(orderState, Constants.kindZero))//待付款
        {
            if (authenDialogShown) {
                // Defaults are "0", "0" and an empty role; the keys are read as spelled, userAuten
                // included.
                PrefsHelper prefsHelper = PrefsHelper.getInstance(MyApplication.getInstance());
                String personAuthen = prefsHelper.getString2("personAuthen", "0");//进行的认证
                String userAuthen = prefsHelper.getString2("userAuten", "0");
                String userRole = prefsHelper.getString2("userRole", "");

                // Role "1" with user authentication equal to pickThree opens company
                // authentication for a result. Otherwise personAuthen equal to onFlag opens the
                // personal page, and any other value opens the company page, both without a
                // result.
                if (!TextUtils.isEmpty(userRole) && TextUtils.equals(userRole, "1") && TextUtils.equals(userAuthen, Constants.pickThree)) {
                    SkipActivityForResult(MyOrderListActivity.this, AuthenCompanyIdentfyActivity.class);//企业的认证
                } else {
                    if (TextUtils.equals(personAuthen, Constants.onFlag)) {
                        SkipActivity(MyOrderListActivity.this, AuthenIdentfyActivity.class);//用户自己的认证
                    } else {
                        SkipActivity(MyOrderListActivity.this, AuthenCompanyIdentfyActivity.class);//企业的认证
                    }
                }
            } else {
                // Cancels the order whose code the last onCancelClick stored.
                presenter.cancelOrder(orderCode);//取消相应的订单
            }
        } else if (TextUtils.equals(orderState, Constants.kindOne) || TextUtils.equals(orderState, Constants.kindSix))//核验中
        {
            if (TextUtils.equals(verifyAuthenStatus, Constants.selectOne) || TextUtils.equals(verifyAuthenStatus, Constants.selectTwo)) {
                // Same status test as onCancelClick; for other statuses, and for states kindTwo,
                // kindThree and kindFour, confirming does nothing.
                presenter.cancelOrder(orderCode);
            } else {
            }
        } else if (TextUtils.equals(orderState, Constants.kindTwo) || TextUtils.equals(orderState, Constants.kindThree)) {

        } else if (TextUtils.equals(orderState, Constants.kindFour)) {

        }
    }
}
