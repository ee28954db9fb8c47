/*
 * Screen contract the presenter drives: loaded config, enterprise-auth result, message text and a
 * load-failed state.
 */
package com.zalvilix.app.ui.fragment.home;

import com.zalvilix.app.entity.EnterpriseAuthenBean;

public interface HomeView {
    void showHomeConfig();

    void showEnterpriseAuthen(EnterpriseAuthenBean.EnterpriseAuthenItem enterpriseAuthenItem);

    void showIndexConfig();

    void showMessage(String msg);

    void showLoadFailed();
}
