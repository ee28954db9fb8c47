/*
 * Callbacks that SearchController uses to drive SearchActivity's results, messages and status
 * views.
 */
package com.zalvilix.app.ui.activity.search;

public interface SearchView {

    void showResults();

    void showToast(final String msg);

    void reload();

    void showSmsSuccess();

    void onLoadDone();

    void showDataError();

    void showLoading();
}
