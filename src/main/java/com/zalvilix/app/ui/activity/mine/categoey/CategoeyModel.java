/*
 * Fetches the industry/category tree through AbsGateway and flattens it into one display list. For
 * each industry, a title item with the industry name is added, followed by that industry's
 * categories. A loading dialog is created when the request starts and dismissed when it finishes.
 * Results go to the CategoeyModelCallback as loaded, no network, request error, server message or
 * failure with a code.
 */
package com.zalvilix.app.ui.activity.mine.categoey;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.CategoryBean;
import com.zalvilix.app.entity.CategoryHttpBean;
import com.zalvilix.app.entity.CategoryHttpItemBean;
import com.zalvilix.app.entity.CategoryItemBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.framework.okHttp.ResultCallback;
import com.zalvilix.app.framework.okHttp.ResultDecode;
import com.zalvilix.app.framework.okHttp.gateway.AbsGateway;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.views.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 体系model
 */

public class CategoeyModel {
    private CategoeyModelCallback listener;
    private LoadingDialog loadingDialog;
    private Context context;
    /**
     * The raw industry list from the last successful response; each parse replaces it.
     */
    private List<CategoryBean> industries; // 体系列表
    /**
     * The flattened list that getItems hands out as the same instance. loadCategories appends to
     * it, and nothing in this class clears it.
     */
    private List<CategoryItemBean> items; // 可用的体系列表

    public interface CategoeyModelCallback {

        /**
         * 体系加载完毕
         */
        void onCategoriesLoaded();

        /**
         * 网络不可用
         */
        void onNoNetwork();

        /**
         * 请求失败
         */
        void onRequestError();

        /**
         * 操作失败
         */
        void onLoadMessage(String message);

        /**
         * 请求错误
         */
        void onLoadFailed(int errorCode, String message);

    }

    public CategoeyModel(Context context, CategoeyModelCallback listener) {
        this.context = context;
        this.listener = listener;
        industries = new ArrayList<>();
        items = new ArrayList<>();
    }

    /**
     * 获取体系列表
     */
    public List<CategoryItemBean> getItems() {
        return items;
    }


    /**
     * 取消加载动画
     */
    public void dismissLoading() {
        // The field is nulled after dismissing, so repeated calls do nothing and onStart builds a
        // fresh dialog next time.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    /**
     * 获取体系列表
     *
     */
    public void loadCategories() {
        AbsGateway.getInstance().findIndustryCategoey(context, new ResultCallback() {
            @Override
            public void onResponse(Object response) {
                // Unchecked cast: the gateway is expected to deliver a ResultDecode of
                // CategoryHttpBean here.
                parseIndustries((ResultDecode<CategoryHttpBean>) response);
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                // Failures report code 0, so the presenter shows this network-timeout text as
                // given.
                listener.onLoadFailed(0, context.getResources().getString(R.string.string_net_time_error));
            }

            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                listener.onNoNetwork();
            }

            @Override
            public void onError(int errorCode, String message) {
                super.onError(errorCode, message);
                listener.onRequestError();
            }

            /**
             * 解析解密报文
             */
            public void parseIndustries(ResultDecode<CategoryHttpBean> decode) {
                super.onResponse(decode);
                CategoryHttpBean result = decode.getCiphertext();
                if (result != null) {
                    // Success needs the result to equal Constants.errorCode1001 and a non-null
                    // item. Otherwise resultInfo is shown, or the ErrorCodeUtils text for the
                    // result when resultInfo is empty. A null decoded body triggers no callback.
                    if (TextUtils.equals(result.getResult(), Constants.errorCode1001)
                            && result.getItem() != null) {
                        CategoryHttpItemBean item = result.getItem();
                        industries = item.getIndustry();
                        if (industries != null && industries.size() > 0) {
                            // For example, industries A with 3 categories and B with 2 give 7
                            // items: title A, 3 categories, title B, 2 categories.
                            for (int i = 0; i < industries.size(); i++) {
                                CategoryItemBean titleItem = new CategoryItemBean();
                                titleItem.setIndustryName(industries.get(i).getIndustryName());
                                titleItem.setTitle(true);
                                items.add(titleItem);
                                items.addAll(industries.get(i).getCategory());
                            }
                            listener.onCategoriesLoaded();
                        } else {
                            // An empty or null industry list is treated as a failure with code 0
                            // and the timeout text.
                            listener.onLoadFailed(0, context.getResources().getString(R.string.string_net_time_error));
                        }
                    } else if (TextUtils.isEmpty(result.getResultInfo())) {
                        listener.onLoadMessage(ErrorCodeUtils.httpErrorCode(result.getResult()));
                    } else {
                        listener.onLoadMessage(result.getResultInfo());
                    }
                }
            }

            @Override
            public void onResponse(int errorCode, String message) {
                super.onResponse(errorCode, message);
                listener.onLoadFailed(errorCode, message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }

            @Override
            public void onStart() {
                // Does not call super.onStart; it only builds the dialog, with an empty message.
                loadingDialog = new LoadingDialog(context, "");
            }
        });
    }


}
