/*
 * Wraps one static WeChat API instance used for payment. initApi must run before pay or
 * checkWeixinApp, since both use wxApi directly. After destoryApi clears it, initApi is needed
 * again before further use. checkWeixinApp also shows a toast explaining why payment cannot
 * proceed.
 */
package com.zalvilix.app.framework.pay;

import android.content.Context;

import com.zalvilix.app.MyApplication;
import com.zalvilix.app.entity.WeChatOrderItem;
import com.zalvilix.app.util.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信API类
 */
public class WXHelper {

    public static IWXAPI wxApi;

    /**
     * 初始化微信api
     */
    public static void initApi(Context context, String appId) {
        // Creates the API with signature checking turned off and registers the app id so WeChat
        // accepts requests from it.
        wxApi = WXAPIFactory.createWXAPI(context, appId, false);
        wxApi.registerApp(appId);
    }

    /**
     * 微信支付api
     */
    public static void pay(WeChatOrderItem orderItem) {
        // Each field is copied from the server-issued order, whose sign covers these values, so
        // none may be changed here.
        PayReq request = new PayReq();
        request.appId = orderItem.getAppid();
        request.partnerId = orderItem.getPartnerid();
        request.prepayId = orderItem.getPrepayid();
        // WeChat app payment requires this fixed package value.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = orderItem.getNoncestr();
        request.timeStamp = orderItem.getTimestamp();
        request.sign = orderItem.getSign();
        wxApi.sendReq(request);
    }

    /**
     * 检查微信是否安装，未安装或版本过低时返回true
     */
    public static boolean checkWeixinApp() {
        // The flag starts as true, meaning payment is unavailable. It becomes false only when
        // WeChat is installed and its supported API level is at least PAY_SUPPORTED_SDK_INT.
        boolean flag = true;
        if (!wxApi.isWXAppInstalled()) {
            ToastUtil.showToast(MyApplication.getInstance(), "没有安装微信客户端");
        } else {
            if (wxApi.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
                ToastUtil.showToast(MyApplication.getInstance(), "当前微信版本过低");
            } else {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 销毁api
     */
    public static void destoryApi() {
        wxApi = null;
    }
}
