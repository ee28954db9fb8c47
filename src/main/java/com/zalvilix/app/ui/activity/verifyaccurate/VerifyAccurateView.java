/*
 * Callbacks VerifyAccuratePresenter uses to drive the screen's list, toasts and status layouts.
 */
package com.zalvilix.app.ui.activity.verifyaccurate;

public interface VerifyAccurateView {
    void showVerifyList();

    void showToast(String strToast);

    void showLoading();

    void showNoNetwork();

    void showFailure();
}
