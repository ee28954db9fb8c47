/*
 * Callbacks a screen implements so the authentication flow can hand it tokens, errors, success and
 * loaded enterprise data.
 */
package com.zalvilix.app.ui.activity.authen;

import com.zalvilix.app.framework.oss.StsTokenItemBean;

public interface AuthenCompanyView {
    void reloadAuthenStatus();
    void onStsTokenReceived(StsTokenItemBean response);
    void showError(String msg);
    void onAuthenSuccess(String userAuten);
    void onEnterpriseInfoLoaded();
}
