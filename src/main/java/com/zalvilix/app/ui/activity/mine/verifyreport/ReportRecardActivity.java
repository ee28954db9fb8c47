/*
 * Shows the list of person reports for one verification code, with pull-to-refresh and a status
 * view that switches between content, empty and error. initData, every pull and every retry call
 * the presenter with the same verifyCode. The presenter answers through the ReportRecardView
 * methods below, and each of them first stops the refresh spinner. Tapping a row opens the web
 * report page for that order.
 */
package com.zalvilix.app.ui.activity.mine.verifyreport;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.adapter.PersonReportAdapter;
import com.zalvilix.app.entity.PersonReportListBean;
import com.zalvilix.app.framework.refresh.PullToRefreshView;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.ui.activity.Html5EmailPrintOldActivity;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.views.MultipleStatusView;

import java.util.List;

public class ReportRecardActivity extends BaseActivity implements PersonReportAdapter.OnReportClickListener, PullToRefreshView.OnRefreshListener, ReportRecardView {

    private RecyclerView         recyclerView;       // 报告列表
    private PersonReportAdapter  adapter;
    private PullToRefreshView    refreshLayout;
    private ReportRecardPresenter presenter;         // Presenter

    private List<PersonReportListBean.PersonReportListItem> reportList; // 报告列表集合

    /**
     * Read from the launch bundle in eventBundle. It stays the empty string when there is no
     * bundle or no such key, and it is sent unchanged with every load.
     */
    private String verifyCode = "";                   // 认证编号

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_recard;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        setToolbarNavigationIcon(R.drawable.icon_left_arrow);
        setToolbarTitle(getResources().getString(R.string.string_report_recard));

        refreshLayout = (PullToRefreshView) findViewById(R.id.swipe_refresh_report_list);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_report_list_content);
        refreshLayout.setColorSchemeResources(R.color.color_666666);
        refreshLayout.setOnRefreshListener(this);

        presenter = new ReportRecardPresenter(this, this);

        mMultipleStatusView = (MultipleStatusView) findViewById(R.id.report_list_multiple_status_view);

    }

    @Override
    protected void initData() {
        presenter.loadReports(verifyCode);
        // The spinner is turned on by hand here because the first load is not started by a pull
        // gesture. The result callbacks turn it off again.
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void onNoNetWorkloading() {
        // Retrying after a network error reuses the pull-to-refresh path and reloads the same
        // verifyCode.
        onRefresh();
    }

    @Override
    protected void eventBundle(Bundle data) {
        super.eventBundle(data);

        if (data != null) {
            verifyCode = data.getString("verifyCode", "");
        }
    }

    @Override
    public void showReportList() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

        // 获取报告列表数据
        reportList = presenter.getReportList();
        // A null or empty list shows the empty state, but the adapter below is still built or
        // updated with that list.
        if (reportList != null && reportList.size() > 0) {
            mMultipleStatusView.showContent();
        } else {
            mMultipleStatusView.showEmpty(getResources().getString(R.string.string_message_null));
        }

        // 更新列表
        if (adapter == null) {
            // The adapter and layout manager are created on the first result only. Later refreshes
            // just replace the adapter's items.
            adapter = new PersonReportAdapter(this, reportList, this);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(reportList);
        }
    }

    @Override
    public void showContent() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // The presenter calls this when there is no network. It shows the status view's error
        // state rather than the content.
        mMultipleStatusView.showError();
    }

    @Override
    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(this, message);
        }
    }

    @Override
    public void showLoadError() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // The presenter follows this call with showMessage, so a second toast with the presenter's
        // own text can appear after this one.
        showMessage(getResources().getString(R.string.string_data_error));
        mMultipleStatusView.showError();
    }

    @Override
    public void showLoading() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        mMultipleStatusView.showLoading();
    }

    @Override
    public void onRefresh() {
        presenter.loadReports(verifyCode);
    }

    @Override
    public void onReportClick(PersonReportListBean.PersonReportListItem reportInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("url", "");
        bundle.putString("webTitle", getResources().getString(R.string.string_verify_report));
        bundle.putBoolean("isReport", true);
        // The screen's verifyCode is passed, not one taken from the row. Only orderCode comes from
        // the clicked item.
        bundle.putString("verifyCode", verifyCode);
        bundle.putString("orderCode", reportInfo.getOrderCode());
        SkipActivity(this, Html5EmailPrintOldActivity.class, bundle);
    }
}
