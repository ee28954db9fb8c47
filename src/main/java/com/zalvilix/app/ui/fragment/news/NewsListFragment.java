/*
 * Shows a paged news list under a rotating banner, with pull-to-refresh and a status view for
 * loading, empty, error and no-network states. It owns a NewsListPresenter that requests pages and
 * calls back through NewsView; the fragment then reads the banners and the list back from the
 * presenter. Paging is tracked by pageIndex: each request asks for 10 items at offset
 * pageIndex*10, then increments it, and a refresh resets it to 0. The presenter is created during
 * initData, so onResume and onHiddenChanged depend on initData having run first. Tapping an item
 * or banner opens its URL in Html5Activity with share data.
 */
package com.zalvilix.app.ui.fragment.news;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.zalvilix.app.R;
import com.zalvilix.app.adapter.BannerAdapter2;
import com.zalvilix.app.adapter.NewsAdapter;
import com.zalvilix.app.util.GsonUtils;
import com.zalvilix.app.util.NetworkUtils;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.entity.JsShareBean;
import com.zalvilix.app.entity.NewsItemBean;
import com.zalvilix.app.framework.refresh.PullToRefreshView;
import com.zalvilix.app.ui.activity.Html5Activity;
import com.zalvilix.app.ui.fragment.BaseFragment;
import com.zalvilix.app.views.MultipleStatusView;
import com.zalvilix.app.views.rollviewpager.OnBannerClickListener;
import com.zalvilix.app.views.rollviewpager.RollPagerView;
import com.zalvilix.app.views.rollviewpager.hintview.IconHintView;

import java.util.ArrayList;
import java.util.List;

public class NewsListFragment extends BaseFragment implements NewsAdapter.OnItemClickListener,
        PullToRefreshView.OnRefreshListener, NewsView, OnBannerClickListener {

    private PullToRefreshView refreshView;
    private RollPagerView bannerPager;
    private BannerAdapter2 bannerAdapter;
    private RecyclerView recyclerView;
    private NewsAdapter newsAdapter;

    private NewsListPresenter presenter;
    private List<NewsItemBean> bannerList;
    private List<NewsItemBean> newsList;

    /**
     * Counts pages requested, not pages received; it advances right after each request, so a
     * second scroll event before the reply does not request the same offset again.
     */
    private int pageIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (isAdded()) {
            setTitle2(getString(R.string.string_news_title));
        }
        refreshView = (PullToRefreshView) rootView.findViewById(R.id.swipe_refresh_news);
        bannerPager = (RollPagerView) rootView.findViewById(R.id.news_loop_view_pager);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_news);
        // statusView is not declared in this class; it must be assigned here before reloadItems
        // calls updateStatusView.
        statusView = (MultipleStatusView) rootView.findViewById(R.id.news_list_multiple_status_view);
        refreshView.setColorSchemeResources(R.color.color_666666);
        refreshView.setOnRefreshListener(this);
        statusView.setEmtryClick(false);
        reloadItems();
    }

    /**
     * Sets up the presenter, banner indicator and scroll paging but starts no request; the first
     * load comes from onResume, which sees an empty list.
     */
    private void reloadItems() {
        updateStatusView();
        presenter = new NewsListPresenter(getActivity(), this);
        bannerPager.setHintView(new IconHintView(getActivity(), R.drawable.icon_banner_spit_press_new,
                R.drawable.icon_banner_spit_normal_new));
        bannerPager.setOnItemClickListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load the next page of 10 once the list is scrolled to the bottom
                if (presenter.isAtBottom(recyclerView) && newsList.size() >= (pageIndex * 10)) {
                    // The guard compares items held with pages requested times 10. After a refresh
                    // pageIndex is 1: with 10 items, 10 >= 10, so offset "10" is requested and
                    // pageIndex becomes 2. A further scroll while that page is pending gives 10 >=
                    // 20, which is false, so the page is not fetched twice. If a page returned
                    // only 7 items, 7 >= 10 fails and paging stops.
                    presenter.loadNewsList("" + (pageIndex * 10), "10", false);
                    pageIndex++;
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at offset 0, and the loader replaces both lists instead of
        // appending. The spinner is also shown when retry handlers or onResume call this, not only
        // on a user pull.
        pageIndex = 0;
        presenter.loadNewsList("" + (pageIndex * 10), "10", true);
        pageIndex++;
        refreshView.setRefreshing(true);
    }

    @Override
    public void onItemClick(int position) {
        // position indexes the list last read in showNewsList, which is the same list the adapter
        // was given.
        NewsItemBean newsItemBean = newsList.get(position);
        openNews(newsItemBean);
    }

    @Override
    public void onBannerClick(int position) {
        NewsItemBean newsItemBean = bannerList.get(position);
        openNews(newsItemBean);
    }

    /**
     * Records a page view only when the item has a cid. Share data goes in as pretty-printed JSON
     * with shouldShare true, and a missing title becomes "Banner". The activity starts only for a
     * non-empty URL, so tapping a URL-less item does nothing visible beyond the page-view request.
     */
    private void openNews(NewsItemBean newsItemBean) {
        if (newsItemBean.getCid() != null) {
            presenter.addPageView(newsItemBean.getCid());
        }
        Bundle mBundle = new Bundle();
        String json = GsonUtils.toPrettyJson(new JsShareBean(newsItemBean.getNewsUrl(), newsItemBean.getShareLogo(),
                newsItemBean.getDescription(), newsItemBean.getTitle()));
        mBundle.putBoolean("shouldShare", true);
        mBundle.putString("jsShareBean", json);
        if (TextUtils.isEmpty(newsItemBean.getNewsUrl())) {
            mBundle.putString("url", "");
        } else {
            mBundle.putString("url", newsItemBean.getNewsUrl());
        }
        if (TextUtils.isEmpty(newsItemBean.getTitle())) {
            mBundle.putString("webTitle", "Banner");
        } else {
            mBundle.putString("webTitle", newsItemBean.getTitle());
        }
        if (!TextUtils.isEmpty(newsItemBean.getNewsUrl())) {
            startPageWithBundle(getActivity(), Html5Activity.class, mBundle);
        }
    }

    /**
     * Chooses the initial status view state from current connectivity.
     */
    private void updateStatusView() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            statusView.showLoading();
        } else {
            statusView.showNoNetwork();
        }
    }

    /**
     * Called only after refresh results. The adapter is created once, with a 3000 ms play delay
     * and 200 ms animation; later results go through setBanners. A null or empty list hides the
     * pager.
     */
    @Override
    public void showHomeConfig() {
        bannerList = presenter.getBanners();
        if (bannerList != null && bannerList.size() > 0) {
            bannerPager.setVisibility(View.VISIBLE);
            if (bannerAdapter == null) {
                bannerAdapter = new BannerAdapter2(bannerPager, bannerList);
                bannerPager.setPlayDelay(3000);
                bannerPager.setAnimationDurtion(200);
                bannerPager.setAdapter(bannerAdapter);
            } else {
                bannerAdapter.setBanners(bannerList);
            }
        } else {
            bannerPager.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNewsList() {
        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
        newsList = presenter.getNewsList();
        // An empty result returns early only when isAdded() is true. Otherwise the empty or null list
        // falls through to the adapter.
        if (newsList != null && newsList.size() > 0) {
            statusView.showContent();
        } else {
            if (isAdded()) {
                statusView.showEmpty("暂无新闻数据");
                return;
            }
        }
        // The first non-empty result creates the adapter and a vertical LinearLayoutManager. Later
        // calls pass the loader's list again, which load-more has appended to in place.
        if (newsAdapter == null) {
            newsAdapter = new NewsAdapter(getActivity(), newsList, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(newsAdapter);
        } else {
            newsAdapter.setItems(newsList);
        }
    }

    /**
     * A retry from the error state is a full refresh from the first page.
     */
    @Override
    public void onRetryClick() {
        onRefresh();
    }

    @Override
    public void onEmptyRetryClick() {
        super.onEmptyRetryClick();
        onRefresh();
    }

    /**
     * Reached when a refresh returns no items; the loader has already set an empty list, so
     * showNewsList shows the empty state.
     */
    @Override
    public void refreshNewsList() {
        showNewsList();
    }

    @Override
    public void showNetworkError() {
        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
        statusView.showNoNetwork();
    }

    @Override
    public void showToast(String text) {
        if (!TextUtils.isEmpty(text) && !isHidden()) {
            ToastUtil.showToast(getActivity(), text);
        }
    }

    /**
     * Clearing the presenter's list makes onResume or showing the fragment again trigger a fresh
     * refresh. The toast is guarded by isAdded because getResources needs an attached fragment.
     */
    @Override
    public void showDataError() {
        presenter.setNewsList(new ArrayList<NewsItemBean>());
        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
        statusView.showError();
        if (isAdded()) {
            showToast(getResources().getString(R.string.string_data_error));
        }
    }

    /**
     * Clears the list like showDataError but shows no toast, because the presenter sends its own
     * message right after this.
     */
    @Override
    public void showLoadFailure() {
        presenter.setNewsList(new ArrayList<NewsItemBean>());
        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
        statusView.showError();
    }

    /**
     * Auto-loads whenever nothing is held: the first visit after initData, or any return after an
     * error cleared the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.presenter.getNewsList() == null || this.presenter.getNewsList().size() == 0) {
            this.onRefresh();
            statusView.showLoading();
        }
    }

    @Override
    public void onHiddenChanged(boolean isFirstVisible) {
        // Fragment passes true here when the fragment is being hidden, so this refresh runs only
        // when it is shown again.
        super.onHiddenChanged(isFirstVisible);
        // Same empty-list refresh, but skipped when isFirstVisible is true or isAdded() is false.
        if (isAdded() && !isFirstVisible && (this.presenter.getNewsList() == null || this.presenter.getNewsList().size() == 0)) {
            this.onRefresh();
            statusView.showLoading();
        }
    }
}
