/*
 * Connects the recharge screen to RechargeRequester: it checks the input, starts Alipay or WeChat
 * order requests, and turns the requester's callbacks into PayView calls. The order data stays in
 * the requester. getAlipayBody and getWeChatOrder read it back after the matching ready callback
 * has fired.
 */
package com.zalvilix.app.ui.activity.mine.recharge;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.WeChatOrderItem;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;

public class RechargePresenter implements RechargeRequester.RequestCallback {

    private Context context;

    private PayView view;

    private RechargeRequester requester;

    public RechargePresenter(Context context, PayView view) {
        this.context = context;
        this.view = view;

        // Every handler in the requester calls back into this presenter, so the callback is set
        // right after construction, before any request can start.
        requester = new RechargeRequester(context);
        requester.setCallback(this);
    }

    public String getAlipayBody() {
        return requester.getPayBody();
    }

    public WeChatOrderItem getWeChatOrder() {
        return requester.getWeChatOrder();
    }

    /**
     * getWeChatOrder returns the requester's field, which is set only on a matching WeChat reply.
     * Call this method only after onWeChatReady.
     */
    public boolean isWeChatOrderComplete() {
        boolean isComplete;

        if (TextUtils.isEmpty(getWeChatOrder().getAppid()) || TextUtils.isEmpty(getWeChatOrder().getNoncestr()) ||
                TextUtils.isEmpty(getWeChatOrder().getPartnerid()) || TextUtils.isEmpty(getWeChatOrder().getPrepayid()) ||
                TextUtils.isEmpty(getWeChatOrder().getSign()) || TextUtils.isEmpty(getWeChatOrder().getTimestamp())) {
            view.showToast(context.getResources().getString(R.string.string_data_error));
            isComplete = false;
        } else {
            isComplete = true;
        }
        return isComplete;
    }

    public void payAlipay(String amount) {
        requester.requestAlipay(amount);
    }

    public void payWeChat(String amount) {
        requester.requestWeChat(amount);
    }

    public boolean checkRechargeInput(int payType, String money) {
        boolean isSuccess = false;
        // The amount is checked before the method, so an empty amount with no method chosen shows
        // only the amount message.
        if (TextUtils.isEmpty(money)) {
            view.showToast(context.getResources().getString(R.string.string_recharge_money_null));

        } else if (payType != 294 && payType != 293) {
            view.showToast(context.getResources().getString(R.string.string_choose_rechage_type_null));

        } else {
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * 调用支付宝
     */
    @Override
    public void onAlipayReady() {
        view.launchAlipay();
    }

    /**
     * 调用微信支付
     */
    @Override
    public void onWeChatReady() {
        view.launchWeChat();
    }

    /**
     * 网络异常
     */
    @Override
    public void onNetworkError() {
        view.showToast(context.getResources().getString(R.string.string_http_failure));
    }


    @Override
    public void showMessage(String message) {
        view.showToast(message);
    }

    /**
     * 请求返回错误信息
     *
     * @param code
     * @param message
     */
    @Override
    public void onResponseError(int code, String message) {
        // Code 0 comes from the requester's onFailure, which already passes a readable timeout
        // message. For any other code, an empty message is replaced by the text that
        // ErrorCodeUtils.httpErrorPayCode gives for the code as a string; for example, 500 is
        // looked up as "500".
        if (code == 0) {
            view.showToast(message);
        } else {
            if (TextUtils.isEmpty(message)) {
                view.showToast(ErrorCodeUtils.httpErrorPayCode(String.valueOf(code)));
            } else {
                view.showToast(message);
            }
        }
    }
}
