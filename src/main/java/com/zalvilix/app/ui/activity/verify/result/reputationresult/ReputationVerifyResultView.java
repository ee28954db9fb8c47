/*
 * Lists the display calls the reputation presenter makes on its screen.
 */
package com.zalvilix.app.ui.activity.verify.result.reputationresult;

public interface ReputationVerifyResultView {

    void showToast(String toast);

    void hideLoading();

    void showResult();

    void showLoading();
}
