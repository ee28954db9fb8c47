/*
 * Callbacks LoginPresenter uses to update the phone login screen, implemented by
 * LoginPhoneFragment.
 */
package com.zalvilix.app.ui.activity.login.phonelogin;

import com.zalvilix.app.entity.LoginItemBean;

public interface LoginPhoneView {
    void onLoginSuccess(LoginItemBean loginItemBean);

    void onSmsSent();

    void showMessage(String message);
}
