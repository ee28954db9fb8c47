/*
 * Sends the Alipay and WeChat recharge requests through AbsGateway and reports each outcome to a
 * single RequestCallback. Each request shows a LoadingDialog in onStart and dismisses it in
 * onFinish. When a reply's item result equals Constants.errorCode1001, the item is stored in
 * payBody or weChatOrder before onAlipayReady or onWeChatReady is called, so the callback can read
 * it through the getters. Any other result is turned into a message. Exceptions map to
 * onResponseError with code 0, and onError maps to onNetworkError. setCallback must be called
 * before either request starts.
 */
package com.zalvilix.app.ui.activity.mine.recharge;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.entity.RechargeBean;
import com.zalvilix.app.entity.WeChatOrderInfo;
import com.zalvilix.app.entity.WeChatOrderItem;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.framework.okHttp.ResultCallback;
import com.zalvilix.app.framework.okHttp.ResultDecode;
import com.zalvilix.app.framework.okHttp.gateway.AbsGateway;
import com.zalvilix.app.views.dialog.LoadingDialog;

public class RechargeRequester {

    private Context context;
    /**
     * Both request kinds share this one dialog field. onStart creates the dialog and onFinish
     * clears it.
     */
    private LoadingDialog loadingDialog;

    private RequestCallback callback;

    /**
     * Null until an Alipay reply matches, and each later match overwrites it.
     */
    private String payBody;

    /**
     * Null until a WeChat reply matches. RechargePresenter.isWeChatOrderComplete reads it without
     * a null check.
     */
    private WeChatOrderItem weChatOrder;

    public RechargeRequester(Context context) {
        this.context = context;
    }

    /**
     * 设置监听
     *
     * @param callback
     */
    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    /**
     * 支付宝支付时，传入到alipay_sdk的body
     */
    public String getPayBody() {
        return payBody;
    }

    public WeChatOrderItem getWeChatOrder() {
        return weChatOrder;
    }

    private void dismissLoading() {
        // The null check makes a second dismiss do nothing, and clearing the field lets the next
        // onStart create a fresh dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 充值请求
     */
    public void requestAlipay(String amount) {

        AbsGateway.getInstance().findAlipayPay(context, amount, new ResultCallback() {
            @Override
            public void onResponse(Object response) {
                // The gateway passes an untyped object, which is cast here to the decoded Alipay
                // result type.
                handleRechargeResult((ResultDecode<RechargeBean>) response);
            }

            /**
             * 服务器异常
             */
            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                // Exceptions are reported with code 0 and the timeout text, which the presenter
                // shows unchanged.
                callback.onResponseError(0, context.getResources().getString(R.string.string_net_time_error));
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // The code and msg from onError are not forwarded. The user sees only the generic
                // network failure text.
                callback.onNetworkError();
            }

            public void handleRechargeResult(ResultDecode<RechargeBean> response) {
                super.onResponse(response);

                RechargeBean bean = (RechargeBean) response.getCiphertext();

                // A null bean or a null item ends here with no message and no callback.
                if (bean != null && bean.getItem() != null) {
                    // A matching result stores the Alipay body before calling onAlipayReady,
                    // because launchAlipay reads it back through getPayBody.
                    if (TextUtils.equals(bean.getItem().getResult(), Constants.errorCode1001)) {

                        payBody = bean.getItem().getAliBody();
                        callback.onAlipayReady();

                    } else {
                        // An empty resultInfo falls back to the text that
                        // ErrorCodeUtils.httpErrorPayCode gives for the result code.
                        if (TextUtils.isEmpty(bean.getItem().getResultInfo())) {
                            callback.showMessage(ErrorCodeUtils.httpErrorPayCode(bean.getItem().getResult()));
                        } else {
                            callback.showMessage(bean.getItem().getResultInfo());
                        }
                    }
                }
            }

            @Override
            public void onResponse(int code, String msg) {
                super.onResponse(code, msg);

                // Status replies go to the presenter, which shows the message or looks up the
                // code.
                callback.onResponseError(code, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                // The dialog is created with empty text and shown until onFinish.
                loadingDialog = new LoadingDialog(context, "");
                loadingDialog.showMessage();
            }
        });
    }

    /**
     * 微信支付请求
     */
    public void requestWeChat(String amount) {

        AbsGateway.getInstance().findWeChatPay(context, amount, new ResultCallback() {
            @Override
            public void onResponse(Object response) {
                // Same unchecked cast as the Alipay path, here to the WeChat order type.
                handleRechargeResult((ResultDecode<WeChatOrderInfo>) response);
            }

            /**
             * 服务器异常
             */
            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                // Same mapping as the Alipay path: code 0 with the timeout text.
                callback.onResponseError(0, context.getResources().getString(R.string.string_net_time_error));
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                callback.onNetworkError();
            }

            public void handleRechargeResult(ResultDecode<WeChatOrderInfo> response) {
                super.onResponse(response);

                WeChatOrderInfo bean = (WeChatOrderInfo) response.getCiphertext();

                if (bean != null && bean.getItem() != null) {
                    if (TextUtils.equals(bean.getItem().getResult(), Constants.errorCode1001)) {

                        // The whole item is kept as the order, and onWeChatReady then lets the
                        // activity read it and check its six fields.
                        weChatOrder = bean.getItem();
                        callback.onWeChatReady();

                    } else {
                        // Same fallback as the Alipay path: an empty resultInfo is replaced by the
                        // text looked up for the result code.
                        if (TextUtils.isEmpty(bean.getItem().getResultInfo())) {
                            callback.showMessage(ErrorCodeUtils.httpErrorPayCode(bean.getItem().getResult()));
                        } else {
                            callback.showMessage(bean.getItem().getResultInfo());
                        }
                    }
                }
            }

            @Override
            public void onResponse(int code, String msg) {
                super.onResponse(code, msg);

                callback.onResponseError(code, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                loadingDialog = new LoadingDialog(context, "");
                loadingDialog.showMessage();
            }
        });
    }

    /**
     * RechargePresenter implements this interface, and every handler above calls it without a null
     * check.
     */
    public interface RequestCallback {

        void onAlipayReady();

        void onWeChatReady();

        void onNetworkError();

        void showMessage(String message);

        void onResponseError(int code, String message);
    }


}
