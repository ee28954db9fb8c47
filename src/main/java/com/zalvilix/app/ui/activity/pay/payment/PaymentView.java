/*
 * Lets the payment presenter report to the screen: toasts, the created pre-order, payment start
 * with its amount, success, cancellation and state dialogs.
 */
package com.zalvilix.app.ui.activity.pay.payment;

import com.zalvilix.app.entity.VerifyPreOrderBean;

public interface PaymentView {

    void showToast(String message);

    void onPreOrderCreated(VerifyPreOrderBean.VerifyPreOrderItem orderItem);

    void onPayStart(String money);

    void onPaymentSuccess();

    void onPayCancel();

    void showStateDialog(boolean success, boolean isHr, String money);

}
