/*
 * Shows verification reports in a paged, pull-to-refresh list that can be filtered by report type
 * and state. The list can be switched into an edit mode for selecting, deleting and emailing
 * reports. VerifyReportPresenter holds the loaded items, the selected order codes and the chosen
 * emails, and it drives the popups and dialogs. Results come back through the listener methods
 * this activity implements. Reports load ten at a time, restarting at offset 0 on each refresh,
 * filter change, deletion and onResume. The adapter is created on the first loaded result and must
 * exist before edit mode or selection is used.
 */
package com.zalvilix.app.ui.activity.mine.verifyreport;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.adapter.ReportAdapter;
import com.zalvilix.app.entity.VerifyReportItemBean;
import com.zalvilix.app.framework.refresh.PullToRefreshView;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.ui.activity.Html5EmailPrintOldActivity;
import com.zalvilix.app.ui.activity.mine.MineActionListener;
import com.zalvilix.app.ui.activity.search.MyReportSearchActivity;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.GsonUtils;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.views.MultipleStatusView;
import com.zalvilix.app.views.dialog.CustomConfirmDialog;
import com.zalvilix.app.views.dialog.EmailDialog;
import com.zalvilix.app.views.popup.DropDownPopup;
import com.zalvilix.app.views.popup.EmailPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 认证简历_查看报告
 */

public class VerifyReportActivity extends BaseActivity implements ReportAdapter.SelectionListener, PullToRefreshView.OnRefreshListener, MineActionListener, CustomConfirmDialog.StateDialogListener, EmailDialog.EmailDialogListener, EmailPopup.EmailPopupListener, DropDownPopup.DropDownListener {

    private RecyclerView    reportRecyclerView;    // 完整列表
    private PullToRefreshView refreshLayout;       // 下拉刷新
    private LinearLayout headLayout;          // 头部布局
    private CheckBox selectAllBox;             // 全选按钮
    private TextView chooseText;             // 筛选弹窗锚点
    private LinearLayout chooseLayout;         // 筛选栏
    private LinearLayout typeLayout;           // 筛选布局
    private TextView typeText;               // 筛选文字
    private LinearLayout stateLayout;          // 筛选布局
    private TextView stateText;              // 筛选文字
    private ReportAdapter adapter;              // 适配器
    private VerifyReportPresenter presenter;             // Presenter

    private List<VerifyReportItemBean> reports;               // 列表数据
    private List<VerifyReportItemBean> selectedReports;       // 选择数据

    private String selectedEmail;               // 输入的邮箱

    /**
     * Holds 0 while the type popup is open and 1 for the state popup. onItemSelected(String, int)
     * uses it to decide which filter the picked value updates.
     */
    private int filterIndex = 0;                             // 当前筛选项
    /**
     * Count of pages already requested. onRefresh leaves it at 1 after asking for offset 0, and
     * each scroll load asks for offset pageIndex * 10 before incrementing it.
     */
    private int pageIndex = 0;                               // 页码
    /**
     * The current filter values, sent as decimal strings with every query.
     */
    private int typeValue = Constants.zeroCode;        // 报告类型
    private int stateValue = Constants.bgZero;          // 报告状态

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_report;
    }

    @Override
    public void onResumeDeleted() {

    }

    @Override
    public void onReportDeleted() {
        showToast(getResources().getString(R.string.string_report_delete_success));
        // Reloads from the first page after a delete so the removed rows disappear.
        onRefresh();
    }

    @Override
    public void onPersonListLoaded() {

    }

    @Override
    public void onSmsSent() {
        if (selectedReports != null && selectedReports.size() <= 0) {
        }
    }

    @Override
    public void onEmailsCleared() {
        showToast(getResources().getString(R.string.string_email_success));
        // Shows the email success text, then toggles edit mode. Leaving edit mode also clears the
        // selection.
        toggleEditMode();
    }

    @Override
    public void onReAuthSent() {

    }

    @Override
    public void onHtmlLoaded() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

        // Items come from the presenter rather than from the callback, so this method also serves
        // as the handler for onVerifyListEmpty.
        reports = presenter.getReportItems();
        if (reports != null && reports.size() > 0) {
            mMultipleStatusView.showContent();
        } else {
            mMultipleStatusView.showEmpty(getResources().getString(R.string.string_verify_null));
        }

        if (adapter == null) {
            // Created once on the first result, with the presenter passed in and this activity as
            // the selection listener. Later results only replace its items.
            adapter = new ReportAdapter(this, reports, presenter);
            adapter.setListener(this);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            reportRecyclerView.setLayoutManager(manager);
            reportRecyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(reports);
        }
    }

    @Override
    public void onVerifyListEmpty() {
        onHtmlLoaded();
    }

    @Override
    public void onNetworkUnavailable() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        mMultipleStatusView.showError();
    }

    @Override
    public void showToast(String message) {
        // The spinner stops even when the message is empty and no toast is shown.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(this, message);
        }
    }

    @Override
    public void onRequestFailed() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        mMultipleStatusView.showError();
    }

    @Override
    public void onRequestError() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        mMultipleStatusView.showError();
    }

    @Override
    public void onDownloadUrlReady(String addressEmail) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        setToolbarNavigationIcon(R.drawable.icon_left_arrow);
        setToolbarTitle(getResources().getString(R.string.string_verify_report));
        setToolbarTitleRight(getResources().getString(R.string.string_edit_resume_data), getResources().getColor(R.color.color_666666));
        setToolbarTitleRightImg(R.drawable.icon_search_black);

        reportRecyclerView = (RecyclerView) findViewById(R.id.recycler_report_content);
        refreshLayout = (PullToRefreshView) findViewById(R.id.swipe_refresh_verify_report);
        headLayout = (LinearLayout) findViewById(R.id.lin_verify_report_head);
        selectAllBox = (CheckBox) findViewById(R.id.rbt_resume_head);
        chooseText = (TextView) findViewById(R.id.tv_verify_report_choose);
        chooseLayout = (LinearLayout) findViewById(R.id.lin_verify_report_choose);
        typeLayout = (LinearLayout) findViewById(R.id.lin_report_type);
        typeText = (TextView) findViewById(R.id.tv_report_type);
        stateLayout = (LinearLayout) findViewById(R.id.lin_report_state);
        stateText = (TextView) findViewById(R.id.tv_report_state);

        refreshLayout.setColorSchemeResources(R.color.color_666666);
        refreshLayout.setOnRefreshListener(this);

        mMultipleStatusView = (MultipleStatusView) findViewById(R.id.report_list_multiple_status_view);
        mMultipleStatusView.setEmtryClick(false);

        presenter = new VerifyReportPresenter(this, this, this, this, this, "");
        presenter.setPopupListener((DropDownPopup.DropDownListener) this);

        // Both filter bars share this activity's click handling, and onClickView sorts the clicks
        // by view id.
        typeLayout.setOnClickListener(this);
        stateLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // 滑动到底部时,加载跟多
        reportRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // At the bottom, another page is requested only while the list holds at least
                // pageIndex * 10 items. After a refresh pageIndex is 1, so 10 loaded items request
                // offset 10 with isRefresh false and raise pageIndex to 2, while 7 items request
                // nothing. The raised pageIndex also stops repeated scroll events from asking for
                // the same page again.
                if (presenter.isAtBottom(recyclerView)) {
                    if (reports.size() >= (pageIndex * 10)) {
                        presenter.queryReports("" + (pageIndex * 10), "10", "" + typeValue, "" + stateValue, false);
                        pageIndex++;
                    }
                }
            }
        });

        // 全选按钮
        selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean select) {
                if (select) {
                    adapter.selectAll();
                } else {
                    adapter.deselectAll();
                }
                // After a select all or deselect all, the adapter's selection is copied both to
                // selectedReports and to the presenter's order codes, which delete uses.
                selectedReports = adapter.getSelectedItems();
                presenter.setOrderCodes(selectedReports);

            }
        });
    }

    @Override
    public void onClickRightMenu() {
        // Edit mode can only be entered or left while the presenter holds at least one report.
        if (presenter.getReportItems() != null && presenter.getReportItems().size() > 0) {
            toggleEditMode();
        }
    }

    @Override
    protected void onClickView(int viewId) {
        switch (viewId) {
            case R.id.lin_report_type:
                // filterIndex is set before the popup opens so that the picked item is applied to
                // the right filter. The popup is anchored at chooseText and starts at the current
                // value.
                filterIndex = 0;
                presenter.setSortArrows(typeText, stateText, true);
                presenter.showPopup(chooseText, typeValue, presenter.getReportTypes());
                break;
            case R.id.lin_report_state:
                filterIndex = 1;
                presenter.setSortArrows(typeText, stateText, false);
                presenter.showPopup(chooseText, stateValue, presenter.getStatusItems());
                break;
        }
    }

    /* 设置编辑模式 */
    private void toggleEditMode() {
        // The mode is read before it is flipped. Entering edit mode shows the presenter's popup
        // over the list and relabels the right title as cancel. Leaving dismisses the popup and
        // restores the edit label. The adapter must already exist.
        if (!adapter.isSelectMode()) {
            presenter.showFilterPopup(reportRecyclerView);
            setToolbarTitleRight(getResources().getString(R.string.string_cancel), getResources().getColor(R.color.color_666666));
        } else {
            presenter.dismissFilterPopup();
            setToolbarTitleRight(getResources().getString(R.string.string_edit_resume_data), getResources().getColor(R.color.color_666666));
        }
        // setEditMode runs while the adapter still reports the old mode, and the adapter's mode is
        // flipped last.
        setEditMode(!adapter.isSelectMode());

        adapter.setSelectMode(!adapter.isSelectMode());
    }

    private void setEditMode(boolean selectMode) {
        // Edit mode shows the select-all header and hides the filter bar, and leaving edit mode
        // does the reverse.
        if (selectMode) {
            headLayout.setVisibility(View.VISIBLE);
            chooseLayout.setVisibility(View.GONE);
        } else {
            // This fires the select-all listener only if the box was checked, so the presenter's
            // selection is also reset here.
            selectAllBox.setChecked(false);
            if (adapter != null) {
                adapter.deselectAll();
                selectedReports = adapter.getSelectedItems();
                presenter.setOrderCodes(selectedReports);
            }
            headLayout.setVisibility(View.GONE);
            chooseLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClickRightImgMenu() {
        SkipActivity(this, MyReportSearchActivity.class);
    }

    @Override
    public void onClickLeftMenu() {
        hideSortInput(reportRecyclerView);
        super.onClickLeftMenu();
    }

    @Override
    public void onNoNetWorkloading() {
        // A retry after a network error reloads from the first page.
        onRefresh();
    }

    @Override
    public void onLeftClick() {
        // 删除所选报告
        if (presenter.getOrderCodes() != null && presenter.getOrderCodes().size() > 0) {
            // Deletion needs at least one order code in the presenter. The confirm button of this
            // dialog returns to onClickStateDialogSure.
            presenter.showSureDialog(getResources().getString(R.string.string_dialog_delete_reports), this);
        } else {
            showToast(getResources().getString(R.string.string_select_resume_report_null));
        }
    }

    @Override
    public void onCenterClick() {
        // checkReportList decides whether the current selection can be emailed before the email
        // selector opens with the chosen addresses.
        if (presenter.checkReportList(selectedReports)) {
            presenter.showEmailSelector(presenter.getSelectedEmails(), true);
        }
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onAddEmail() {
        // The typed address is added only when the presenter accepts it, and the selector is shown
        // again with the updated list. onAddressClick does the same.
        if (presenter.isEmailValid()) {
            presenter.addCurrentEmail();
            presenter.showEmailSelector(presenter.getSelectedEmails(), false);
        }
    }

    @Override
    public void onDeleteEmail() {
        // The chosen addresses are replaced with an empty list before the cancel dialog opens, so
        // they are gone whether or not the dialog is confirmed.
        presenter.setSelectedEmails(new ArrayList<>());
        presenter.showCancelEmailDialog((CustomConfirmDialog.StateDialogListener) this);
    }

    @Override
    public void onSendEmail() {
        if (selectedReports != null && selectedReports.size() > 0) {
            presenter.dismissEmailSelector();
            selectedEmail = presenter.joinSelectedEmails();
            // Nothing is sent when the presenter's report count already reaches the number
            // selected, or when no address was joined. Otherwise each report is sent on its own
            // along with the total, so three selected reports give three sendReport calls that
            // each pass 3, and reset follows.
            if (presenter.getReportCount() >= selectedReports.size() || TextUtils.isEmpty(selectedEmail))
                return;
            for (int i = 0; i < selectedReports.size(); i++) {
                presenter.sendReport(selectedReports.get(i).getVerifyCode(), selectedEmail, selectedReports.get(i).getOrderCode(), selectedReports.size());
            }
            presenter.reset();
        }
    }

    @Override
    public void onAddressClick() {
        if (presenter.isEmailValid()) {
            presenter.addCurrentEmail();
            presenter.showEmailSelector(presenter.getSelectedEmails(), false);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh restarts paging: it asks for offset 0 with isRefresh true, then pageIndex
        // becomes 1 so the next scroll load asks for offset 10.
        pageIndex = 0;
        presenter.queryReports("0", "10", "" + typeValue, "" + stateValue, true);
        pageIndex++;

        refreshLayout.setRefreshing(true);
    }

    @Override
    public void onItemSelected(List<VerifyReportItemBean> list, int position, VerifyReportItemBean item) {
        // In edit mode a tap updates the selection from the adapter's list. Outside edit mode a
        // tap opens the web report using the row's own verifyCode and orderCode. With no adapter,
        // nothing happens.
        if (adapter != null && adapter.isSelectMode()) {
            selectedReports = list;
            presenter.setOrderCodes(list);
        } else if (adapter != null && !adapter.isSelectMode()) {
            if (item == null)
                return;
            Bundle bundle = new Bundle();
            bundle.putString("url", "");
            bundle.putString("webTitle", getResources().getString(R.string.string_verify_report));
            bundle.putBoolean("isReport", true);
            bundle.putString("verifyCode", item.getVerifyCode());
            bundle.putString("orderCode", item.getOrderCode());
            SkipActivity(this, Html5EmailPrintOldActivity.class, bundle);
        }
    }

    @Override
    public void onItemSelected(String itemText, int itemValue) {
        // The picked value goes to the filter whose popup was opened. Both arrows are then reset,
        // and the list reloads from the first page with the new filters.
        if (filterIndex == 0) {
            typeText.setText(itemText);
            typeValue = itemValue;
        } else {
            stateText.setText(itemText);
            stateValue = itemValue;
        }
        presenter.setSortArrowsDown(typeText, stateText);
        onRefresh();
    }

    @Override
    public void onDropDismiss() {
        presenter.setSortArrowsDown(typeText, stateText);
    }

    @Override
    public void onClickStateDialogSure() {
        // Confirm type optZero closes the email dialog. optOne sends the presenter's selected
        // reports as JSON for deletion, then leaves edit mode.
        if (TextUtils.equals(presenter.getReportId(), Constants.optZero)) {
            presenter.dismissEmailSelector();
        } else if (TextUtils.equals(presenter.getReportId(), Constants.optOne)) {
            presenter.changeEmail(GsonUtils.toPrettyJson(presenter.getOrderCodes()));
            toggleEditMode();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads from the first page, so the list and the paging are rebuilt each
        // time the screen comes back.
        onRefresh();
    }
}
