/*
 * Screen operations the news presenter drives; NewsListFragment implements them.
 */
package com.zalvilix.app.ui.fragment.news;

public interface NewsView {
    void showHomeConfig();

    void showNewsList();

    void showToast(String info);

    void showNetworkError();

    void refreshNewsList();

    void showDataError();

    void showLoadFailure();
}
