/*
 * Connects a NewsListLoader to a NewsView: it creates the loader, registers itself as its
 * listener, forwards load and page-view requests and exposes the loader's lists. Each listener
 * event becomes one or two view calls, with error events turned into a failure state plus a toast
 * or into the data-error state.
 */
package com.zalvilix.app.ui.fragment.news;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.zalvilix.app.entity.NewsItemBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;

import java.util.List;

public class NewsListPresenter implements NewsListLoader.NewsListListener {
    private NewsListLoader model;
    private Context context;
    private NewsView view;

    public NewsListPresenter(Context context, NewsView view) {
        this.context = context;
        this.view = view;
        this.model = new NewsListLoader(context);
        this.model.setListener(this);
    }

    public List<NewsItemBean> getBanners() {
        return model.getBannerList();
    }

    public List<NewsItemBean> getNewsList() {
        return model.getNewsList();
    }

    public void setNewsList(List<NewsItemBean> newsList) {
        this.model.setNewsList(newsList);
    }

    /**
     * True when visible height plus scroll offset reaches the total content height. Example: range
     * 2000, extent 800, offset 1200 gives 2000 >= 2000, true. A list shorter than the screen has
     * extent equal to range, so it counts as at the bottom on any scroll.
     */
    public boolean isAtBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    public void loadNewsList(String offset, String count, boolean isRefresh) {
        this.model.loadNewsList(offset, count, isRefresh);
    }

    public void addPageView(String contentId) {
        this.model.addPageView(contentId);
    }

    @Override
    public void onNewsListUpdated(boolean isRefresh) {
        // Only refreshes bring new banners, so only they redraw the banner area before the list.
        if (isRefresh) {
            view.showHomeConfig();
            view.showNewsList();
        } else {
            view.showNewsList();
        }
    }

    @Override
    public void onNetworkUnavailable() {
        view.showNetworkError();
    }

    @Override
    public void onNewsEmpty() {
        view.refreshNewsList();
    }

    @Override
    public void onServerMessage(String message) {
        view.showLoadFailure();
        view.showToast(message);
    }

    /**
     * Status 0 marks a message the loader already built. For other statuses, an empty message is
     * replaced by ErrorCodeUtils' text for the code as a string, e.g. 404 is passed as "404".
     */
    @Override
    public void onLoadError(int statusCode, String message) {
        view.showLoadFailure();
        if (statusCode == 0) {
            view.showToast(message);
        } else {
            if (TextUtils.isEmpty(message)) {
                view.showToast(ErrorCodeUtils.httpErrorCode("" + statusCode));
            } else {
                view.showToast(message);
            }
        }
    }

    @Override
    public void onResponseError() {
        view.showDataError();
    }
}
