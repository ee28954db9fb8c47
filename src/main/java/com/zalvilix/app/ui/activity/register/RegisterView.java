/*
 * Callbacks the registration screen implements for verification, login success, messages and a
 * sent SMS code.
 */
package com.zalvilix.app.ui.activity.register;

import com.zalvilix.app.entity.LoginItemBean;

public interface RegisterView {
    void onVerifyPassed();

    void onLoginSuccess(LoginItemBean userInfoBean);

    void showMessage(String message);


    void onSmsSent();
}
