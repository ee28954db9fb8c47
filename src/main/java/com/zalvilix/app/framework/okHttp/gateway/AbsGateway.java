/*
 * Defines the shape of the HTTP gateway: subclasses build OkHttp POST requests from sorted
 * parameter maps, one with a file attached, and deliver results to a ResultCallback. getInstance
 * hands out one lazily created GatewayImp shared by the whole process.
 */
package com.zalvilix.app.framework.okHttp.gateway;

import android.content.Context;

import com.zalvilix.app.framework.okHttp.DesUtils;
import com.zalvilix.app.framework.okHttp.ResultCallback;

import java.io.File;
import java.util.TreeMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public abstract class AbsGateway {
    private static GatewayImp mInstance = null;
    /**
     * The OkHttp client that subclasses set up and use to send the requests they build.
     */
    protected OkHttpClient client = null;

    /**
     * Both the null check and the creation happen under the GatewayImp class lock, so concurrent
     * first calls still create only one instance.
     */
    public static GatewayImp getInstance() {
        synchronized (GatewayImp.class) {
            if (mInstance == null) {
                mInstance = new GatewayImp();
            }
        }
        return mInstance;
    }

    /**
     * 参数post
     */
    abstract Request getOrderParamString(String rUrl, TreeMap params, Boolean encode);

    abstract Request getOrderParamString(String rUrl, TreeMap<String, String> params, String fileName, File sourceFile);

    /**
     * 传递字符串参数
     */
    abstract Request getOrderParamDecodeString(String rUrl, TreeMap params, Boolean isFullResult);

    /**
     * 处理返回结果回调
     */
    abstract void deliveryResult(final boolean success, final Context context, final DesUtils utils, final ResultCallback callback, final Request request);
}
