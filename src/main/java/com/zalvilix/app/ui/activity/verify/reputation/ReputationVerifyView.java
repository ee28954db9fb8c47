/*
 * Callbacks the reputation presenter uses to drive its screen.
 */
package com.zalvilix.app.ui.activity.verify.reputation;

public interface ReputationVerifyView {
    void showToast(String msg);

    void showAmount();

    void goToResult(String code);
}
