/*
 * Callbacks a presenter uses to drive this screen's loading, content, messages, token, save, data
 * and verification state.
 */
package com.zalvilix.app.ui.activity.mine.enterprisedata;

import com.zalvilix.app.framework.oss.StsTokenItemBean;

public interface EnterpriseDataView {
    void showLoading();
    void showContent();
    void showMessage(String text);
    void onStsToken(StsTokenItemBean item);
    void onSaveSuccess();
    void onDataLoaded();
    void onAuthenState(String item);
}
