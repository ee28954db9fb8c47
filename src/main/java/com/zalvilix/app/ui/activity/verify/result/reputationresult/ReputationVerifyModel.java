/*
 * Fetches a reputation verification result from the gateway and reports the outcome to a
 * ReputationVerifyCallback. Either load method sends a request through AbsGateway with a new
 * ReputationVerifyResultCallback. That callback shows a LoadingDialog on start and dismisses it on
 * finish. On a successful decode it stores the bad-verify result in item before calling onLoaded,
 * so readers call getItem only after that signal. setCallback must be called before any response
 * arrives, because every branch of the inner callback calls it without a null check.
 */
package com.zalvilix.app.ui.activity.verify.result.reputationresult;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.entity.ReputationVerifyBean;
import com.zalvilix.app.entity.ReputationVerifyItemBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.framework.okHttp.ResultCallback;
import com.zalvilix.app.framework.okHttp.ResultDecode;
import com.zalvilix.app.framework.okHttp.gateway.AbsGateway;
import com.zalvilix.app.views.dialog.LoadingDialog;

public class ReputationVerifyModel {

    private Context context;
    /**
     * Shared by onStart, which creates and shows it, and dismissDialog, which closes it and clears
     * the reference.
     */
    private LoadingDialog dialog;

    /**
     * Null until the first successful response; a failed response leaves any earlier value in
     * place.
     */
    private ReputationVerifyItemBean item;

    private ReputationVerifyCallback callback;

    public ReputationVerifyItemBean getItem() {
        return item;
    }

    public ReputationVerifyModel(Context context) {
        this.context = context;
    }

    public void setCallback(ReputationVerifyCallback callback) {
        this.callback = callback;
    }

    //dialog dismiss
    private void dismissDialog(){
        if (dialog != null){
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Looks up by certificate number; both load methods share one response handler and differ only
     * in which gateway call they make.
     */
    public void loadMyResult(String certificateNumber){
        AbsGateway.getInstance().findMyReputationResultInfo(context, certificateNumber, new ReputationVerifyResultCallback());
    }

    public void loadVerifyResult(String orderCode){
        AbsGateway.getInstance().findReputationVerifyResult(context, orderCode, new ReputationVerifyResultCallback());
    }

    /**
     * 实现回调接口
     **/
    private class ReputationVerifyResultCallback extends ResultCallback {

        @Override
        public void onResponse(Object o) {
            // The untyped response is cast to ResultDecode so the typed handler can read the
            // decoded bean.
            handleDecode((ResultDecode) o);
        }

        @Override
        public void onFailure(Exception e) {
            super.onFailure(e);
            // Code 0 marks this local failure, and the fixed network-timeout text is what the
            // presenter shows for it.
            callback.onFailure(0, context.getResources().getString(R.string.string_net_time_error));
        }

        @Override
        public void onNoNetWork() {
            super.onNoNetWork();
            callback.onNoNetwork();
        }

        @Override
        public void onError(int code, String msg) {
            super.onError(code, msg);
            callback.onError();
        }

        /**
         * Success needs a bean, its item and badVerifyResult all present, and result equal to
         * Constants.errorCode1001. Otherwise item keeps its previous value; with no bean onError is
         * called, else a message is sent, preferring resultInfo over the text mapped from the result code.
         */
        public void handleDecode(ResultDecode<ReputationVerifyBean> result) {
            super.onResponse(result);
            ReputationVerifyBean bean = result.getCiphertext();
            if (bean != null && bean.getItem() != null && bean.getItem().getBadVerifyResult() != null && TextUtils.equals(bean.getResult(), Constants.errorCode1001)){
                item = bean.getItem().getBadVerifyResult();
                callback.onLoaded();
            } else {
                if (bean == null) {
                    callback.onError();
                } else if (TextUtils.isEmpty(bean.getResultInfo())){
                    callback.onMessage(ErrorCodeUtils.httpErrorCode(bean.getResult()));
                } else {
                    callback.onMessage(bean.getResultInfo());
                }
            }
        }

        @Override
        public void onResponse(int code, String msg) {
            super.onResponse(code, msg);
            callback.onFailure(code, msg);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            dismissDialog();
        }

        @Override
        public void onStart() {
            super.onStart();
            // An empty string is passed as the message, so the dialog appears without custom text.
            dialog = new LoadingDialog(context, "");
            dialog.showMessage();
        }
    }

    /**
     * 结果回调接口
     **/
    public interface ReputationVerifyCallback {

        void onLoaded();

        void onNoNetwork();

        void onMessage(String toast);

        void onFailure(int code, String msg);

        void onError();
    }
}
