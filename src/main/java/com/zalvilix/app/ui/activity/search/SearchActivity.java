/*
 * Searches items by keyword, pages the results into a checkable list, and returns the chosen
 * selection to the calling activity. SearchController runs each search and calls back through the
 * SearchView methods, and showResults builds or updates the AuthorAdapter from
 * presenter.getItems(). onRefresh loads the first page of 10 and the scroll listener loads later
 * pages, sharing pageIndex. The select-all checkbox and the per-item checks stay in step through
 * toggleSelectAll and updateSelectAllState. The confirm button reads the selection from
 * presenter.buildVerifyParams() and finishes with RESULT_OK.
 */
package com.zalvilix.app.ui.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.adapter.AuthorAdapter;
import com.zalvilix.app.entity.SearchItem;
import com.zalvilix.app.entity.VerifyTimesInfoBean;
import com.zalvilix.app.framework.refresh.PullToRefreshView;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.util.log.Logger;
import com.zalvilix.app.views.ClearEditText;
import com.zalvilix.app.views.MultipleStatusView;

import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity implements AuthorAdapter.OnAuthorActionListener, PullToRefreshView.OnRefreshListener, SearchView {

    private PullToRefreshView refreshView;

    private RecyclerView resultList;

    private ClearEditText searchEdit;

    private Button searchButton;
    private Button sureButton;

    private ImageButton closeButton;

    private LinearLayout checkLayout;

    private View divider;

    private CheckBox selectAllBox;

    private List<SearchItem> results;

    private AuthorAdapter adapter;

    private SearchController presenter;

    private int pageIndex = 0;

    /**
     * Read from the launching bundle and kept across recreation through the saved instance state.
     * isVerify is passed to every search and inverted for the adapter, and both flags must be true
     * for item checks to update the select-all box.
     */
    private boolean isVerify;
    private boolean isResult;

    /**
     * Optional limit from the bundle; when it is null the confirm button does not cap the count.
     * It is not saved in the instance state.
     */
    private VerifyTimesInfoBean verifyLimit;

    /**
     * A click listener rather than a checked-change listener, so the setChecked calls in onRefresh
     * and updateSelectAllState do not reselect or clear every item. When it runs, the box already
     * shows its new state.
     */
    private View.OnClickListener selectAllListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            toggleSelectAll();
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("isVerify", isVerify);
        outState.putBoolean("isResult", isResult);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Restores only the two flags; verifyLimit comes from eventBundle alone.
        this.isVerify = savedInstanceState.getBoolean("isVerify");
        this.isResult = savedInstanceState.getBoolean("isResult");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void showResults() {

        if (refreshView.isRefreshing())
            refreshView.setRefreshing(false);

        results = presenter.getItems();

        if (results != null && results.size() > 0) {
            mMultipleStatusView.showContent();

            // The check bar and divider appear once results exist, and an empty result leaves
            // their visibility unchanged.
            checkLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            mMultipleStatusView.showEmpty(getResources().getString(R.string.string_nomore_data));
        }

        if (adapter == null) {
            // Created on the first result, with the inverted isVerify flag passed to the adapter.
            adapter = new AuthorAdapter(this, results, !isVerify);
            adapter.setListener(this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            resultList.setLayoutManager(linearLayoutManager);
            resultList.setAdapter(adapter);
        } else {
            adapter.setItems(results);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void reload() {
        // Redisplays from the presenter's current items.
        showResults();
    }

    @Override
    public void showSmsSuccess() {
        showToast(getResources().getString(R.string.string_send_sms_authen_success));
    }

    @Override
    public void onLoadDone() {

        // Ends any refresh and shows the error view.
        if (refreshView.isRefreshing())
            refreshView.setRefreshing(false);

        mMultipleStatusView.showError();
    }

    @Override
    public void showToast(final String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(this, msg);
        }
    }

    @Override
    public void showDataError() {
        if (refreshView.isRefreshing())
            refreshView.setRefreshing(false);

        showToast(getResources().getString(R.string.string_data_error));
        mMultipleStatusView.showError();
    }

    @Override
    public void showLoading() {

        if (refreshView.isRefreshing())
            refreshView.setRefreshing(false);

        // Swaps the pull indicator for the status view's loading state.
        mMultipleStatusView.showLoading();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        super.initView(savedInstanceState);

        refreshView = (PullToRefreshView) findViewById(R.id.swipe_refresh_search);
        resultList = (RecyclerView) findViewById(R.id.recycler_search_content);
        searchEdit = (ClearEditText) findViewById(R.id.edt_search);
        closeButton = (ImageButton) findViewById(R.id.ibt_search_close);
        searchButton = (Button) findViewById(R.id.btn_search);
        mMultipleStatusView = (MultipleStatusView) findViewById(R.id.search_list_multiple_status_view);
        checkLayout = (LinearLayout) findViewById(R.id.lin_check);
        selectAllBox = (CheckBox) findViewById(R.id.check_all);
        sureButton = (Button) findViewById(R.id.btn_sure_verify);
        divider = findViewById(R.id.line);

        refreshView.setColorSchemeResources(R.color.color_666666);
        refreshView.setOnRefreshListener(this);
        searchButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        presenter = new SearchController(this, this);

        selectAllBox.setOnClickListener(selectAllListener);

        sureButton.setOnClickListener(this);
    }

    @Override
    protected void eventBundle(Bundle bundle) {

        super.eventBundle(bundle);

        if (bundle != null) {
            // Missing keys default to false, and verifyLimit is null when absent.
            this.isVerify = bundle.getBoolean("isVerify", false);
            this.isResult = bundle.getBoolean("isResult", false);
            this.verifyLimit = (VerifyTimesInfoBean) bundle.getSerializable("verifyLimitBean");
        }
    }

    @Override
    public void onNoNetWorkloading() {
        onRefresh();
    }

    @Override
    protected void initData() {

        resultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);

                Logger.debugTag("------->isSlideToBottom:" + presenter.isAtBottom(recyclerView));

                // Load the next page of 10 once the list is scrolled to the bottom
                if (presenter.isAtBottom(recyclerView)) {

                    if (results.size() >= pageIndex * 10) {
                        // Same paging rule as onRefresh: with pageIndex 1 and 10 results, offset
                        // "10" is requested and pageIndex becomes 2.
                        presenter.searchVerify(searchEdit.getText().toString().trim(), pageIndex * 10 + "", "10", false, isVerify);

                        ++pageIndex;
                    }
                }
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Any editor action, not only search, starts a validated search.
                if (presenter.validateKeyword(searchEdit.getText().toString().trim())) {
                    BaseActivity.hideSortInput(searchEdit);
                    onRefresh();
                }
                return false;
            }
        });
    }

    @Override
    protected void onClickView(int id) {
        switch (id) {
            case R.id.ibt_search_close:
                BaseActivity.hideSortInput(searchEdit);
                onBackPressed();
                break;
            case R.id.btn_search:

                if (presenter.validateKeyword(searchEdit.getText().toString().trim())) {
                    BaseActivity.hideSortInput(searchEdit);
                    onRefresh();
                }

                break;

            case R.id.btn_sure_verify:

                // buildVerifyParams must supply a numeric "num", because Integer.parseInt throws
                // on a missing or non-numeric value.
                Map<String, String> params = presenter.buildVerifyParams();
                int num = Integer.parseInt(params.get("num"));

                if (num > 0) {

                    // Example: with a limit of 5, picking 6 shows the limit's error tips, while
                    // picking 5 returns name, code and count to the caller and closes.
                    if (verifyLimit != null && num > verifyLimit.getVerifyTime()) {
                        presenter.showMessage(verifyLimit.getVerifyErrorTips());
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("verifyName", params.get("verifyName"));
                        intent.putExtra("verifyCode", params.get("verifyCode"));
                        intent.putExtra("num", num);

                        setResult(RESULT_OK, intent);
                        onBackPressed();
                    }
                } else {
                    // With nothing selected, a prompt is shown instead of returning.
                    showToast("请选择核验人");
                }

                break;
        }
    }

    @Override
    public void onRefresh() {
        // This path does not hide the keyboard itself; its callers do. Each new search also clears
        // the select-all box and resets its label.
        if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
            pageIndex = 0;
            presenter.searchVerify(searchEdit.getText().toString().trim(), 0 + "", "10", true, isVerify);

            ++pageIndex;

            refreshView.setRefreshing(true);

            selectAllBox.setChecked(false);
            updateSelectAllText(false);
        }
    }

    /**
     * Checks every result, and an empty list counts as all selected. The box is set without firing
     * selectAllListener, so items are not changed.
     */
    private void updateSelectAllState() {
        boolean isAllSelect = true;

        for (int i = 0; i < results.size(); i++) {
            if (!results.get(i).isSelected()) {
                isAllSelect = false;
            }
        }

        selectAllBox.setChecked(isAllSelect);

        updateSelectAllText(isAllSelect);
    }

    /**
     * Applies the box's new state to every result, then redraws the list and relabels the box.
     */
    private void toggleSelectAll() {
        for (int i = 0; i < results.size(); i++) {
            results.get(i).setSelected(selectAllBox.isChecked());
        }

        adapter.notifyDataSetChanged();

        updateSelectAllText(selectAllBox.isChecked());
    }

    /**
     * The label shows the deselect text when everything is selected and the select-all text
     * otherwise.
     */
    private void updateSelectAllText(boolean isAllSelect) {
        if (isAllSelect) {
            selectAllBox.setText("取消选择");
        } else {
            selectAllBox.setText("全选");
        }
    }

    @Override
    public void onItemChecked(int position, SearchItem item) {
        // Only the verify-result mode keeps the select-all box in sync with item checks.
        if (isVerify && isResult) {
            updateSelectAllState();
        }
    }

    @Override
    public void onItemAction(int position, SearchItem item) {
        // The urge SMS is sent only for an item with a verify code.
        if (item != null && !TextUtils.isEmpty(item.getVerifyCode())) {
            presenter.sendUrgeSms(item.getVerifyCode());
        }
    }
}
