/*
 * Lets the user pick people to verify from two tabs, unverified (0) and verified (1), and returns
 * the choice to the caller. Each tab keeps its own list and its own page counter; the counters are
 * swapped when the tab changes. Loads go through the presenter with the status filter "1,2,3".
 * setLoadComplete(true) reads the unverified list from the presenter and setLoadComplete(false)
 * the verified list, and only the tab being shown is drawn. A check-all box selects every item,
 * and the confirm button reads the selected names, codes and count from the presenter, checks them
 * against the optional limit, and finishes with RESULT_OK. A result from SearchActivity is passed
 * on the same way.
 */
package com.zalvilix.app.ui.activity.myauthorization;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zalvilix.app.R;
import com.zalvilix.app.adapter.AuthorListAdapter;
import com.zalvilix.app.entity.MyAuthorizationBean;
import com.zalvilix.app.entity.VerifyTimesInfoBean;
import com.zalvilix.app.framework.refresh.PullToRefreshView;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.ui.activity.login.LoginTabEntity;
import com.zalvilix.app.ui.activity.search.SearchActivity;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.util.log.Logger;
import com.zalvilix.app.views.MultipleStatusView;
import com.umsagentlog.UmsAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyAuthorizationVerifyStatusActivity extends BaseActivity implements AuthorListAdapter.OnAuthorClickListener, PullToRefreshView.OnRefreshListener, AuthorListView {

    private CommonTabLayout tabLayout;//未核验、已核验
    private String[] tabTitles = {"未核验", "已核验"};
    private int[] tabSelectedIcons = {R.mipmap.ic_launcher, R.mipmap.ic_launcher};
    private int[] tabUnselectedIcons = {R.mipmap.ic_launcher_round, R.mipmap.ic_launcher_round};
    private ArrayList<CustomTabEntity> tabEntities;
    /**
     * 0 shows unverifiedList and 1 shows verifiedList; the value also picks the loader and the
     * list the check-all box acts on.
     */
    private int tabIndex = 0;
    /**
     * Pages of 10 already requested for the current tab. The other tab's count is kept in
     * otherTabPageIndex while that tab is not shown, and onRefresh resets it.
     */
    private int pageIndex = 0;
    private int otherTabPageIndex = 0;
    /**
     * Empty unless eventBundle finds "verifyCode"; handed to presenter.setSelectedCodes in
     * initData.
     */
    private String verifyCode = "";
    /**
     * Status filter sent with every request on both tabs.
     */
    private String verifyStatusTypes = "1,2,3";

    private PullToRefreshView refreshView;
    private RecyclerView recyclerView;
    private LinearLayout checkLayout;
    private CheckBox checkAllBox;
    private Button sureButton;
    private AuthorListPresenter presenter;
    private AuthorListAdapter adapter;
    /**
     * Null when the incoming bundle has no "verifyLimitBean"; confirm then skips the count limit.
     */
    private VerifyTimesInfoBean verifyTimesInfo;

    private List<MyAuthorizationBean.MyAuthorItemBean> unverifiedList;//未核验
    private List<MyAuthorizationBean.MyAuthorItemBean> verifiedList;//已核验


    @Override
    public void setLoadComplete(boolean yes) {

        if (refreshView.isRefreshing())
            refreshView.setRefreshing(false);

        // The result is stored even when its tab is hidden, so it is ready when the user switches.
        // The early return keeps the visible adapter from being filled with the other tab's data,
        // and it also skips the final updateCheckAllState.
        if (yes) {
            unverifiedList = presenter.getVerifyList();
            if (tabIndex != 0)
                return;

            if (unverifiedList != null && unverifiedList.size() > 0)
                mMultipleStatusView.showContent();
            else
                mMultipleStatusView.showEmpty(getResources().getString(R.string.string_not_author));

            // One adapter serves both tabs. It is built on the first completion for the tab being
            // shown and afterwards only has its list swapped.
            if (adapter == null) {
                adapter = new AuthorListAdapter(this, unverifiedList, true, true);
                adapter.setListener(this);
                LinearLayoutManager manager = new LinearLayoutManager(this);
                recyclerView.setLayoutManager(manager);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.updateAuthors(unverifiedList, true);
                adapter.notifyDataSetChanged();
            }
        } else {
            verifiedList = presenter.getVerifiedList();
            if (tabIndex != 1)
                return;

            if (verifiedList != null && verifiedList.size() > 0)
                mMultipleStatusView.showContent();
            else
                mMultipleStatusView.showEmpty(getResources().getString(R.string.string_not_author));

            if (adapter == null) {
                adapter = new AuthorListAdapter(this, verifiedList, true, true);
                adapter.setListener(this);
                LinearLayoutManager manager = new LinearLayoutManager(this);
                recyclerView.setLayoutManager(manager);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.updateAuthors(verifiedList, true);
                adapter.notifyDataSetChanged();
            }
        }
        // The list has changed, so the check-all box is recomputed from the items' selected flags.
        updateCheckAllState();
    }

    @Override
    public void showEmpty() {
        // Reruns completion for the visible tab, so its empty view is shown when the presenter has
        // no items for it.
        setLoadComplete(tabIndex == 0);
    }

    @Override
    public void showNoNetwork() {
        if (refreshView.isRefreshing())
            refreshView.setRefreshing(false);
        mMultipleStatusView.showError();
    }

    @Override
    public void showMessage(String message) {
        if (refreshView.isRefreshing())
            refreshView.setRefreshing(false);
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(this, message);
        }
    }

    @Override
    public void finishRefresh() {
        if (refreshView.isRefreshing())
            refreshView.setRefreshing(false);
        mMultipleStatusView.showError();
    }

    @Override
    public void hideLoading() {
        if (refreshView.isRefreshing())
            refreshView.setRefreshing(false);
        mMultipleStatusView.showNoNetwork();
    }

    @Override
    public void onAuthorClick(int position, MyAuthorizationBean.MyAuthorItemBean itemBean) {
        // Statuses typeZero and typeFour open AddAuthorActivity when isAuthenSuccess() passes. For
        // any other status only the check-all state is recomputed.
        if (TextUtils.equals(itemBean.getVerifyStatus(), Constants.typeZero) || TextUtils.equals(itemBean.getVerifyStatus(), Constants.typeFour)) {
            if (isAuthenSuccess()) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("itemBean", itemBean);
                UmsAgent.onEvent(this, "ShouQuan", "DuanXin", 1);
                SkipActivityForResult(this, AddAuthorActivity.class, bundle);
            }
        } else {
            updateCheckAllState();
        }
    }

    /**
     * The box ends up checked only if every item in the visible list is selected. An empty list
     * leaves checkAll true, so the label becomes "取消选择". A null list returns without touching the
     * box.
     */
    private void updateCheckAllState() {
        List<MyAuthorizationBean.MyAuthorItemBean> list;
        if (tabIndex == 0) {
            list = unverifiedList;
        } else {
            list = verifiedList;
        }
        if (list == null)
            return;
        boolean checkAll = true;
        for (int i = 0; i < list.size(); i++) {
            if(!list.get(i).isSelected())
                checkAll = false;
        }

        checkAllBox.setChecked(checkAll);

        updateCheckAllText(checkAll);
    }

    @Override
    public void onSmsClick(int position, MyAuthorizationBean.MyAuthorItemBean itemBean) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_authorization_column;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        setToolbarTitle(getResources().getString(R.string.string_my_authorization_title));
        setToolbarNavigationIcon(R.drawable.icon_left_arrow);
        setToolbarTitleRightImg(R.drawable.icon_search_black);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_author_c_content);
        refreshView = (PullToRefreshView) findViewById(R.id.swipe_refresh_author_c);
        checkLayout = (LinearLayout) findViewById(R.id.lin_check);
        checkAllBox = (CheckBox) findViewById(R.id.check_all);
        sureButton = (Button) findViewById(R.id.btn_sure_verify);
        refreshView.setColorSchemeResources(R.color.color_666666);
        refreshView.setOnRefreshListener(this);
        initTabLayout(0);
        checkLayout.setVisibility(View.VISIBLE);
        mMultipleStatusView = (MultipleStatusView) findViewById(R.id.author_c_list_multiple_status_view);
        // 重新加载监听
        mMultipleStatusView.setEmtryClick(false);
        presenter = new AuthorListPresenter(this, this);

        sureButton.setOnClickListener(this);
        checkAllBox.setOnClickListener(this);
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
                if (presenter.isScrolledToBottom(recyclerView)) {
                    // Each tab checks its own list against pageIndex. Example: on tab 1 after
                    // refresh, pageIndex is 1; 10 verified items request offset "10" and pageIndex
                    // becomes 2.
                    if (tabIndex == 0 && unverifiedList != null && unverifiedList.size() >= pageIndex * 10) {
                        presenter.loadVerifyingList(verifyStatusTypes, pageIndex * 10 + "", "10", false);
                        pageIndex++;
                    } else if (tabIndex == 1 && verifiedList != null && verifiedList.size() >= pageIndex * 10) {
                        presenter.loadVerifiedList(verifyStatusTypes, pageIndex * 10 + "", "10", false);
                        pageIndex++;
                    }

                }
            }
        });

        // The first load happens here only while the unverified list is unloaded; onResume does
        // not reload this screen.
        if (unverifiedList == null)
            onRefresh();
        // Passes the current verifyCode field to the presenter.
        presenter.setSelectedCodes(verifyCode);
    }

    @Override
    protected void eventBundle(Bundle bundle) {
        super.eventBundle(bundle);
        if (bundle != null) {
            // A missing key gives "", and a missing limit bean leaves verifyTimesInfo null.
            verifyCode = bundle.getString("verifyCode", "");
            verifyTimesInfo = (VerifyTimesInfoBean) bundle.getSerializable("verifyLimitBean");
        }
    }

    @Override
    public void onClickRightImgMenu() {
        Bundle bundle = new Bundle();
        // Search is opened with isResult true and the limit bean, and is awaited for a result that
        // onActivityResult handles.
        bundle.putBoolean("isVerify", true);
        bundle.putBoolean("isResult", true);
        bundle.putSerializable("verifyLimitBean", verifyTimesInfo);
        SkipActivityForResult(this, SearchActivity.class, bundle);
    }

    @Override
    public void onNoNetWorkloading() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Restarts the current tab at offset "0" and sets pageIndex to 1. The check-all box and
        // its label are cleared, because the reloaded items replace the ones that were selected.
        pageIndex = 0;
        if (tabIndex == 0) {
            presenter.loadVerifyingList(verifyStatusTypes, "0", "10", true);
        } else if (tabIndex == 1) {
            presenter.loadVerifiedList(verifyStatusTypes, "0", "10", true);
        }
        pageIndex++;
        refreshView.setRefreshing(true);
        checkAllBox.setChecked(false);
        updateCheckAllText(false);
    }

    @Override
    protected void onResume() {
        // Unlike the column list, this screen does not reload on resume, so selections made before
        // leaving are kept.
        super.onResume();
    }

    private void initTabLayout(int index) {
        tabEntities = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new LoginTabEntity(tabTitles[i], tabUnselectedIcons[i], tabSelectedIcons[i]));
        }
        tabLayout = (CommonTabLayout) this.findViewById(R.id.tl_author_c);
        tabLayout.setTabData(tabEntities);
        tabLayout.setCurrentTab(index);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Swaps the two counters only when the tab actually changes. Example: tab 0 at
                // pageIndex 3 and otherTabPageIndex 0; moving to tab 1 gives pageIndex 0 and other
                // 3; moving back restores 3.
                if (position != tabIndex) {
                    int saved = otherTabPageIndex;
                    otherTabPageIndex = pageIndex;
                    pageIndex = saved;
                }
                tabIndex = position;
                // A tab whose list was never loaded is refreshed. Otherwise setLoadComplete
                // redraws it, re-reading that list from the presenter.
                if (position == 0 && unverifiedList == null) {
                    onRefresh();
                } else if (position == 1 && verifiedList == null) {
                    onRefresh();
                } else {
                    setLoadComplete(position == 0);
                    updateCheckAllState();
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_all:
                toggleSelectAll();
                break;
            case R.id.btn_sure_verify:
                // The map carries "num", "verifyName" and "verifyCode". A count of zero or less
                // shows a local prompt. A count above getVerifyTime() shows the limit's error
                // tips. Example: limit 5 and 6 selected shows the tips; 3 selected returns the
                // result.
                Map<String, String> map = presenter.getSelectedParams();
                int num = Integer.parseInt(map.get("num"));
                if (num <= 0) {
                    // This goes through showMessage, which also stops the refresh spinner.
                    showMessage("请选择核验人");
                } else if (verifyTimesInfo != null && num > verifyTimesInfo.getVerifyTime()) {
                    presenter.showMessage(verifyTimesInfo.getVerifyErrorTips());
                } else {
                    String verifyName = map.get("verifyName");
                    // This local variable shadows the field; the field keeps the value from the
                    // bundle.
                    String verifyCode = map.get("verifyCode");
                    Intent intent = new Intent();
                    intent.putExtra("verifyName",verifyName);
                    intent.putExtra("verifyCode",verifyCode);
                    intent.putExtra("num",num);
                    // Hands the selection back to the caller, then closes the screen.
                    setResult(RESULT_OK,intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Applies the box's new checked state to every item of the visible list. With no list or no
     * adapter yet, the box is forced back to unchecked so it cannot claim a selection.
     */
    private void toggleSelectAll() {
        List<MyAuthorizationBean.MyAuthorItemBean> list;
        if (tabIndex == 0) {
            list = unverifiedList;
        } else {
            list = verifiedList;
        }
        if (list == null || adapter == null) {
            checkAllBox.setChecked(false);
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelected(checkAllBox.isChecked());
        }
        adapter.notifyDataSetChanged();
        updateCheckAllText(checkAllBox.isChecked());
    }

    /**
     * The label offers the opposite action: "取消选择" while everything is selected, "全选" otherwise.
     */
    private void updateCheckAllText(boolean checkAll) {
        if (checkAll) {
            checkAllBox.setText("取消选择");
        } else {
            checkAllBox.setText("全选");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For requestCode 0, a result with a non-empty name, a non-empty code and num > 0 is
        // passed on unchanged as this screen's own RESULT_OK, and the screen closes. resultCode is
        // not checked on this path.
        if(requestCode == 0 && data != null && !TextUtils.isEmpty(data.getStringExtra("verifyName")) && !TextUtils.isEmpty(data.getStringExtra("verifyCode")) && data.getIntExtra("num",0)>0){
            Intent intent = new Intent();
            intent.putExtra("verifyName",data.getStringExtra("verifyName"));
            intent.putExtra("verifyCode",data.getStringExtra("verifyCode"));
            intent.putExtra("num",data.getIntExtra("num",0));
            setResult(RESULT_OK,intent);
            finish();
        }else if (requestCode == 1006){
            if(resultCode == 2008){
                finish();
            }
        }
    }
}
