/*
 * Callbacks SetPayPwdPresenter uses to update the payment-password screen.
 */
package com.zalvilix.app.ui.activity.pay.paysetpwd;

public interface SetPayPwdView {
    void onVerifyPassed();

    void showMessage(String message);

    void onPwdSetSuccess();

    void onSmsSent();
}
