/*
 * Shows the user's resume list and lets them open, delete or email the resumes. MyResumePresenter
 * loads the list in pages of ten, and its results come back through the MineActionListener
 * callbacks (onHtmlLoaded, onVerifyListEmpty, the error methods), which stop the refresh spinner,
 * switch the status view and fill the ResumeAdapter. The right toolbar text toggles edit mode. In
 * edit mode the header checkbox and item taps update selectedList and the presenter's resume
 * codes, and the popup's actions then delete the selected resumes through a confirm dialog or send
 * them by email. pageIndex, resumeList and selectedList are shared by the scroll listener, the
 * refresh path and these callbacks.
 */
package com.zalvilix.app.ui.activity.mine.resume;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.zalvilix.app.R;
import com.zalvilix.app.adapter.ResumeAdapter;
import com.zalvilix.app.entity.VerifyReportItemBean;
import com.zalvilix.app.framework.refresh.PullToRefreshView;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.ui.activity.Html5EmailPrintNewActivity;
import com.zalvilix.app.ui.activity.Html5EmailPrintOldActivity;
import com.zalvilix.app.ui.activity.login.LoginActivity;
import com.zalvilix.app.ui.activity.mine.MineActionListener;
import com.zalvilix.app.ui.activity.search.MyResumeSearchActivity;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.GsonUtils;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.views.dialog.CustomConfirmDialog;
import com.zalvilix.app.views.dialog.EmailDialog;
import com.zalvilix.app.views.popup.EmailPopup;

import java.util.List;

public class MyResumeAuthorActivity extends BaseActivity implements ResumeAdapter.ResumeActionListener , PullToRefreshView.OnRefreshListener ,
        MineActionListener, CustomConfirmDialog.StateDialogListener, EmailDialog.EmailDialogListener, EmailPopup.EmailPopupListener {
    /**
     * Count of 10-item pages requested so far, so the next scroll load asks from offset pageIndex
     * * 10; onRefresh resets it and leaves it at 1.
     */
    private int pageIndex = 0;//开始的位置
    private String title = "";
    /**
     * Cleared in onPause; onResume uses it to finish the screen when the user comes back still not
     * logged in.
     */
    private boolean isActive = true;
    private MyResumePresenter presenter;
    private RecyclerView recyclerView;
    private ResumeAdapter adapter;
    private PullToRefreshView refreshView;
    /**
     * resumeList is reread from the presenter on every onHtmlLoaded; selectedList holds the
     * adapter's current selection and is what the email actions iterate over.
     */
    private List<VerifyReportItemBean> resumeList, selectedList;
    private LinearLayout headLayout;
    private CheckBox headCheckBox;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_resume;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setToolbarNavigationIcon(R.drawable.icon_left_arrow);
        // A non-empty title passed in through eventBundle replaces the default resume title.
        if (!TextUtils.isEmpty(title)) {
            this.setToolbarTitle(title);
        } else {
            this.setToolbarTitle(getResources().getString(R.string.string_resume_data_title));
        }
        // The right text starts as the edit label; toggleEditMode swaps it with the cancel label.
        setToolbarTitleRight(getResources().getString(R.string.string_edit_resume_data), getResources().getColor(R.color.color_666666));
        setToolbarTitleRightImg(R.drawable.icon_search_black);
        recyclerView = findViewById(R.id.recycler_resume_content);
        refreshView = findViewById(R.id.swipe_refresh_author_order);
        headLayout = findViewById(R.id.lin_resume_head);
        headCheckBox = findViewById(R.id.rbt_resume_head);

        // 设置刷新View的样式
        refreshView.setColorSchemeResources(R.color.color_666666);

        // 设置下拉刷新监听器
        refreshView.setOnRefreshListener(this);

        // The activity passes itself as context, view, popup listener and dialog listener, with an
        // empty type.
        presenter = new MyResumePresenter(this, this, this, this, "");
        mMultipleStatusView = findViewById(R.id.author_list_multiple_status_view);
        mMultipleStatusView.setEmtryClick(false);

    }

    @Override
    protected void eventBundle(Bundle bundle) {
        super.eventBundle(bundle);
        if (bundle != null) {
            title = bundle.getString("title", "");
        }
    }

    @Override
    protected void initData() {
        // RecyclerView的滚动监听器
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging: each time the list reaches its bottom, the next page is requested while
                // the loaded count shows that the last page came back full.
                if (presenter.isAtBottom(recyclerView)) {
                    // Example: after a refresh that returned 10 items, pageIndex is 1, 10 >= 10,
                    // so offset "10" is requested and pageIndex becomes 2; with only 7 items, 7 <
                    // 10 and no more loads happen.
                    if (resumeList.size() >= pageIndex * 10) {
                        presenter.loadResumes(pageIndex * 10 + "", "10", false);
                        pageIndex++;
                    }
                }
            }
        });

        // Selecting or clearing all rows also copies the adapter's selection into the presenter,
        // so delete and email act on the same items.
        headCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    adapter.selectAll();
                } else {
                    adapter.deselectAll();
                }
                selectedList = adapter.getSelectedItems();
                presenter.setResumeCodes(selectedList);
            }
        });
    }

    @Override
    public void onClickRightMenu() {
        // Edit mode can only be entered when the list is not empty.
        if (presenter.getResumeList() != null && presenter.getResumeList().size() > 0) {
            toggleEditMode();
        }
    }

    /**
     * Flips between browse and edit mode. Entering edit mode opens the filter popup and shows the
     * header checkbox, and leaving it closes the popup and clears any selection.
     */
    private void toggleEditMode() {
        if (!adapter.isSelectMode()) {
            presenter.showFilterPopup(recyclerView);
            setToolbarTitleRight(getResources().getString(R.string.string_cancel), getResources().getColor(R.color.color_666666));
        } else {
            presenter.dismissFilterPopup();
            setToolbarTitleRight(getResources().getString(R.string.string_edit_resume_data), getResources().getColor(R.color.color_666666));
        }
        // This reads the old mode before the next line flips it, so the header shows on entering
        // edit mode; swapping these two lines would invert it.
        setHeadVisible(!adapter.isSelectMode());
        adapter.setSelectMode(!adapter.isSelectMode());
    }

    private void setHeadVisible(boolean isShow) {
        if (isShow) {
            headLayout.setVisibility(View.VISIBLE);
        } else {
            // Unchecking the header box runs its listener only when it was checked, so the
            // presenter's selected codes are also reset here.
            headCheckBox.setChecked(false);
            // The adapter only exists after the first onHtmlLoaded.
            if (adapter != null) {
                adapter.deselectAll();
                selectedList = adapter.getSelectedItems();
                presenter.setResumeCodes(selectedList);
            }
            headLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClickRightImgMenu() {
        // Opens the search screen for a result, which onActivityResult handles.
        SkipActivityForResult(this, MyResumeSearchActivity.class);

    }

    @Override
    public void onClickLeftMenu() {
        hideSortInput(recyclerView);
        super.onClickLeftMenu();
    }

    @Override
    public void onNoNetWorkloading() {
        // Retrying after a lost connection reloads from the first page.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // A refresh restarts at offset 0 with the dialog flag set, and then sets pageIndex to 1 so
        // the next scroll load starts at offset 10.
        pageIndex = 0;
        presenter.loadResumes("0", "10", true);
        pageIndex++;
        refreshView.setRefreshing(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged in means reload. If the user is not logged in, the first resume opens
        // LoginActivity; when they return from it still logged out, isActive is false (set by
        // onPause), so the screen resets the flag and closes.
        if (isOnlyLogin()) {
            onRefresh();
        } else if (!isActive) {
            isActive = true;
            finish();
        } else {
            SkipActivity(this, LoginActivity.class);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    public void onSelectionChanged(List<VerifyReportItemBean> items, int itemCount, VerifyReportItemBean bean) {
        // In edit mode a change only records the selection. Outside it, a tap on a row that has a
        // resume code opens that resume's page, with the code added to the URL as a query
        // parameter.
        if (adapter != null && adapter.isSelectMode()) {
            selectedList = items;
            presenter.setResumeCodes(selectedList);
        } else if (adapter != null && !adapter.isSelectMode() && bean != null && !TextUtils.isEmpty(bean.getResumeCode())) {
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://api.resume.example/hr/succeed.html?resumeCode=" + bean.getResumeCode());
            bundle.putString("webTitle", getResources().getString(R.string.string_resume_data_title));
            bundle.putBoolean("isReport", false);
            bundle.putString("verifyCode", bean.getVerifyCode());
            bundle.putString("resumeCode", bean.getResumeCode());
            SkipActivity(this, Html5EmailPrintOldActivity.class, bundle);
        }
    }

    @Override
    public void onAuthenClicked(VerifyReportItemBean verifyReportItemBean) {

    }

    @Override
    public void onResumeClicked(VerifyReportItemBean reportItemBean) {
        // Same navigation as a tap outside edit mode; rows without a resume code do nothing.
        if (reportItemBean != null && !TextUtils.isEmpty(reportItemBean.getResumeCode())) {
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://api.resume.example/hr/succeed.html?resumeCode=" + reportItemBean.getResumeCode());
            bundle.putString("webTitle", getResources().getString(R.string.string_resume_data_title));
            bundle.putBoolean("isReport", false);
            bundle.putString("verifyCode", reportItemBean.getVerifyCode());
            bundle.putString("resumeCode", reportItemBean.getResumeCode());
            SkipActivity(this, Html5EmailPrintOldActivity.class, bundle);
        }
    }

    @Override
    public void onReportClicked(VerifyReportItemBean verifyReportItemBean) {
        // Opens the full verification report for the item's verify code in the newer page, with no
        // URL or order code.
        if (verifyReportItemBean != null) {
            Bundle bundle = new Bundle();
            bundle.putString("url", "");
            bundle.putString("webTitle", getResources().getString(R.string.string_verify_report));
            bundle.putBoolean("isReport", true);
            bundle.putBoolean("isAllReport", true);
            bundle.putString("verifyCode", verifyReportItemBean.getVerifyCode());
            bundle.putString("orderCode", "");
            SkipActivity(this, Html5EmailPrintNewActivity.class, bundle);
        }
    }

    @Override
    public void onNoReportClicked() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A search result carrying both a name and a code is passed back to this screen's caller
        // with RESULT_OK. Request 1006 closes the screen only on result 2008. Request 0 with
        // result 1001 passes 1001 upward and closes.
        if (requestCode == 0 && data != null && !TextUtils.isEmpty(data.getStringExtra("verifyName"))
                && !TextUtils.isEmpty(data.getStringExtra("verifyCode"))) {
            Intent intent = new Intent();
            intent.putExtra("verifyName", data.getStringExtra("verifyName"));
            intent.putExtra("verifyCode", data.getStringExtra("verifyCode"));
            setResult(RESULT_OK, intent);
            finish();
        } else if (requestCode == 1006) {
            if (resultCode == 2008) {
                finish();
            }
        } else if (requestCode == 0 && resultCode == 1001) {
            setResult(1001);
            finish();
        }
    }

    @Override
    public void onLeftClick() {
        // Deleting needs at least one selected resume code; otherwise a "nothing selected" toast
        // is shown.
        if (presenter.getResumeCodes() != null && presenter.getResumeCodes().size() > 0) {
            presenter.showSureDialog(getResources().getString(R.string.string_dialog_delete_resumes), this);
        } else {
            showToast(getResources().getString(R.string.string_select_resume_report_null));
        }

    }

    @Override
    public void onCenterClick() {
        // The email selector opens only when the presenter accepts the current selection, and it
        // is prefilled with the emails already chosen.
        if (presenter.checkReportList(selectedList)) {
            presenter.showEmailSelector(presenter.getSelectedEmails(), true);
        }
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onReportDeleted() {

    }

    @Override
    public void onSmsSent() {
        // Sends the selected item at index getReportCount(), so a send happens only while that
        // count is below the number selected.
        if (selectedList != null && selectedList.size() > 0 && presenter.getReportCount() < selectedList.size()) {
            presenter.sendSmsReport(selectedList.get(presenter.getReportCount()).getVerifyCode(), presenter.joinSelectedEmails(), selectedList.size());
        }
    }

    @Override
    public void onResumeDeleted() {
        // After a delete, the list reloads from the first page.
        showToast(getResources().getString(R.string.string_resume_delete_success));
        onRefresh();
    }

    @Override
    public void onPersonListLoaded() {

    }

    @Override
    public void onAddEmail() {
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
        // Sends only when something is selected and at least one email address has been joined.
        if (selectedList != null && selectedList.size() > 0) {
            presenter.dismissEmailSelector();
            String emailAddress = presenter.joinSelectedEmails();
            if (presenter.getReportCount() < selectedList.size() && !TextUtils.isEmpty(emailAddress)) {
                // Every selected item's verify code is sent to the same joined address list in one
                // pass, and the presenter is then reset.
                for (int i = 0; i < selectedList.size(); i++) {
                    presenter.sendSmsReport(selectedList.get(i).getVerifyCode(), emailAddress, selectedList.size());
                }
                presenter.reset();
            }
        }
    }

    @Override
    public void onEmailsCleared() {
        // Leaves edit mode before confirming that the email was sent.
        toggleEditMode();
        showToast(getResources().getString(R.string.string_email_success));
    }

    @Override
    public void onReAuthSent() {

    }

    @Override
    public void onAddressClick() {
        if (presenter.isEmailValid()) {
            presenter.addCurrentEmail();
            presenter.showEmailSelector(presenter.getSelectedEmails(), false);
        }
    }

    @Override
    public void onHtmlLoaded() {
        // The spinner is stopped first, then the view shows content or the empty state depending
        // on the list the presenter now holds.
        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
        this.resumeList = presenter.getResumeList();
        if (resumeList != null && resumeList.size() > 0) {
            mMultipleStatusView.showContent();
        } else {
            mMultipleStatusView.showEmpty(getResources().getString(R.string.string_verify_null));
        }
        // The first load creates the adapter and layout manager; later loads only replace the
        // adapter's items.
        if (adapter == null) {
            adapter = new ResumeAdapter(this, resumeList);
            adapter.setListener(this);
            // 给RecyclerView设置一个LayoutManager
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(resumeList);
        }
    }

    @Override
    public void onVerifyListEmpty() {
        // An empty result takes the same path, and because the list is empty the empty view is
        // shown.
        onHtmlLoaded();
    }

    @Override
    public void onNetworkUnavailable() {
        // No network keeps the current list visible instead of showing the error page.
        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
        mMultipleStatusView.showContent();
    }

    @Override
    public void onDownloadUrlReady(String message) {

    }

    @Override
    public void showToast(String message) {
        // Every toast also stops the spinner, since request errors end in a toast; empty messages
        // show nothing.
        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(this, message);
        }
    }

    @Override
    public void onRequestFailed() {
        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
        // A failed request leaves the existing content on screen; only onRequestError shows the
        // error page.
        mMultipleStatusView.showContent();
    }

    @Override
    public void onRequestError() {
        // Pull-to-refresh spinner is cleared before the error page is shown.
        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
        mMultipleStatusView.showError();
    }

    @Override
    public void onClickStateDialogSure() {
        // The stored report id decides what confirming does: optZero closes the email selector,
        // optOne sends the selected codes as JSON and leaves edit mode.
        if (TextUtils.equals(presenter.getReportId(), Constants.optZero)) {
            presenter.dismissEmailSelector();
        } else if (TextUtils.equals(presenter.getReportId(), Constants.optOne)) {
            // The selected codes are sent as one JSON array, then edit mode is left, which also
            // clears the selection.
            presenter.deleteReport(GsonUtils.toPrettyJson(presenter.getResumeCodes()));
            toggleEditMode();
        }
    }
}
