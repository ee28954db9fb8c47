/*
 * Callbacks through which the presenter tells the message screen what to display.
 */
package com.zalvilix.app.ui.activity.message;

public interface MessageView {

    void showList();

    void showToast(String toast);

    void showNoNetwork();

    void showEmpty();

    void showError();

    void showLoading();

}
