/*
 * Screen callbacks the list presenter uses for messages, loading, empty and no-network states.
 */
package com.zalvilix.app.ui.activity.myauthorization;

public interface AuthorListView {

    void showMessage(String msg);

    void setLoadComplete(boolean isMain);

    void hideLoading();

    void finishRefresh();

    void showNoNetwork();

    void showEmpty();
}
