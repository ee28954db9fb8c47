/*
 * Runs the search and urge-SMS requests through AbsGateway and turns each gateway callback into
 * one SearchListener call. A search callback keeps the reset flag it was started with, and either
 * replaces or extends the shared items list, which SearchController reads through getItems. The
 * urge request shows a LoadingDialog from onStart and closes it in onFinish through dismissDialog.
 * setListener must be called before any request returns, because every callback calls the listener
 * without checking it.
 */
package com.zalvilix.app.ui.activity.search;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.entity.HttpBean;
import com.zalvilix.app.entity.SearchBean;
import com.zalvilix.app.entity.SearchItem;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.framework.okHttp.ResultCallback;
import com.zalvilix.app.framework.okHttp.ResultDecode;
import com.zalvilix.app.framework.okHttp.gateway.AbsGateway;
import com.zalvilix.app.views.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class SearchPresenter {
    private Context context;
    private LoadingDialog dialog;

    private SearchListener listener;
    /**
     * Null until a search response assigns it; later pages are appended to it.
     */
    private List<SearchItem> items;

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    public SearchPresenter(Context context){
        this.context = context;
    }

    public List<SearchItem> getItems() {
        return items;
    }

    /**
     * Clears the field too, so a second call does nothing.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }


    /**
     * isExpansion picks findVerifySearch over findVerifyInSearch; both get a callback built with
     * resetBaseList as its reload flag.
     */
    public void searchVerify(String searchContent, String verifyCode, String pageIndex, boolean resetBaseList, boolean isExpansion){
        if (isExpansion) {
            AbsGateway.getInstance().findVerifySearch(context, searchContent, verifyCode, pageIndex, new SearchCallback(resetBaseList));
        } else {
            AbsGateway.getInstance().findVerifyInSearch(context, searchContent, verifyCode, pageIndex, new SearchCallback(resetBaseList));
        }
    }

    private class SearchCallback extends ResultCallback {
        private boolean reload;

        public SearchCallback(boolean reload) {
            this.reload = reload;
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onResponse(Object response) {
            handleSearchResult((ResultDecode<SearchBean>)response);
        }

        /**
         * Items change only when the bean's result equals Constants.errorCode1001; any other
         * result leaves them as they are and sends onVerifyFailed.
         */
        public void handleSearchResult(ResultDecode<SearchBean> response) {
            super.onResponse(response);
            SearchBean bean = response.getCiphertext();
            if (bean!=null) {
                if (TextUtils.equals(bean.getResult(), Constants.errorCode1001)) {
                        //成功执行操作
                        if (!TextUtils.equals(bean.getItemCount(), "0")) {
                            // A count other than the text "0" means rows came back: a reload
                            // replaces the list, while a later page is appended to it.
                            if (reload) {
                                items = bean.getItem();
                            } else {
                                items.addAll(bean.getItem());
                            }
                            listener.onResultsLoaded();
                        } else {
                            //查询的结果为空
                            if (reload) {
                                // An empty first page still resets the list to empty before
                                // telling the view; an empty later page keeps the rows already
                                // shown and reports onResultsLoaded.
                                items = new ArrayList<>();
                                listener.onResultsEmpty();
                            }else{
                                listener.onResultsLoaded();
                            }
                        }
                } else {
                    //有错误执行的回调
                    if (TextUtils.isEmpty(bean.getResultInfo())) {
                        // Without resultInfo, the message comes from ErrorCodeUtils for the result
                        // code.
                        listener.onVerifyFailed(ErrorCodeUtils.httpErrorCode(bean.getResult()));
                    } else {
                        listener.onVerifyFailed(bean.getResultInfo());
                    }
                }
            } else {
                // A missing body is reported with code 0, so the controller shows this text as it
                // is.
                listener.onFailure6(0, context.getResources().getString(R.string.string_data_error));
            }
        }

        @Override
        public void onResponse(int status, String response) {
            super.onResponse(status, response);
            // The raw status and body go to onFailure6, where a status other than 0 or 1 with an
            // empty body gets ErrorCodeUtils' text.
            listener.onFailure6(status, response);
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }


        // **** 特殊错误类型  ******
        @Override
        public void onNoNetWork() {
            super.onNoNetWork();
            //无网络
            listener.onNoNetwork();
        }

        @Override
        public void onFailure(Exception e) {
            super.onFailure(e);
            //链接超时、链接错误等
            listener.onFailure6(0, context.getResources().getString(R.string.string_net_time_error));
        }

        @Override
        public void onError(int error, String message) {
            super.onError(error, message);
            //错误信息
            listener.onRequestError();
        }

    }

    public void sendUrgeSms(String verifyCode) {
        // 1 is the only codeType passed here, and it is the value that lets a matching reply
        // trigger onUrgeSent.
        AbsGateway.getInstance().findSendUrgeVerifySms(context, verifyCode, new UrgeSmsCallback(1));
    }


    private class UrgeSmsCallback extends ResultCallback {
        private int codeType;


        @Override
        public void onResponse(Object response) {
            handleUrgeResult((ResultDecode<HttpBean>)response);
        }

        public UrgeSmsCallback(int codeType) {
            this.codeType = codeType;
        }

        @Override
        public void onStart() {
            super.onStart();
            // Stored in the shared field so that onFinish can close it through dismissDialog.
            dialog = new LoadingDialog(context, "");
            dialog.showMessage();
        }

        public void handleUrgeResult(ResultDecode<HttpBean> response) {
            super.onResponse(response);
            HttpBean bean = response.getCiphertext();

            // A reply without a bean, an item or a non-empty result makes no listener call; only
            // the dialog is closed in onFinish.
            if (bean!=null && bean.getItem()!=null && !TextUtils.isEmpty(bean.getItem().getResult())) {
                // The reply's result is compared with Constants.errorCode2001, whereas the search
                // compares with errorCode1001.
                if (TextUtils.equals(bean.getItem().getResult(), Constants.errorCode2001)) {
                    //成功执行操作
                    if (codeType==1) {
                        listener.onUrgeSent();
                    }
                } else {
                    //有错误执行的回调
                    if (bean != null && bean.getItem() != null) {
                        if (TextUtils.isEmpty(bean.getItem().getResultInfo())) {
                            // dismiss is false, so the controller only shows the toast and does
                            // not call showLoading.
                            listener.onErrorMessage(ErrorCodeUtils.httpErrorCode(bean.getItem().getResult()), false);
                        } else {
                            listener.onErrorMessage(bean.getItem().getResultInfo(), false);
                        }
                    }
                }
            }
        }

        @Override
        public void onResponse(int status, String response) {
            super.onResponse(status, response);
            listener.onFailure6(status, response);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Closes the loading dialog opened in onStart.
            dismissDialog();
        }


        // **** 特殊错误类型  ******
        @Override
        public void onNoNetWork() {
            super.onNoNetWork();
            //无网络
            listener.onNoNetwork();
        }

        @Override
        public void onFailure(Exception e) {
            super.onFailure(e);
            //失败断网等等
            listener.onFailure6(0, context.getResources().getString(R.string.string_net_time_error));
        }

        @Override
        public void onError(int error, String message) {
            super.onError(error, message);
            //错误信息
            listener.onRequestError();
        }

    }


    /**
     * Callbacks from the presenter to SearchController, one per outcome; onFailure6 carries a code
     * so the controller can choose between the given message and ErrorCodeUtils' text.
     */
    public interface SearchListener {
        void onResultsLoaded();

        void onResultsEmpty();

        void onUrgeSent();

        void onNoNetwork();

        void onErrorMessage(String msg, boolean dismiss);

        void onVerifyFailed(String msg);

        void onFailure6(int code, String msg);

        void onRequestError();
    }
}
