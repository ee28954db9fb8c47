/*
 * Screen updates the presenter calls to show loaded, empty, error and loading states.
 */
package com.zalvilix.app.ui.fragment.verify;

public interface VerifyView {

    void showHomeConfig();

    void reloadItems();

    void showLoadFailed();

    void showDataError();

    void showLoading();

    void showToast(final String message);
}
