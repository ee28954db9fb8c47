/*
 * Callbacks that the recharge presenter uses to show messages and to start the Alipay or WeChat
 * payment.
 */
package com.zalvilix.app.ui.activity.mine.recharge;

public interface PayView {

    void showToast(String message);

    void launchAlipay();

    void launchWeChat();
}
