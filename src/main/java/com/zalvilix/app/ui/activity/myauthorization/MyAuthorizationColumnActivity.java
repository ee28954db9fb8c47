/*
 * Shows a two-tab list of authorization items, loaded ten at a time through AuthorListPresenter.
 * onRefresh requests the first page of the current tab, and scrolling to the bottom requests the
 * next page. The presenter answers through the AuthorListView callbacks, and setLoadComplete then
 * takes the presenter's list and either builds the adapter or updates it. Switching tabs empties
 * the presenter's list and refreshes. Every onResume reloads the first page. Clicking an item
 * opens AddAuthorActivity or PostAssessmentActivity, depending on its verify status.
 */
package com.zalvilix.app.ui.activity.myauthorization;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zalvilix.app.R;
import com.zalvilix.app.adapter.AuthorListAdapter;
import com.zalvilix.app.entity.MyAuthorizationBean;
import com.zalvilix.app.framework.refresh.PullToRefreshView;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.ui.activity.assessment.PostAssessmentActivity;
import com.zalvilix.app.ui.activity.login.LoginTabEntity;
import com.zalvilix.app.ui.activity.search.SearchActivity;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.util.log.Logger;
import com.zalvilix.app.views.MultipleStatusView;
import com.umsagentlog.UmsAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 授权列表 -- 【已授权 授权中】
 */
public class MyAuthorizationColumnActivity extends BaseActivity implements AuthorListAdapter.OnAuthorClickListener, PullToRefreshView.OnRefreshListener, AuthorListView {

    private CommonTabLayout tabLayout;//授权中/已授权
    private String[] tabTitles = {"已授权","授权中"};
    private int[] tabSelectedIcons = {R.mipmap.ic_launcher, R.mipmap.ic_launcher};
    private int[] tabUnselectedIcons = {R.mipmap.ic_launcher_round, R.mipmap.ic_launcher_round};
    private ArrayList<CustomTabEntity> tabEntities;
    /**
     * Tab 0 loads through loadAlreadyVerified and tab 1 through loadInVerify. Any other value
     * makes the load calls do nothing.
     */
    private int currentTab = 0;
    /**
     * Number of 10-item pages already requested; the next page starts at offset pageIndex*10.
     */
    private int pageIndex = 0;

    private PullToRefreshView refreshView;
    private RecyclerView recyclerView;
    private AuthorListPresenter presenter;
    private AuthorListAdapter adapter;
    /**
     * Replaced by the presenter's list each time a load completes, and by a new empty list when a
     * tab is selected.
     */
    private List<MyAuthorizationBean.MyAuthorItemBean> beanList;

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
        refreshView.setColorSchemeResources(R.color.color_666666);
        refreshView.setOnRefreshListener(this);
        initTabLayout(0);
        mMultipleStatusView = (MultipleStatusView) findViewById(R.id.author_c_list_multiple_status_view);
        // 重新加载监听
        mMultipleStatusView.setEmtryClick(false);
        presenter = new AuthorListPresenter(this,this);
    }

    @Override
    protected void initData() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Logger.debugTag("------->isSlideToBottom:"+presenter.isScrolledToBottom(recyclerView));
                // A further page is requested only when the list holds at least pageIndex*10
                // items, meaning the last page came back full. Example: after refresh pageIndex is
                // 1; 10 items give 10>=10, so offset "10" is requested and pageIndex becomes 2;
                // with 7 items, 7<10 and nothing is sent.
                if(presenter.isScrolledToBottom(recyclerView)&&beanList.size()>=pageIndex*10){
                    if(currentTab == 0)
                        presenter.loadAlreadyVerified(pageIndex*10+"","10",false);
                    else if(currentTab == 1)
                        presenter.loadInVerify(pageIndex*10+"","10",false);
                    // Incremented right away, before the response arrives. Repeated onScrolled
                    // events therefore fail the size check until the list grows, and the same
                    // offset is not requested twice.
                    pageIndex++;
                }
            }
        });
    }

    @Override
    public void onClickRightImgMenu() {
        Bundle bundle = new Bundle();
        // This screen opens search with isResult false and does not wait for a result.
        bundle.putBoolean("isVerify",true);
        bundle.putBoolean("isResult",false);
        SkipActivity(this, SearchActivity.class,bundle);
    }

    @Override
    public void onNoNetWorkloading() {
        // Retrying from the no-network view reruns the first-page refresh.
        onRefresh();
    }

    /**
     * 请求授权列表数据回调
     */
    @Override
    public void setLoadComplete(boolean loadComplete) {

        if(refreshView.isRefreshing())
            refreshView.setRefreshing(false);

        // Reads the presenter's list; when a tab has just been selected, this is the empty list
        // set there plus whatever the presenter has loaded.
        beanList = presenter.getVerifyList();

        if(beanList!=null && beanList.size()>0)
            mMultipleStatusView.showContent();
        else
        mMultipleStatusView.showEmpty(getResources().getString(R.string.string_not_author));

        // The adapter is built once, with its boolean taken from the tab shown at that moment.
        // Later loads reuse it and pass the current tab's flag through updateAuthors.
        if (adapter == null){
            if(currentTab == 0)
                adapter = new AuthorListAdapter(this,beanList,true,false);
            else if(currentTab == 1)
                adapter = new AuthorListAdapter(this,beanList,false,false);

            adapter.setListener(this);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);
        }else{
            if(currentTab == 0)
                adapter.updateAuthors(beanList,true);
            else if(currentTab == 1)
                adapter.updateAuthors(beanList,false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showEmpty() {
        // Routes through setLoadComplete, so the empty view appears when the presenter's list has
        // no items.
        setLoadComplete(true);
    }

    @Override
    public void showNoNetwork() {
        if(refreshView.isRefreshing())
            refreshView.setRefreshing(false);
        mMultipleStatusView.showError();
    }

    @Override
    public void showMessage(String message) {
        if(refreshView.isRefreshing())
            refreshView.setRefreshing(false);
        if(!TextUtils.isEmpty(message)){
            ToastUtil.showToast(this,message);
        }
    }

    /**
     * Shows the error view, as showNoNetwork does; hideLoading, by contrast, shows the no-network
     * view.
     */
    @Override
    public void finishRefresh() {
        if(refreshView.isRefreshing())
            refreshView.setRefreshing(false);
        mMultipleStatusView.showError();
    }

    @Override
    public void hideLoading() {
        if(refreshView.isRefreshing())
            refreshView.setRefreshing(false);
        mMultipleStatusView.showNoNetwork();
    }

    /**
     * Pairs each title with the unselected and selected icon at the same index, so the icon arrays
     * must be at least as long as tabTitles.
     */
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
                // The old tab's items are dropped, both here and in the presenter, before the new
                // tab refreshes, so the two tabs' rows never mix.
                beanList = new ArrayList<>();
                presenter.setVerifyList(beanList);
                currentTab = position;
                onRefresh();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    public void onAuthorClick(int position, MyAuthorizationBean.MyAuthorItemBean itemBean) {
        // Statuses typeZero and typeFour open AddAuthorActivity for a result, and only when
        // isAuthenSuccess() passes. Every other status opens PostAssessmentActivity with the
        // item's name and code.
        if (TextUtils.equals(itemBean.getVerifyStatus(), Constants.typeZero)||TextUtils.equals(itemBean.getVerifyStatus(), Constants.typeFour)){
            if(isAuthenSuccess()){
                UmsAgent.onEvent(this, "ShouQuan", "DuanXin", 1);
                Bundle bundle = new Bundle();
                bundle.putSerializable("itemBean", itemBean);
                SkipActivityForResult(this, AddAuthorActivity.class, bundle);
            }
        }else{
            Bundle bundle = new Bundle();
            bundle.putString("verifyName", itemBean.getVerifyName());
            bundle.putString("verifyCode", itemBean.getVerifyCode());
            SkipActivity(this, PostAssessmentActivity.class, bundle);
        }
    }

    @Override
    public void onSmsClick(int position, MyAuthorizationBean.MyAuthorItemBean itemBean) {

    }

    @Override
    public void onRefresh() {
        // Resets paging: first page at offset "0" with the flag true. pageIndex then becomes 1, so
        // the next scroll load asks for offset 10.
        pageIndex = 0;
        if(currentTab == 0)
            presenter.loadAlreadyVerified("0","10",true);
        else if(currentTab == 1)
            presenter.loadInVerify("0","10",true);
        pageIndex++;
        // The spinner is cleared again by whichever completion or error callback the presenter
        // calls.
        refreshView.setRefreshing(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the current tab each time the screen returns to the foreground, for example
        // after AddAuthorActivity or search.
        onRefresh();
    }
}
