/*
 * Callbacks LoginPresenter uses to report a finished login or a message.
 */
package com.zalvilix.app.ui.activity.login.pswlogin;

import com.zalvilix.app.entity.LoginItemBean;

public interface LoginPswView {

    void loginSuccess(LoginItemBean bean);
    void showToast(String msg);

}
