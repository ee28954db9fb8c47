/*
 * Lists the user's authorization entries with pull-to-refresh and paging in steps of ten, loaded
 * through AuthorListPresenter and shown by AuthorListAdapter. onResume refreshes when the user is
 * logged in; otherwise it sends the user to login once and closes the screen on the next return.
 * Tapping an entry either opens AddAuthorActivity for it or, depending on authorType, returns the
 * entry to the caller or opens PostAssessmentActivity. The presenter calls back through
 * AuthorListView, where setLoadComplete takes the presenter's list and creates or refreshes the
 * adapter.
 */
package com.zalvilix.app.ui.activity.myauthorization;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.adapter.AuthorListAdapter;
import com.zalvilix.app.entity.MyAuthorizationBean;
import com.zalvilix.app.framework.refresh.PullToRefreshView;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.ui.activity.assessment.PostAssessmentActivity;
import com.zalvilix.app.ui.activity.login.LoginActivity;
import com.zalvilix.app.ui.activity.search.SearchActivity;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.util.log.Logger;
import com.zalvilix.app.views.MultipleStatusView;
import com.umsagentlog.UmsAgent;

import java.util.List;

public class MyAuthorizationActivity extends BaseActivity
        implements AuthorListAdapter.OnAuthorClickListener,
        PullToRefreshView.OnRefreshListener, AuthorListView {
    protected RecyclerView recyclerView;
    protected PullToRefreshView refreshView;
    protected AuthorListAdapter adapter;
    protected AuthorListPresenter presenter;
    protected List<MyAuthorizationBean.MyAuthorItemBean> authorItems;
    /**
     * Number of pages requested so far. onRefresh resets it to 1, and each paging load adds one.
     */
    protected int pageIndex = 0;
    /**
     * Cleared in onPause; onResume uses it to tell a first resume from a return to the screen.
     */
    private boolean isActive = true;
    /**
     * Chooses what a tap does on an entry whose status is neither typeZero nor typeFour;
     * eventBundle may replace it.
     */
    private String authorType = Constants.verifyKey;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_authorization;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setToolbarTitle(this.getResources().getString(R.string.string_my_authorization_title));
        setToolbarNavigationIcon(R.drawable.icon_left_arrow);
        setToolbarTitleRightImg(R.drawable.icon_search_black);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_author_content);
        refreshView = (PullToRefreshView) findViewById(R.id.swipe_refresh_author_order);
        refreshView.setColorSchemeResources(R.color.color_666666);
        refreshView.setOnRefreshListener(this);
        presenter = new AuthorListPresenter(this, this);
        mMultipleStatusView = (MultipleStatusView) findViewById(R.id.author_list_multiple_status_view);
        mMultipleStatusView.setEmtryClick(false);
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
                Logger.debugTag("------->isSlideToBottom:" + presenter.isScrolledToBottom(recyclerView));
                // Loads the next page only at the bottom, and only when the list holds at least
                // pageIndex * 10 items. After a refresh pageIndex is 1: with 10 items, offset "10"
                // is requested and pageIndex becomes 2, so further scrolls wait until 20 items
                // arrive. With 7 items, no more pages are requested.
                if (presenter.isScrolledToBottom(recyclerView)
                        && authorItems.size() >= pageIndex * 10) {
                    presenter.loadVerifyList(pageIndex * 10 + "", 10 + "", false);
                    pageIndex++;
                }
            }
        });
    }

    @Override
    public void onClickRightImgMenu() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isVerify", true);
        bundle.putBoolean("isResult", true);
        // Opens search for a result with isVerify and isResult set; its answer comes back in
        // onActivityResult.
        SkipActivityForResult(this, SearchActivity.class, bundle);
    }

    @Override
    public void onNoNetWorkloading() {
        this.onRefresh();
    }

    @Override
    public void onRefresh() {
        // Always restarts from offset 0 and sets pageIndex to 1, so the next scroll load asks for
        // offset 10.
        pageIndex = 0;
        presenter.loadVerifyList("0", "10", true);
        pageIndex++;
        refreshView.setRefreshing(true);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // When the user is not logged in, the first resume (before any pause) opens login. A later
        // resume that is still logged out resets the flag and closes this screen.
        if (isOnlyLogin()) {
            onRefresh();
        } else {
            if (!isActive) {
                isActive = true;
                finish();
            } else {
                SkipActivity(MyAuthorizationActivity.this, LoginActivity.class);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    protected void eventBundle(Bundle bundle) {
        super.eventBundle(bundle);
        if (bundle != null) {
            // A bundle without authorType gives an empty string, which matches neither branch in
            // onAuthorClick. Taps on entries whose status is not typeZero or typeFour then do
            // nothing.
            authorType = bundle.getString("authorType", "");
        }
    }

    @Override
    public void setLoadComplete(boolean loadComplete) {
        // Stops the spinner, then reads the list from the presenter and chooses the content or
        // empty view from its size.
        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
        authorItems = presenter.getVerifyList();

        if (authorItems != null && authorItems.size() > 0) {
            mMultipleStatusView.showContent();
        } else {
            mMultipleStatusView.showEmpty(this.getResources().getString(R.string.string_not_author));
        }

        // The adapter and layout manager are created for the first result only; later results
        // replace the adapter's data and redraw it.
        if (adapter == null) {
            adapter = new AuthorListAdapter(this, authorItems, true, false);
            adapter.setListener(this);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.updateAuthors(authorItems, true);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showEmpty() {
        setLoadComplete(true);
    }

    @Override
    public void showNoNetwork() {
        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
        mMultipleStatusView.showNoNetwork();
    }

    @Override
    public void showMessage(String message) {
        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
        if (!TextUtils.isEmpty(message))
            ToastUtil.showToast(this, message);
    }

    @Override
    public void finishRefresh() {
        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
        // Ends in the no-network view, not the content view.
        mMultipleStatusView.showNoNetwork();
    }

    @Override
    public void hideLoading() {
        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
        // Shows the empty view only when no items are loaded, so an existing list stays on screen.
        if (authorItems == null || authorItems.isEmpty()) {
            mMultipleStatusView.showEmpty();
        }
    }

    //--------------AuthorListAdapter Callback---------------
    @Override
    public void onAuthorClick(int position, MyAuthorizationBean.MyAuthorItemBean item) {
        // Entries with status typeZero or typeFour open AddAuthorActivity with the item, once
        // isAuthenSuccess passes and an analytics event is logged. Other entries are handled
        // according to authorType.
        if (TextUtils.equals(item.getVerifyStatus(), Constants.typeZero)
                || TextUtils.equals(item.getVerifyStatus(), Constants.typeFour)) {
            if (isAuthenSuccess()) {
                UmsAgent.onEvent(this, "ShouQuan", "DuanXin", 1);
                Bundle bundle = new Bundle();
                bundle.putSerializable("itemBean", item);
                SkipActivityForResult(this, AddAuthorActivity.class, bundle);
            }
        } else {
            // verifyKey returns the name, code and isNewGraduate to the caller and closes this
            // screen; resultKey opens PostAssessmentActivity with the name and code.
            if (TextUtils.equals(authorType, Constants.verifyKey)) {
                Intent intent = new Intent();
                intent.putExtra("verifyName", item.getVerifyName());
                intent.putExtra("verifyCode", item.getVerifyCode());
                intent.putExtra("isNewGraduate", item.getIsNewGraduate());
                setResult(RESULT_OK, intent);
                finish();
            } else if (TextUtils.equals(authorType, Constants.resultKey)) {
                Bundle bundle = new Bundle();
                bundle.putString("verifyName", item.getVerifyName());
                bundle.putString("verifyCode", item.getVerifyCode());
                SkipActivity(this, PostAssessmentActivity.class, bundle);
            }
        }
    }

    @Override
    public void onSmsClick(int position, MyAuthorizationBean.MyAuthorItemBean item) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A request code 0 result that carries both a name and a code is passed on to this
        // screen's caller, together with isNewGraduate, and the screen closes. Request 1006 with
        // result 2008 just closes it.
        if (0 == requestCode && null != data &&
                !TextUtils.isEmpty(data.getStringExtra("verifyName")) &&
                !TextUtils.isEmpty(data.getStringExtra("verifyCode"))) {
            Intent intent = new Intent();
            intent.putExtra("verifyName", data.getStringExtra("verifyName"));
            intent.putExtra("verifyCode", data.getStringExtra("verifyCode"));
            intent.putExtra("isNewGraduate", data.getStringExtra("isNewGraduate"));
            setResult(RESULT_OK, intent);
            finish();
        } else if (1006 == requestCode && 2008 == resultCode) {
            finish();
        }
    }
}
