/*
 * Fetches four pieces of account and app information through the AbsGateway singleton and passes
 * each usable result to one Callback. Each load method gives the gateway the stored context and an
 * anonymous ResultCallback. That callback's onResponse casts the response to ResultDecode and
 * sends it to a typed handler. The handler reads getCiphertext(), checks a result code against
 * Constants.errorCode1001, and only then calls the listener. No-network, failure and error paths
 * never reach the listener, so a caller hears nothing when a request does not succeed. setListener
 * must be called before any response arrives, because the handlers call the listener without a
 * null check.
 */
package com.zalvilix.app.ui.activity.info;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.entity.AndroidFunctionSwitchBean;
import com.zalvilix.app.entity.AndroidFunctionSwitchItemBean;
import com.zalvilix.app.entity.AppVersionBean;
import com.zalvilix.app.entity.BannerBean;
import com.zalvilix.app.entity.EnterpriseAuthenBean;
import com.zalvilix.app.entity.MessageCountBean;
import com.zalvilix.app.framework.okHttp.ResultCallback;
import com.zalvilix.app.framework.okHttp.ResultDecode;
import com.zalvilix.app.framework.okHttp.gateway.AbsGateway;
import com.zalvilix.app.util.Constants;

public class InfoLoader {

    /**
     * Passed unchanged to every gateway request made by this loader.
     */
    private Context context;
    private BannerBean banner;
    /**
     * The single receiver of results; setListener replaces it rather than adding another.
     */
    private Callback listener;

    public InfoLoader(Context context) {
        this.context = context;
        banner = new BannerBean();
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    //获取消息数
    public void loadMessageCount() {
        AbsGateway.getInstance().findMessageCount(context, new ResultCallback() {
            @Override
            public void onResponse(Object response) {
                // The raw cast accepts any ResultDecode, while the handler assumes
                // MessageCountBean as its payload, so a payload of another type fails only when
                // getCiphertext() is assigned.
                handleMessageCount((ResultDecode) response);
            }

            // Left empty, so with no network the listener gets no call.
            @Override
            public void onNoNetWork() {

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            public void handleMessageCount(ResultDecode<MessageCountBean> decode) {
                // super reaches the base ResultCallback.onResponse(Object). Calling onResponse
                // here instead would run the override above, which hands the decode back to this
                // method without end.
                super.onResponse(decode);
                MessageCountBean countBean = decode.getCiphertext();
                // Requires both a bean and its item, and compares the result held on the item, not
                // on the bean. TextUtils.equals tolerates a null result instead of throwing.
                if (countBean != null && countBean.getItem() != null && TextUtils.equals(countBean.getItem().getResult(), Constants.errorCode1001)) {
                    MessageCountBean.MessageCountItem item = countBean.getItem();
                    listener.onMessageCount(item);
                }
            }
        });
    }

    //获取app最新版本
    public void loadAppVersion(String versionName) {
        AbsGateway.getInstance().findAppVersion(context, versionName, new ResultCallback() {
            @Override
            public void onResponse(Object response) {
                handleAppVersion((ResultDecode) response);
            }

            @Override
            public void onNoNetWork() {

            }

            public void handleAppVersion(ResultDecode<AppVersionBean> decode) {
                super.onResponse(decode);
                AppVersionBean appVersionBean = decode.getCiphertext();
                // Unlike the message count, the result code is read from the bean itself, and the
                // item is checked only after that.
                if (appVersionBean != null && TextUtils.equals(appVersionBean.getResult(), Constants.errorCode1001)) {
                    AppVersionBean.AppVersionItem item = appVersionBean.getItem();
                    // An item without a download URL is dropped: a bean whose result equals
                    // errorCode1001 but whose URL is empty produces no onAppVersion call.
                    if (item != null && !TextUtils.isEmpty(item.getDownloadUrl())) {
                        listener.onAppVersion(item);
                    }
                }
            }

        });
    }

    //获取企业认证情况
    public void loadEnterpriseAuthen() {
        AbsGateway.getInstance().findEnterpriseAuthen(context, new ResultCallback() {
            @Override
            public void onResponse(Object response) {
                handleEnterpriseAuthen((ResultDecode) response);
            }

            @Override
            public void onNoNetWork() {

            }

            // onFailure, onError, onResponse(int, String), onFinish and onStart below only defer
            // to the base class; none of them reaches the listener.
            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
            }

            public void handleEnterpriseAuthen(ResultDecode<EnterpriseAuthenBean> decode) {
                super.onResponse(decode);
                EnterpriseAuthenBean bean = decode.getCiphertext();
                if (bean != null && bean.getItem() != null) {
                    // As with the message count, the success code is read from the item, not the
                    // bean.
                    if (TextUtils.equals(bean.getItem().getResult(), Constants.errorCode1001)) {
                        listener.onEnterpriseAuthen(bean.getItem());
                    }
                }
            }

            @Override
            public void onResponse(int code, String msg) {
                super.onResponse(code, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

        });
    }

    //获取安卓功能开关
    public void loadFunctionSwitch() {
        AbsGateway.getInstance().findAndroidSwitch(context, new ResultCallback() {
            @Override
            public void onResponse(Object response) {
                handleFunctionSwitch((ResultDecode) response);
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
            }

            @Override
            public void onNoNetWork() {

            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
            }

            public void handleFunctionSwitch(ResultDecode<AndroidFunctionSwitchBean> decode) {
                super.onResponse(decode);
                AndroidFunctionSwitchBean bean = decode.getCiphertext();
                // The result code is read from the bean, and the item must be present before it is
                // opened.
                if (bean != null && TextUtils.equals(bean.getResult(), Constants.errorCode1001) && bean.getItem() != null) {
                    AndroidFunctionSwitchItemBean item = bean.getItem();
                    // Only the personAuthen value of the item is used, and only when it is
                    // non-empty.
                    if (item != null && !TextUtils.isEmpty(item.getPersonAuthen())) {
                        listener.onPersonAuthen(item.getPersonAuthen());
                    }
                }
            }

            @Override
            public void onResponse(int code, String msg) {
                super.onResponse(code, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

        });
    }

    /**
     * One method for each load method, called only when that request's result passes its checks.
     */
    public interface Callback {
        void onMessageCount(MessageCountBean.MessageCountItem item);

        void onAppVersion(AppVersionBean.AppVersionItem item);

        void onEnterpriseAuthen(EnterpriseAuthenBean.EnterpriseAuthenItem item);

        //在安卓后台,获取控制项是否认证个人信息
        void onPersonAuthen(String personAuthen);
    }
}
