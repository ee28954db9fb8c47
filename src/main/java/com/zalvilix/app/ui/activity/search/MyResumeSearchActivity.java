/*
 * Searches resume items by keyword, shows them in a paged list, and offers a select mode for bulk
 * deleting and emailing. A search goes through onRefresh, which asks MyResumePresenter for the
 * first page of 10. The presenter answers through this activity's listener callbacks, and
 * onHtmlLoaded builds or refreshes the ResumeAdapter from presenter.getResumeList(). Scrolling to
 * the bottom requests later pages, and onRefresh and the scroll listener share pageIndex.
 * toggleEditMode switches select mode, turning the search button into a cancel button and keeping
 * the header checkbox, the adapter selection and the presenter's resume codes in step.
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
import com.zalvilix.app.adapter.ResumeAdapter;
import com.zalvilix.app.entity.VerifyReportItemBean;
import com.zalvilix.app.framework.monitor.Cache;
import com.zalvilix.app.framework.monitor.EventListener;
import com.zalvilix.app.framework.refresh.PullToRefreshView;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.ui.activity.Html5EmailPrintNewActivity;
import com.zalvilix.app.ui.activity.Html5EmailPrintOldActivity;
import com.zalvilix.app.ui.activity.mine.MineActionListener;
import com.zalvilix.app.ui.activity.mine.resume.MyResumePresenter;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.GsonUtils;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.views.ClearEditText;
import com.zalvilix.app.views.MultipleStatusView;
import com.zalvilix.app.views.dialog.CustomConfirmDialog;
import com.zalvilix.app.views.dialog.EmailDialog;
import com.zalvilix.app.views.popup.EmailPopup;

import java.util.List;

public class MyResumeSearchActivity extends BaseActivity implements ResumeAdapter.ResumeActionListener, EventListener, PullToRefreshView.OnRefreshListener, MineActionListener, CustomConfirmDialog.StateDialogListener, EmailDialog.EmailDialogListener, EmailPopup.EmailPopupListener {

    /**
     * Next page to request. onRefresh leaves it at 1 after asking for the first page, and each
     * bottom-scroll load increments it, so the next offset is always pageIndex * 10.
     */
    private int pageIndex = 0;

    private PullToRefreshView refreshView;

    private Button searchButton;
    private Button editButton;
    private ImageButton closeButton;

    private ClearEditText searchEdit;

    private RecyclerView resumeList;

    private ResumeAdapter adapter;

    /**
     * Latest list taken from the presenter in onHtmlLoaded. It stays null until the first load,
     * which lets onMessageNotification skip refreshes before any search has run.
     */
    private List<VerifyReportItemBean> resumes;
    /**
     * Items selected in select mode. Each change is also pushed into the presenter's resume codes,
     * and email sending and onSmsSent index into this list.
     */
    private List<VerifyReportItemBean> selectedResumes;

    private MyResumePresenter presenter;

    private CheckBox headCheckBox;
    private LinearLayout headLayout;

    @Override
    protected int getLayoutId() {
        // Set before the layout id is returned so the window neither resizes nor pans when the
        // keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        return R.layout.activity_my_resume_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        super.initView(savedInstanceState);

        searchEdit = (ClearEditText) findViewById(R.id.edt_search);
        closeButton = (ImageButton) findViewById(R.id.ibt_search_close);
        searchButton = (Button) findViewById(R.id.btn_search);
        resumeList = (RecyclerView) findViewById(R.id.recycler_resume_content);
        refreshView = (PullToRefreshView) findViewById(R.id.swipe_refresh_author_order);
        headLayout = (LinearLayout) findViewById(R.id.lin_resume_head);
        headCheckBox = (CheckBox) findViewById(R.id.rbt_resume_head);
        editButton = (Button) findViewById(R.id.btn_edit_resume_data);

        refreshView.setColorSchemeResources(R.color.color_666666);
        refreshView.setOnRefreshListener(this);

        presenter = new MyResumePresenter(this, this, this, this, getResources().getString(R.string.string_cancel_edit));

        mMultipleStatusView = (MultipleStatusView) findViewById(R.id.author_list_multiple_status_view);
        mMultipleStatusView.setEmtryClick(false);

        searchButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        editButton.setOnClickListener(this);

        // Paired with Cache.remove in onDestroy.
        Cache.put(this);
    }

    @Override
    protected void initData() {

        resumeList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);

                // Load the next page of 10 once the list is scrolled to the bottom
                if (presenter.isAtBottom(recyclerView) && resumes.size() >= pageIndex * 10) {
                    // Worked example: after onRefresh pageIndex is 1, so with 10 rows loaded the
                    // check 10 >= 10 passes, offset "10" and count "10" are requested, and
                    // pageIndex becomes 2. The next load then needs at least 20 rows, so a short
                    // page stops further requests.
                    presenter.searchResumes(searchEdit.getText().toString().trim(), pageIndex * 10 + "", "10", false);

                    ++pageIndex;
                }
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action starts a search. Returning false leaves the
                // event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (presenter.checkSearchContent(searchEdit.getText().toString().trim())) {
                        onRefresh();
                    }
                }
                return false;
            }
        });

        headCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking the header selects every adapter item and unchecking clears them.
                // Either way the adapter's resulting selection is copied here and into the
                // presenter, so delete and email act on it.
                if (b) {
                    adapter.selectAll();
                } else {
                    adapter.deselectAll();
                }
                selectedResumes = adapter.getSelectedItems();
                presenter.setResumeCodes(selectedResumes);
            }
        });
    }

    /**
     * Hiding the header also unchecks it and clears the adapter's selection, so leaving select
     * mode never keeps items selected. Unchecking fires the checkbox listener only when it was
     * checked, so the emptied selection is also pushed to the presenter here.
     */
    private void setHeadVisible(boolean isVisible) {

        if (isVisible) {
            headLayout.setVisibility(View.VISIBLE);
        } else {
            headCheckBox.setChecked(false);
            if (adapter != null) {
                adapter.deselectAll();
                selectedResumes = adapter.getSelectedItems();
                presenter.setResumeCodes(selectedResumes);
            }
            headLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onClickView(int id) {
        switch (id) {
            case R.id.btn_search:

                if (adapter != null) {
                    // In select mode this button shows the cancel text, so a tap leaves select
                    // mode instead of searching.
                    if (adapter.isSelectMode()) {
                        toggleEditMode();
                    } else {
                        if (presenter.checkSearchContent(searchEdit.getText().toString().trim())) {
                            BaseActivity.hideSortInput(searchEdit);
                            onRefresh();
                        }
                    }
                } else {
                    // Before the first result arrives there is no adapter, so the button can only
                    // search.
                    if (presenter.checkSearchContent(searchEdit.getText().toString().trim())) {
                        BaseActivity.hideSortInput(searchEdit);
                        onRefresh();
                    }
                }

                break;

            case R.id.ibt_search_close:
                BaseActivity.hideSortInput(searchEdit);
                onBackPressed();
                break;

            case R.id.btn_edit_resume_data:

                // A tap while selecting leaves select mode. Otherwise select mode is entered only
                // when the presenter holds at least one result.
                if (adapter != null && adapter.isSelectMode()) {
                    toggleEditMode();
                } else if (presenter.getResumeList() != null && presenter.getResumeList().size() > 0) {
                    // These are the same steps toggleEditMode takes when entering select mode:
                    // switch the keyboard action to done, relabel the search button as cancel, and
                    // show the filter popup.
                    searchEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    searchButton.setText(getResources().getString(R.string.string_cancel));
                    presenter.showFilterPopup(resumeList);

                    if (adapter != null) {
                        // Header visibility is set from the mode before it flips, so entering
                        // select mode shows the header.
                        setHeadVisible(!adapter.isSelectMode());
                        adapter.setSelectMode(!adapter.isSelectMode());
                    }
                }

                break;
        }
    }

    /**
     * Flips select mode after reading the current mode. Leaving hides the filter popup and
     * restores the search label and keyboard search action; entering does the reverse.
     * setHeadVisible runs before the adapter's mode flips, so on leaving the selection is cleared
     * while the adapter is still in select mode. Nothing happens before the first result has
     * created the adapter.
     */
    private void toggleEditMode() {

        if (adapter != null) {
            if (adapter.isSelectMode()) {
                presenter.dismissFilterPopup();
                searchButton.setText(getResources().getString(R.string.string_search));
                searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            } else {
                searchEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
                searchButton.setText(getResources().getString(R.string.string_cancel));
                presenter.showFilterPopup(resumeList);
            }
            setHeadVisible(!adapter.isSelectMode());
            adapter.setSelectMode(!adapter.isSelectMode());
        }
    }

    @Override
    public void onNoNetWorkloading() {
        // Retrying after a lost connection repeats the current search from the first page.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // A blank keyword makes this a no-op.
        if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {

            BaseActivity.hideSortInput(searchEdit);

            // Restarts paging: it fetches offset 0 with page size 10, then sets pageIndex to 1 so
            // the scroll listener's next request starts at offset 10.
            pageIndex = 0;
            presenter.searchResumes(searchEdit.getText().toString().trim(), 0 + "", "10", true);

            ++pageIndex;

            // The indicator stays on until a load, toast or error callback turns it off.
            refreshView.setRefreshing(true);
        }
    }

    @Override
    public void onReportDeleted() {

    }

    @Override
    public void onPersonListLoaded() {

    }

    @Override
    public void onResumeDeleted() {

        // The toast also stops any refresh indicator. The search is then reloaded from the first
        // page.
        showToast(getResources().getString(R.string.string_resume_delete_success));

        onRefresh();
    }

    @Override
    public void onSmsSent() {
        // Sends one report at a time, using the presenter's report count as the index of the next
        // selected resume. For example, with 3 selected and a count of 1, the second resume's
        // verify code is sent; once the count reaches 3, nothing more is sent.
        if (selectedResumes != null && selectedResumes.size() > 0) {
            if (presenter.getReportCount() < selectedResumes.size()) {
                presenter.sendSmsReport(selectedResumes.get(presenter.getReportCount()).getVerifyCode(), presenter.joinSelectedEmails(), selectedResumes.size());
            }
        }
    }

    @Override
    public void onEmailsCleared() {

        showToast(getResources().getString(R.string.string_email_success));

        // Flips select mode after the success toast.
        toggleEditMode();
    }

    @Override
    public void onReAuthSent() {
        showToast(getResources().getString(R.string.string_change_resume));
    }

    @Override
    public void onHtmlLoaded() {

        // Handles every successful load, including the empty case routed from onVerifyListEmpty:
        // it stops the indicator, shows the content or the empty message, and tints the edit
        // button by whether any rows exist.
        if (refreshView.isRefreshing())
            refreshView.setRefreshing(false);

        resumes = presenter.getResumeList();

        if (resumes != null && resumes.size() > 0) {
            mMultipleStatusView.showContent();

            editButton.setBackgroundResource(R.drawable.btn_gray_bg);
        } else {
            mMultipleStatusView.showEmpty(getResources().getString(R.string.string_nomore_data));

            editButton.setBackgroundResource(R.color.white);
        }

        // The adapter and layout manager are created on the first load only, and later loads swap
        // the item list in place.
        if (adapter == null) {
            adapter = new ResumeAdapter(this, resumes);
            adapter.setListener(this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            resumeList.setLayoutManager(linearLayoutManager);
            resumeList.setAdapter(adapter);
        } else {
            adapter.setItems(resumes);
        }
    }

    @Override
    public void onVerifyListEmpty() {
        // An empty result goes through the same path, so the empty view and button tint are
        // applied.
        onHtmlLoaded();
    }

    @Override
    public void onNetworkUnavailable() {

        if (refreshView.isRefreshing())
            refreshView.setRefreshing(false);

        mMultipleStatusView.showError();
    }

    /**
     * Any message also ends a pending refresh, and blank text shows no toast.
     */
    @Override
    public void showToast(final String text) {

        if (refreshView.isRefreshing())
            refreshView.setRefreshing(false);

        if (!TextUtils.isEmpty(text)) {
            ToastUtil.showToast(this, text);
        }
    }

    @Override
    public void onRequestFailed() {
        // Ends the refresh indicator and switches to the error view without touching the adapter.
        if (refreshView.isRefreshing())
            refreshView.setRefreshing(false);

        mMultipleStatusView.showError();
    }

    @Override
    public void onRequestError() {

        if (refreshView.isRefreshing())
            refreshView.setRefreshing(false);

        // Same handling as onRequestFailed.
        mMultipleStatusView.showError();
    }

    @Override
    public void onDownloadUrlReady(String content) {

    }

    @Override
    public void onLeftClick() {
        // Delete needs at least one selected resume code in the presenter. The confirm dialog
        // receives this activity, and its confirmation arrives in onClickStateDialogSure.
        if (presenter.getResumeCodes() != null && presenter.getResumeCodes().size() > 0) {
            presenter.showSureDialog(getResources().getString(R.string.string_dialog_delete_resumes), this);
        } else {
            showToast(getResources().getString(R.string.string_select_resume_report_null));
        }
    }

    @Override
    public void onCenterClick() {
        // The email selector opens only if the presenter accepts the current selection.
        if (presenter.checkReportList(selectedResumes)) {
            presenter.showEmailSelector(presenter.getSelectedEmails(), true);
        }
    }

    @Override
    public void onRightClick() {
        toggleEditMode();
    }

    @Override
    public void onAddEmail() {

        // An address is added only when the presenter validates the typed email, and the selector
        // is then shown again with the updated list.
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
        // Closes the selector, then sends one request per selected resume with the same joined
        // addresses. This happens only while the presenter's report count is below the selection
        // size and at least one address is set, and the presenter is reset afterwards.
        if (selectedResumes != null && selectedResumes.size() > 0) {

            presenter.dismissEmailSelector();

            String emails = presenter.joinSelectedEmails();

            if (presenter.getReportCount() < selectedResumes.size() && !TextUtils.isEmpty(emails)) {

                for (int i = 0; i < selectedResumes.size(); i++) {
                    presenter.sendSmsReport(selectedResumes.get(i).getVerifyCode(), emails, selectedResumes.size());
                }

                presenter.reset();
            }
        }
    }

    @Override
    public void onAddressClick() {
        // Same steps as onAddEmail.
        if (presenter.isEmailValid()) {
            presenter.addCurrentEmail();

            presenter.showEmailSelector(presenter.getSelectedEmails(), false);
        }
    }

    @Override
    public void onSelectionChanged(List<VerifyReportItemBean> list, int pos, VerifyReportItemBean item) {
        // In select mode a row tap only updates the selection. Outside it, a row with a resume
        // code opens its resume page.
        if (adapter != null && adapter.isSelectMode()) {
            selectedResumes = list;
            presenter.setResumeCodes(selectedResumes);
        } else if (adapter != null && !adapter.isSelectMode() && item != null && !TextUtils.isEmpty(item.getResumeCode())) {

            Bundle bundle = new Bundle();

            // Same extras as onResumeClicked, so both entry points open the resume page in the
            // same way.
            bundle.putString("url", "https://api.company.example/hr/succeed.html?resumeCode=" + item.getResumeCode());
            bundle.putString("webTitle", getResources().getString(R.string.string_resume_data_title));
            bundle.putBoolean("isReport", false);
            bundle.putString("verifyCode", item.getVerifyCode());
            bundle.putString("resumeCode", item.getResumeCode());
            bundle.putString("isAuthenOutDate", item.getExpireStatus());

            SkipActivity(this, Html5EmailPrintOldActivity.class, bundle);
        }
    }

    @Override
    public void onAuthenClicked(VerifyReportItemBean verifyReportItemBean) {
        // Ignored unless the item carries a verify code, which is the only value passed to the
        // presenter.
        if (verifyReportItemBean != null && !TextUtils.isEmpty(verifyReportItemBean.getVerifyCode())) {
            presenter.requestKeyword(verifyReportItemBean.getVerifyCode());
        }
    }

    @Override
    public void onResumeClicked(VerifyReportItemBean verifyReportItemBean) {
        // Requires a resume code, because it is both the page query and a bundle extra.
        if (verifyReportItemBean != null && !TextUtils.isEmpty(verifyReportItemBean.getResumeCode())) {

            Bundle bundle = new Bundle();

            bundle.putString("url", "https://api.company.example/hr/succeed.html?resumeCode=" + verifyReportItemBean.getResumeCode());
            bundle.putString("webTitle", getResources().getString(R.string.string_resume_data_title));
            bundle.putBoolean("isReport", false);
            bundle.putString("verifyCode", verifyReportItemBean.getVerifyCode());
            bundle.putString("resumeCode", verifyReportItemBean.getResumeCode());
            bundle.putString("isAuthenOutDate", verifyReportItemBean.getExpireStatus());

            SkipActivity(MyResumeSearchActivity.this, Html5EmailPrintOldActivity.class, bundle);
        }
    }

    @Override
    public void onReportClicked(VerifyReportItemBean verifyReportItemBean) {
        if (verifyReportItemBean != null) {

            Bundle bundle = new Bundle();
            // The report page gets an empty url and order code, is flagged as a report covering
            // all reports, and is keyed only by the verify code.
            bundle.putString("url", "");
            bundle.putString("webTitle", getResources().getString(R.string.string_verify_report));
            bundle.putBoolean("isReport", true);
            bundle.putBoolean("isAllReport", true);
            bundle.putString("verifyCode", verifyReportItemBean.getVerifyCode());
            bundle.putString("orderCode", "");

            SkipActivity(MyResumeSearchActivity.this, Html5EmailPrintNewActivity.class, bundle);
        }
    }

    @Override
    public void onNoReportClicked() {

    }

    @Override
    public void onClickStateDialogSure() {
        // The presenter's report id tells which dialog was confirmed: optZero dismisses the email
        // selector and optOne deletes the selected resumes. Any other value does nothing.
        if (TextUtils.equals(presenter.getReportId(), Constants.optZero)) {
            presenter.dismissEmailSelector();
        } else if (TextUtils.equals(presenter.getReportId(), Constants.optOne)) {
            // The selected resume codes are sent as JSON before select mode is left, which clears
            // them.
            presenter.deleteReport(GsonUtils.toPrettyJson(presenter.getResumeCodes()));
            toggleEditMode();
        }
    }

    @Override
    public void onMessageNotification(String content, int eventCode, int message) {
        // Refreshes only for event code 296 with non-empty content, and only after a first load
        // has set resumes.
        if (eventCode == 296 && !TextUtils.isEmpty(content) && resumes != null) {
            onRefresh();
        }
    }

    @Override
    public String getMessageNotification() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from Cache, matching the registration in initView.
        Cache.remove(this);
    }
}
