/*
 * Callbacks through which PersonAuthenPresenter reports errors, finished loading, enterprise
 * authentication status, STS tokens and a successful save.
 */
package com.zalvilix.app.ui.activity.authen.fragment;

import com.zalvilix.app.framework.oss.StsTokenItemBean;

public interface AuthenView {

    void showError(String message);

    void onLoadingDone();

    void showEnterpriseAuthen(String enterpriseAuthen);

    void showStsToken(StsTokenItemBean stsToken);

    void showSuccess();

}
