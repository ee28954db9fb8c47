/*
 * An OkHttp interceptor: when NetworkUtils reports no network for the application context, it
 * rebuilds the request with CacheControl.FORCE_CACHE so OkHttp answers only from its cache.
 * Otherwise it passes the request on unchanged.
 */
package com.zalvilix.app.framework.okHttp;

import com.zalvilix.app.MyApplication;
import com.zalvilix.app.util.NetworkUtils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Without a network the request is answered from the HTTP cache only.
 */
public class CacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!NetworkUtils.isNetworkAvailable(MyApplication.getInstance())) {
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }
        return chain.proceed(request);
    }
}
