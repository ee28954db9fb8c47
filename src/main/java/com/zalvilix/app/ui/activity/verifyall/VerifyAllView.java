/*
 * Callbacks VerifyAllPresenter uses to update the list, toasts and status layouts.
 */
package com.zalvilix.app.ui.activity.verifyall;

public interface VerifyAllView {
    void showVerifyList();

    void showToast(String strToast);

    void showLoading();

    void showNoNetwork();

    void showFailure();
}
