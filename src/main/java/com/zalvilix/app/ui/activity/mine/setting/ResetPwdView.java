/*
 * Callbacks ResetPwdPresenter uses to drive the password reset screen.
 */
package com.zalvilix.app.ui.activity.mine.setting;

public interface ResetPwdView {

    void onCodeSent();

    void showToast(String msg);

    void onResetSuccess();
}
