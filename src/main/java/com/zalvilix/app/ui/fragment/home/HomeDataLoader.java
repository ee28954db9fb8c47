/*
 * Fetches home-screen data and reports each outcome through LoadCallback without touching any
 * view. Three network loads go through the AbsGateway singleton, and one load parses the embedded
 * JSON string on the calling thread. Each successful config or statistics load stores its item in
 * indexConfigItem, and the receiver reads it afterwards through getIndexConfigItem, so the value
 * reflects whichever load succeeded last. setListener must be called before any load, because
 * every path calls the listener directly. Only a result equal to Constants.errorCode1001 counts as
 * success; other results become onMessage calls.
 */
package com.zalvilix.app.ui.fragment.home;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.GsonUtils;
import com.zalvilix.app.entity.EnterpriseAuthenBean;
import com.zalvilix.app.entity.HomeNewIndexConfigBean;
import com.zalvilix.app.entity.HomeNewIndexConfigItemBean;
import com.zalvilix.app.framework.okHttp.ResultCallback;
import com.zalvilix.app.framework.okHttp.ResultDecode;
import com.zalvilix.app.framework.okHttp.gateway.AbsGateway;

/**
 * 首页数据加载（仅数据层，不操作 View）
 * 回调通过 LoadCallback 回传给 Presenter。
 */
public class HomeDataLoader {

    /**
     * Passed to every gateway request and used to read the timeout string; when null, onFailure
     * reports nothing.
     */
    private Context context;
    /**
     * Receives every outcome of the four loads; set once through setListener before loading.
     */
    private LoadCallback listener;
    /**
     * Item from the last successful local, statistics or index load; null until one succeeds, then
     * overwritten by each later success.
     */
    private HomeNewIndexConfigItemBean indexConfigItem;
    // 本地首页配置数据
    private String localConfigJson = "{\"result\":1001,\"item\":{\"statistics\":{\"total\":2,\"itemTitle\":\"职信统计\",\"itemInfo\":{\"1\":{\"detailStatus\":1,\"itemType\":8,\"total\":3,\"itemTitle\":\"人才库\",\"itemDetailUrl\":\"http://cdn.hrconfig.example/config/index/h5/verifyeg.html\",\"itemInfo\":{\"1\":{\"itemNum\":0,\"itemTitle\":\"总授权\",\"statisticsKey\":\"GRANT_TOTAL\"},\"2\":{\"itemNum\":0,\"itemTitle\":\"已授权\",\"statisticsKey\":\"GRANT_SMS\"},\"3\":{\"itemNum\":0,\"itemTitle\":\"授权中\",\"statisticsKey\":\"NO_GRANT_SUM\"}},\"type\":\"statistics\"},\"2\":{\"detailStatus\":0,\"total\":3,\"itemTitle\":\"操作指南\",\"itemInfo\":{\"1\":{\"itemType\":1,\"itemTitle\":\"核验流程\",\"itemLogo\":\"http://cdn.hrconfig.example/config/index/andriod/v2.0.1/authorization@2x_v2.0.1.1.png\",\"itemUrl\":\"http://cdn.hrconfig.example/config/index/h5/verifyeg.html\"},\"2\":{\"itemType\":1,\"itemTitle\":\"常见问题\",\"itemLogo\":\"http://cdn.hrconfig.example/config/index/andriod/v2.0.1/authorization@2x_v2.0.1.1.png\",\"itemUrl\":\"http://cdn.hrconfig.example/config/index/h5/verifyeg.html\"},\"3\":{\"itemType\":1,\"itemTitle\":\"使用流程\",\"itemLogo\":\"http://cdn.hrconfig.example/config/index/andriod/v2.0.1/authorization@2x_v2.0.1.1.png\",\"itemUrl\":\"http://cdn.hrconfig.example/config/index/h5/verifyeg.html\"}},\"type\":\"normal\"}}}}}";

    public HomeDataLoader(Context context) {
        this.context = context;
    }

    public void setListener(LoadCallback listener) {
        this.listener = listener;
    }

    /**
     * Null until one of the config loads succeeds; read by the presenter after onIndexLoaded or
     * onStatisticsLoaded.
     */
    public HomeNewIndexConfigItemBean getIndexConfigItem() {
        return indexConfigItem;
    }

    /**
     * 加载企业认证信息
     */
    public void loadEnterpriseAuthen() {
        // Runs asynchronously, and the loader reacts only inside the callback; a missing network
        // is ignored here, unlike the two config loads, which report it.
        AbsGateway.getInstance().findEnterpriseAuthen(context, new ResultCallback<ResultDecode<EnterpriseAuthenBean>>() {
            @Override
            public void onNoNetWork() {
            }

            @Override
            public void onResponse(ResultDecode<EnterpriseAuthenBean> data) {
                super.onResponse(data);

                EnterpriseAuthenBean mEnterpriseAuthenBean = data.getCiphertext();
                if (mEnterpriseAuthenBean != null && mEnterpriseAuthenBean.getItem() != null) {
                    // Success is judged on the nested item's result rather than the top-level
                    // bean; a null bean or item, or any other result, ends with no callback at
                    // all.
                    if (TextUtils.equals(mEnterpriseAuthenBean.getItem().getResult(), Constants.errorCode1001)) {
                        listener.onEnterpriseAuthenLoaded(mEnterpriseAuthenBean.getItem());
                    }
                }
            }
        });
    }

    /**
     * 加载本地首页配置
     */
    public void loadLocalIndexConfig() {
        // Parsed synchronously, so the listener is called before this method returns.
        HomeNewIndexConfigBean homeNewIndexConfigBean = GsonUtils.fromJson2(localConfigJson, HomeNewIndexConfigBean.class);
        if (homeNewIndexConfigBean != null && TextUtils.equals(homeNewIndexConfigBean.getResult(), Constants.errorCode1001)) {
            indexConfigItem = homeNewIndexConfigBean.getItem();
            listener.onStatisticsLoaded();
        } else {
            // When no resultInfo text is given, the result code itself is shown as the message.
            if (TextUtils.isEmpty(homeNewIndexConfigBean.getResultInfo())) {
                listener.onMessage(homeNewIndexConfigBean.getResult());
            } else {
                listener.onMessage(homeNewIndexConfigBean.getResultInfo());
            }
        }
    }

    /**
     * 加载首页统计数据
     */
    public void loadHomeStatistics() {
        // Same success handling as loadHomeIndex, but against findHomeStatisticsIndexConfig and
        // ending in onStatisticsLoaded instead of onIndexLoaded.
        AbsGateway.getInstance().findHomeStatisticsIndexConfig(context, new ResultCallback<ResultDecode<HomeNewIndexConfigBean>>() {
            @Override
            public void onNoNetWork() {
                // The presenter turns this into the load-failed state rather than a message.
                listener.onNetworkUnavailable();
            }

            @Override
            public void onResponse(ResultDecode<HomeNewIndexConfigBean> data) {
                super.onResponse(data);

                // A null wrapper or payload is dropped with no callback, so the screen keeps its
                // current state.
                if (data != null && data.getCiphertext() != null) {
                    HomeNewIndexConfigBean homeNewIndexConfigBean = data.getCiphertext();

                    if (homeNewIndexConfigBean != null) {
                        if (TextUtils.equals(homeNewIndexConfigBean.getResult(), Constants.errorCode1001)) {
                            indexConfigItem = homeNewIndexConfigBean.getItem();
                            listener.onStatisticsLoaded();
                        } else {
                            if (TextUtils.isEmpty(homeNewIndexConfigBean.getResultInfo())) {
                                listener.onMessage(homeNewIndexConfigBean.getResult());
                            } else {
                                listener.onMessage(homeNewIndexConfigBean.getResultInfo());
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);

                // Sends code 0 with the localized timeout text; code 0 tells the presenter to show
                // the text unchanged.
                if (context != null) {
                    listener.onError14(0, context.getResources().getString(R.string.string_net_time_error));
                }
            }

            @Override
            public void onError(int e, String data) {
                super.onError(e, data);

                // No code or body is passed on; the presenter shows a fixed failure string.
                listener.onHttpFailure();
            }

            @Override
            public void onResponse(int error, String data) {
                super.onResponse(error, data);

                // Forwards the raw code and body; the presenter chooses between the body and a
                // message mapped from the code.
                listener.onError14(error, data);
            }
        });
    }

    /**
     * 加载首页配置
     */
    public void loadHomeIndex() {
        // Same flow as loadHomeStatistics, but the success signal is onIndexLoaded.
        AbsGateway.getInstance().findHomeIndexConfig(context, new ResultCallback<ResultDecode<HomeNewIndexConfigBean>>() {
            @Override
            public void onNoNetWork() {
                listener.onNetworkUnavailable();
            }

            @Override
            public void onResponse(ResultDecode<HomeNewIndexConfigBean> data) {
                super.onResponse(data);

                if (data != null && data.getCiphertext() != null) {
                    HomeNewIndexConfigBean homeIndexConfigBean = data.getCiphertext();

                    if (homeIndexConfigBean != null) {
                        if (TextUtils.equals(homeIndexConfigBean.getResult(), Constants.errorCode1001)) {
                            indexConfigItem = homeIndexConfigBean.getItem();
                            listener.onIndexLoaded();
                        } else {
                            if (TextUtils.isEmpty(homeIndexConfigBean.getResultInfo())) {
                                listener.onMessage(homeIndexConfigBean.getResult());
                            } else {
                                listener.onMessage(homeIndexConfigBean.getResultInfo());
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);

                if (context != null) {
                    listener.onError14(0, context.getResources().getString(R.string.string_net_time_error));
                }
            }

            @Override
            public void onError(int e, String data) {
                super.onError(e, data);

                listener.onHttpFailure();
            }

            @Override
            public void onResponse(int error, String data) {
                super.onResponse(error, data);

                listener.onError14(error, data);
            }
        });
    }

    /**
     * Outcome callbacks; the two loaded signals carry no data, so the receiver reads
     * getIndexConfigItem, while onMessage and onError14 carry text to show.
     */
    public interface LoadCallback {
        void onIndexLoaded();

        void onEnterpriseAuthenLoaded(EnterpriseAuthenBean.EnterpriseAuthenItem enterpriseAuthenItem);

        void onStatisticsLoaded();

        void onMessage(String msg);

        /**
         * Code 0 means data is ready-to-show text; a non-zero code comes with an optional response
         * body.
         */
        void onError14(int error, String data);

        void onHttpFailure();

        void onNetworkUnavailable();
    }
}
