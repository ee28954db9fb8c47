/*
 * Screen that searches the user's verification reports by keyword and shows the results in a
 * RecyclerView with pull-to-refresh and page-by-page loading. It also offers an edit mode for
 * deleting selected reports or emailing them. Nearly all work is delegated to a
 * VerifyReportPresenter, which calls back into this activity through several listener interfaces.
 * onHtmlLoaded reads the presenter's report list and creates the adapter on the first result, so
 * the code paths that need the adapter check it for null first. The selected reports live in three
 * places that are kept in step: the adapter's selection, selectedList, and the presenter's order
 * codes.
 */
package com.zalvilix.app.ui.activity.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.adapter.ReportAdapter;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.GsonUtils;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.entity.VerifyReportItemBean;
import com.zalvilix.app.framework.refresh.PullToRefreshView;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.ui.activity.Html5EmailPrintOldActivity;
import com.zalvilix.app.ui.activity.mine.MineActionListener;
import com.zalvilix.app.ui.activity.mine.verifyreport.VerifyReportPresenter;
import com.zalvilix.app.views.ClearEditText;
import com.zalvilix.app.views.MultipleStatusView;
import com.zalvilix.app.views.dialog.CustomConfirmDialog;
import com.zalvilix.app.views.dialog.EmailDialog;
import com.zalvilix.app.views.popup.EmailPopup;

import java.util.List;

public class MyReportSearchActivity extends BaseActivity implements ReportAdapter.SelectionListener, PullToRefreshView.OnRefreshListener, MineActionListener, CustomConfirmDialog.StateDialogListener, EmailDialog.EmailDialogListener, EmailPopup.EmailPopupListener {

    private ClearEditText searchEdit;
    private ImageButton closeButton;
    private Button searchButton;
    private RecyclerView recyclerView;
    private PullToRefreshView refreshView;
    private LinearLayout headLayout;
    private CheckBox headCheckBox;
    private Button editButton;
    private VerifyReportPresenter presenter;
    private ReportAdapter adapter;
    /**
     * Counts pages already requested. The next request's offset is pageIndex * 10, and each
     * request is ten rows.
     */
    private int pageIndex = 0;
    /**
     * Holds the presenter's current report list, refreshed on every load callback.
     */
    private List<VerifyReportItemBean> resultList;
    /**
     * Mirrors the adapter's selection. It is pushed to the presenter with setOrderCodes whenever
     * it changes.
     */
    private List<VerifyReportItemBean> selectedList;

    @Override
    protected int getLayoutId() {
        // Set before the layout is returned so the keyboard does not resize or pan the list.
        getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_NOTHING);
        return R.layout.activity_my_resume_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        searchEdit = (ClearEditText) findViewById(R.id.edt_search);
        closeButton = (ImageButton) findViewById(R.id.ibt_search_close);
        searchButton = (Button) findViewById(R.id.btn_search);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_resume_content);
        refreshView = (PullToRefreshView) findViewById(R.id.swipe_refresh_author_order);
        headLayout = (LinearLayout) findViewById(R.id.lin_resume_head);
        headCheckBox = (CheckBox) findViewById(R.id.rbt_resume_head);
        editButton = (Button) findViewById(R.id.btn_edit_resume_data);

        refreshView.setColorSchemeResources(R.color.color_666666);
        refreshView.setOnRefreshListener(this);
        // The activity serves as all five listener arguments. The string is the text the presenter
        // gets for cancelling edit mode.
        presenter = new VerifyReportPresenter(this, this, this, this, this, getResources().getString(R.string.string_cancel_edit));
        mMultipleStatusView = (MultipleStatusView) findViewById(R.id.author_list_multiple_status_view);
        // Empty-state taps are turned off. Retries come from onNoNetWorkloading or a new search.
        mMultipleStatusView.setEmtryClick(false);
        searchButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 滑到底部且上一页已满时加载下一页
                if (presenter.isAtBottom(recyclerView) && resultList.size() >= pageIndex * 10) {
                    presenter.queryReportsByStatus(searchEdit.getText().toString().trim(), pageIndex * 10 + "", "10", false);
                    pageIndex++;
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME search key searches only while the IME option is SEARCH. toggleEditMode
                // switches it to DONE in edit mode.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (presenter.checkSearchContent(searchEdit.getText().toString().trim())) {
                        onRefresh();
                    }
                }
                // Returning false lets the system handle the key as well, such as closing the
                // keyboard.
                return false;
            }
        });
        headCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The header checkbox selects or clears every row. The resulting selection then
                // replaces both selectedList and the presenter's order codes.
                if (isChecked) {
                    adapter.selectAll();
                } else {
                    adapter.deselectAll();
                }
                selectedList = adapter.getSelectedItems();
                presenter.setOrderCodes(selectedList);
            }
        });
    }

    /**
     * Reads the current mode before flipping it. Entering edit mode turns the search button into
     * "cancel", opens the filter popup and shows the header. Leaving reverses these steps.
     * setHeadVisible runs before the mode flips, so any clearing happens while the adapter is
     * still in select mode. Without an adapter nothing happens.
     */
    private void toggleEditMode() {
        if (null != adapter) {
            if (!adapter.isSelectMode()) {
                searchEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
                searchButton.setText(getResources().getString(R.string.string_cancel));
                presenter.showFilterPopup(recyclerView);
            } else {
                presenter.dismissFilterPopup();
                searchButton.setText(getResources().getString(R.string.string_search));
                searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            }
            setHeadVisible(!adapter.isSelectMode());
            adapter.setSelectMode(!adapter.isSelectMode());
        }

    }


    private void setHeadVisible(boolean isVisible) {
        if (isVisible) {
            headLayout.setVisibility(View.VISIBLE);
        } else {
            // Unchecking clears the checkbox, the adapter selection and the presenter's codes, so
            // the next edit session starts with nothing selected.
            headCheckBox.setChecked(false);
            if (null != adapter) {
                adapter.deselectAll();
                selectedList = adapter.getSelectedItems();
                presenter.setOrderCodes(selectedList);
            }
            headLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onClickView(int viewId) {
        switch (viewId) {
            case R.id.ibt_search_close:
                hideSortInput(searchEdit);
                onBackPressed();
                break;
            // With no adapter or outside edit mode the button searches. In edit mode it reads
            // "cancel" and leaves edit mode instead.
            case R.id.btn_search:
                if (null == adapter) {
                    if (presenter.checkSearchContent(searchEdit.getText().toString().trim())) {
                        hideSortInput(searchEdit);
                        onRefresh();
                    }
                } else if (!adapter.isSelectMode()) {
                    if (presenter.checkSearchContent(searchEdit.getText().toString().trim())) {
                        hideSortInput(searchEdit);
                        onRefresh();
                    }
                } else {
                    toggleEditMode();
                }
                break;
            case R.id.btn_edit_resume_data:
                // Edit mode is entered only when the presenter holds at least one report.
                if (null != presenter.getReportItems() && presenter.getReportItems().size() > 0) {
                    toggleEditMode();
                }
                break;
        }
    }

    @Override
    public void onNoNetWorkloading() {
        // A retry from the no-network view reruns the current search.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Blank search text does nothing, and the spinner does not start. Otherwise the offset
        // resets to "0", true is passed where scroll loading passes false, and pageIndex ends at 1
        // so the next scroll load asks for offset "10".
        if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
            hideSortInput(searchEdit);
            pageIndex = 0;
            presenter.queryReportsByStatus(searchEdit.getText().toString().trim(), pageIndex * 10 + "", "10", true);
            pageIndex++;
            refreshView.setRefreshing(true);
        }
    }

    @Override
    public void onResumeDeleted() {
    }

    @Override
    public void onReportDeleted() {
        showToast(getResources().getString(R.string.string_report_delete_success));
        // Deletion reloads from the first page so removed rows disappear.
        onRefresh();
    }

    @Override
    public void onPersonListLoaded() {

    }

    @Override
    public void onSmsSent() {
        // Indexes selectedList by the presenter's report count and sends the item at that
        // position. With three selected and a count of 1, item 1 is sent. Once the count reaches
        // the list size, nothing is sent.
        if (null != selectedList && selectedList.size() > 0 && presenter.getReportCount() < selectedList.size()) {
            presenter.sendReport(selectedList.get(presenter.getReportCount()).getVerifyCode(),
                    presenter.joinSelectedEmails(),
                    selectedList.get(presenter.getReportCount()).getOrderCode(), selectedList.size());
        }
    }

    @Override
    public void onEmailsCleared() {
        showToast(getResources().getString(R.string.string_email_success));
        // A successful email leaves edit mode, which also clears the selection.
        toggleEditMode();
    }

    @Override
    public void onReAuthSent() {

    }

    @Override
    public void onHtmlLoaded() {
        // Every result callback stops the spinner first, because onRefresh starts it.
        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
        resultList = presenter.getReportItems();
        if (null != resultList && resultList.size() > 0) {
            mMultipleStatusView.showContent();
            // The edit button's background shows whether there is anything to edit.
            editButton.setBackgroundResource(R.drawable.tv_white_gray_bg);
        } else {
            mMultipleStatusView.showEmpty(getResources().getString(R.string.string_verify_null));
            editButton.setBackgroundResource(R.color.white);
        }
        // The adapter is created lazily on the first load, with this activity as its selection
        // listener. Later loads only swap its items.
        if (adapter == null) {
            adapter = new ReportAdapter(this, resultList, presenter);
            adapter.setListener(this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(resultList);
        }
    }

    @Override
    public void onVerifyListEmpty() {
        // An empty result goes through the same path, which shows the empty view when the list is
        // null or empty.
        onHtmlLoaded();
    }

    @Override
    public void onRequestFailed() {
        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
        mMultipleStatusView.showError();
    }


    @Override
    public void showToast(String message) {
        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(this, message);
        }
    }

    @Override
    public void onRequestError() {
        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
        mMultipleStatusView.showError();
    }

    @Override
    public void onNetworkUnavailable() {
        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
        mMultipleStatusView.showNoNetwork();
    }

    @Override
    public void onDownloadUrlReady(String message) {

    }


    @Override
    public void onLeftClick() {
        // Deletion needs at least one order code. Confirmation goes through the sure dialog, whose
        // confirm lands in onClickStateDialogSure.
        if (null != presenter.getOrderCodes() && presenter.getOrderCodes().size() > 0) {
            presenter.showSureDialog(getResources().getString(R.string.string_dialog_delete_reports), this);
        } else {
            showToast(getResources().getString(R.string.string_select_resume_report_null));
        }
    }

    @Override
    public void onCenterClick() {
        // The email selector opens with true only if the presenter accepts the current selection.
        if (presenter.checkReportList(selectedList)) {
            presenter.showEmailSelector(presenter.getSelectedEmails(), true);
        }
    }

    @Override
    public void onRightClick() {
        toggleEditMode();
    }


    @Override
    public void onAddEmail() {
        // The typed address is added only when valid, and the selector is reopened with false to
        // show the updated list.
        if (presenter.isEmailValid()) {
            presenter.addCurrentEmail();
            presenter.showEmailSelector(presenter.getSelectedEmails(), false);
        }
    }

    @Override
    public void onDeleteEmail() {
        presenter.showCancelEmailDialog(this);
    }

    @Override
    public void onSendEmail() {
        // All selected reports go to the same joined address list, each with the selection size.
        // The presenter is then reset. Nothing is sent if the address list is empty or the report
        // count has reached the selection size.
        if (null != selectedList && selectedList.size() > 0) {
            presenter.dismissEmailSelector();
            String emails = presenter.joinSelectedEmails();
            if (presenter.getReportCount() < selectedList.size() && !TextUtils.isEmpty(emails)) {
                for (int i = 0; i < selectedList.size(); i++) {
                    presenter.sendReport(selectedList.get(i).getVerifyCode(), emails, selectedList.get(i).getOrderCode(), selectedList.size());
                }
                presenter.reset();
            }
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
    public void onClickStateDialogSure() {
        // 按当前待确认的操作类型处理对话框确认
        if (TextUtils.equals(presenter.getReportId(), Constants.optZero)) {
            presenter.dismissEmailSelector();
        } else if (TextUtils.equals(presenter.getReportId(), Constants.optOne)) {
            presenter.changeEmail(GsonUtils.toPrettyJson((presenter.getOrderCodes())));
            toggleEditMode();
        }
    }

    @Override
    public void onItemSelected(List<VerifyReportItemBean> allData, int pos, VerifyReportItemBean itemBean) {
        // In edit mode a tap updates the selection from the list the adapter passes. Outside edit
        // mode it opens the report view for that item, passing an empty URL plus the item's verify
        // and order codes.
        if (null != adapter && adapter.isSelectMode()) {
            selectedList = allData;
            presenter.setOrderCodes(selectedList);
        } else if (null != adapter && !adapter.isSelectMode()) {
            if (null != itemBean) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "");
                bundle.putString("webTitle", getResources().getString(R.string.string_verify_report));
                bundle.putBoolean("isReport", true);
                bundle.putString("verifyCode", itemBean.getVerifyCode());
                bundle.putString("orderCode", itemBean.getOrderCode());
                SkipActivity(this, Html5EmailPrintOldActivity.class, bundle);
            }
        }
    }
}
