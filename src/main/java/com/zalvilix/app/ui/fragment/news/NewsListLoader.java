/*
 * Holds the banner list and news list and fills them from the gateway's paged news endpoint,
 * reporting outcomes to one NewsListListener. Each loadNewsList call creates a NewsListCallback
 * that records whether it is a refresh and the refresh generation when it started. On the success
 * code, a refresh replaces both lists, while a load-more appends to the current list only if no
 * refresh has started since. Empty results, server messages, HTTP statuses, failures and
 * no-network each map to their own listener method.
 */
package com.zalvilix.app.ui.fragment.news;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.entity.NewsItemBean;
import com.zalvilix.app.entity.NewsListBean;
import com.zalvilix.app.framework.okHttp.ResultCallback;
import com.zalvilix.app.framework.okHttp.ResultDecode;
import com.zalvilix.app.framework.okHttp.gateway.AbsGateway;

import java.util.ArrayList;
import java.util.List;

public class NewsListLoader {
    private List<NewsItemBean> bannerList;
    private List<NewsItemBean> newsList;
    /**
     * Counts refreshes, so a load-more started before the latest refresh does not append to it.
     */
    private int refreshGeneration;
    private NewsListListener listener;
    private Context context;

    public NewsListLoader(Context context) {
        this.context = context;
    }

    public void setListener(NewsListListener listener) {
        this.listener = listener;
    }

    public List<NewsItemBean> getBannerList() {
        return bannerList;
    }

    public List<NewsItemBean> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<NewsItemBean> newsList) {
        this.newsList = newsList;
    }

    /**
     * Fire-and-forget: no callback is passed, so the result never reaches the listener.
     */
    public void addPageView(String contentId) {
        AbsGateway.getInstance().addPv(context, contentId);
    }

    /**
     * The callback is built here, so a refresh bumps the generation when the request is sent, not
     * when its reply arrives.
     */
    public void loadNewsList(String offset, String count, boolean isRefresh) {
        AbsGateway.getInstance().findNewsList(context, offset, count, new NewsListCallback(isRefresh));
    }


    public interface NewsListListener {
        void onNetworkUnavailable();

        void onLoadError(int statusCode, String message);

        void onServerMessage(String message);

        void onNewsListUpdated(boolean isRefresh);

        void onNewsEmpty();

        void onResponseError();
    }

    /**
     * Inner non-static class, so it reads and writes the loader's lists and refreshGeneration
     * directly.
     */
    private class NewsListCallback extends ResultCallback {
        private boolean isRefresh;
        /**
         * The refresh count when this load was started.
         */
        private final int generation;

        /**
         * Example: a refresh moves refreshGeneration from 0 to 1 and records 1. A load-more sent
         * next also records 1. If another refresh then moves it to 2 before the load-more replies,
         * 1 != 2 and its items are dropped.
         */
        public NewsListCallback(boolean isRefresh) {
            this.isRefresh = isRefresh;
            if (isRefresh) {
                refreshGeneration++;
            }
            generation = refreshGeneration;
        }

        @Override
        public void onFailure(Exception e) {
            super.onFailure(e);
            // Reported with status 0, which the presenter treats as a ready-to-show message;
            // nothing is reported when context is null.
            if (context != null) {
                listener.onLoadError(0, context.getResources().getString(R.string.string_net_time_error));
            }
        }

        @Override
        public void onNoNetWork() {
            super.onNoNetWork();
            listener.onNetworkUnavailable();
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onResponse(Object object) {
            handleNewsListResponse((ResultDecode<NewsListBean>) object);
        }

        @Override
        public void onError(int statusCode, String message) {
            super.onError(statusCode, message);
            // Carries no details; the presenter turns it into the generic data-error state.
            listener.onResponseError();
        }

        public void handleNewsListResponse(ResultDecode<NewsListBean> result) {
            super.onResponse(result);
            NewsListBean newsListResponse = result.getCiphertext();
            if (newsListResponse != null) {
                if (TextUtils.equals(newsListResponse.getResult(), Constants.errorCode1001)) {
                    // itemCount is compared as a string, so any value other than exactly "0"
                    // counts as having items.
                    if (!TextUtils.equals(newsListResponse.getItemCount(), "0")) {
                        if (isRefresh) {
                            newsList = newsListResponse.getItem();
                            bannerList = newsListResponse.getBanner();
                            listener.onNewsListUpdated(true);
                        } else {
                            // Appending assumes newsList was already set by a refresh or
                            // setNewsList. A stale page is dropped but still notifies the
                            // listener, which just redraws the current list.
                            if (generation == refreshGeneration) {
                                newsList.addAll(newsListResponse.getItem());
                            }
                            listener.onNewsListUpdated(false);
                        }
                    } else {
                        // An empty refresh clears the news list but leaves the previous banners;
                        // an empty load-more only triggers a redraw.
                        if (isRefresh) {
                            newsList = new ArrayList<>();
                            listener.onNewsEmpty();
                        } else {
                            listener.onNewsListUpdated(false);
                        }
                    }
                } else {
                    // Falls back to the raw result code when the server sends no resultInfo text.
                    if (TextUtils.isEmpty(newsListResponse.getResultInfo())) {
                        listener.onServerMessage(newsListResponse.getResult());
                    } else {
                        listener.onServerMessage(newsListResponse.getResultInfo());
                    }
                }
            } else {
                // A response with no decoded body is reported like a timeout, with status 0.
                if (context != null) {
                    listener.onLoadError(0, context.getResources().getString(R.string.string_net_time_error));
                }
            }
        }

        @Override
        public void onResponse(int statusCode, String message) {
            // Forwards the status and message as a load error; the presenter picks the toast text
            // from them.
            super.onResponse(statusCode, message);
            listener.onLoadError(statusCode, message);
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onStart() {
            super.onStart();
        }

    }

}
