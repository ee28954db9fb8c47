/*
 * Fetches one page of verification items from the gateway for one of three lists and keeps the
 * result in verifyItems, which the presenter and fragment read back as the same list object. Each
 * load builds a ListResponseCallback that remembers whether the load is a refresh. A refresh
 * replaces the list; a load-more appends to it. Outcomes are reported through VerifyListCallback.
 * setCallback must run before any reply arrives, because the response paths call callback
 * directly.
 */
package com.zalvilix.app.ui.fragment.verify;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.VerifyFragBean;
import com.zalvilix.app.entity.VerifyFragBean.VerifyFragItem;
import com.zalvilix.app.framework.okHttp.ResultCallback;
import com.zalvilix.app.framework.okHttp.ResultDecode;
import com.zalvilix.app.framework.okHttp.gateway.AbsGateway;
import com.zalvilix.app.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class VerifyListLoader {

    private VerifyListCallback callback;
    private Context context;
    /**
     * Owned here and shared by reference. Callers change the same list that replies append to.
     */
    private List<VerifyFragItem> verifyItems;
    /**
     * Counts refreshes, so a load-more started before the latest refresh does not append to it.
     */
    private int refreshGeneration;

    public VerifyListLoader(Context context) {
        this.context = context;
    }

    public void setCallback(final VerifyListCallback callback) {
        this.callback = callback;
    }

    public List<VerifyFragItem> getVerifyItems() {
        return verifyItems;
    }

    public void setVerifyItems(List<VerifyFragItem> verifyItems) {
        this.verifyItems = verifyItems;
    }

    public void loadAllVerify(String pageIndex,String pageSize,boolean isRef){
        AbsGateway.getInstance().findAllVerifyList(context,pageIndex,pageSize,new ListResponseCallback(isRef));
    }

    public void loadAlreadyVerify(String pageIndex,String pageSize,boolean isRef){
        AbsGateway.getInstance().findVerifyAlreadyList(context,pageIndex,pageSize,new ListResponseCallback(isRef));
    }

    public void loadDoingVerify(String pageIndex,String pageSize,boolean isRef){
        AbsGateway.getInstance().findVerifyDoingList(context,pageIndex,pageSize,new ListResponseCallback(isRef));
    }

    /**
     * Exactly one of these methods is called for each reply: loaded, HTTP or network error, result
     * error, no network, empty, or gateway error code.
     */
    public interface VerifyListCallback {

        void onListLoaded();

        void onHttpError(int code, String message);

        void onResultError(String message);

        void onNoNetwork();

        void onEmpty();

        void onFailure9();
    }

    private class ListResponseCallback extends ResultCallback<ResultDecode<VerifyFragBean>> {
        private boolean refreshing;
        /**
         * The refresh count when this load was started.
         */
        private final int generation;

        /**
         * This runs synchronously inside each load method, so a refresh bumps the generation as
         * soon as it is requested. Example: a load-more starts at generation 1, then a refresh
         * makes it 2. The load-more reply sees 1 != 2 and skips the append, but it still reports
         * onListLoaded.
         */
        public ListResponseCallback(boolean isRef) {
            refreshing = isRef;
            if (isRef) {
                refreshGeneration++;
            }
            generation = refreshGeneration;
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onNoNetWork() {
            super.onNoNetWork();
            callback.onNoNetwork();
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onFailure(Exception e) {
            super.onFailure(e);
            // The timeout message goes out with code 0, which the presenter shows as is.
            if (context != null)
                callback.onHttpError(0, context.getResources().getString(R.string.string_net_time_error));
        }

        @Override
        public void onError(int errCode, String errInfo) {
            super.onError(errCode, errInfo);
            callback.onFailure9();
        }

        @Override
        public void onResponse(ResultDecode<VerifyFragBean> response) {
            super.onResponse(response);
            VerifyFragBean verifyFragBean=response.getCiphertext();
            if (verifyFragBean != null) {
                if (TextUtils.equals(verifyFragBean.getResult(), Constants.errorCode1001)) {
                    // The count arrives as a string and is compared with "0" as text.
                    if (!TextUtils.equals(verifyFragBean.getItemCount(), "0")) {
                        if(refreshing){
                            verifyItems = verifyFragBean.getItem();
                        }else if(generation == refreshGeneration){
                            verifyItems.addAll(verifyFragBean.getItem());
                        }
                        callback.onListLoaded();
                    } else {
                        // An empty first page clears the list and reports empty. An empty later
                        // page only reports loaded, so the current items stay.
                        if (refreshing) {
                            verifyItems = new ArrayList<>();
                            callback.onEmpty();
                        }else{
                            callback.onListLoaded();
                        }
                    }
                } else {
                    // When the server gives no result text, the result code itself is shown.
                    if (TextUtils.isEmpty(verifyFragBean.getResultInfo())) {
                        callback.onResultError(verifyFragBean.getResult());
                    } else {
                        callback.onResultError(verifyFragBean.getResultInfo());
                    }
                }
            } else {
                // A reply with no decoded body is reported as a data error with code 0.
                if (context != null)
                    callback.onHttpError(0, context.getResources().getString(R.string.string_data_error));
            }
        }

        /**
         * This overload carries only a code and text, which are passed on as an HTTP error.
         */
        @Override
        public void onResponse(int errCode, String errInfo) {
            super.onResponse(errCode, errInfo);
            callback.onHttpError(errCode, errInfo);
        }
    }
}
