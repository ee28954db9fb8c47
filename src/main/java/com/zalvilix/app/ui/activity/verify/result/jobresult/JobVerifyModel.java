/*
 * Fetches a work verification result through the gateway, either by order code or by a work record
 * id, and reports the outcome to one registered callback. Each load creates a new inner callback.
 * It shows a loading dialog on start and dismisses it on finish, and when the response carries the
 * success code it replaces the shared list with the work array before signalling onLoaded.
 * setCallback must be called before loading, since each outcome handler calls the callback without
 * a null check.
 */
package com.zalvilix.app.ui.activity.verify.result.jobresult;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.JobVerifyItemBean;
import com.zalvilix.app.entity.JobVerifyResultBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.framework.okHttp.ResultCallback;
import com.zalvilix.app.framework.okHttp.ResultDecode;
import com.zalvilix.app.framework.okHttp.gateway.AbsGateway;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.views.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class JobVerifyModel {

    /**
     * Refers to a dialog only between a request's onStart and onFinish.
     */
    private LoadingDialog loadingDialog;
    private Context context;
    /**
     * Empty until the first successful load, then replaced by the response's work array instead of
     * being merged with it.
     */
    private List<JobVerifyItemBean> items;
    private JobVerifyCallback callback;

    public List<JobVerifyItemBean> getItems(){
        return items;
    }

    public JobVerifyModel(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public void setCallback(JobVerifyCallback callback) {
        this.callback = callback;
    }

    /**
     * Clearing the field after dismissing makes repeated finishes harmless.
     */
    private void dismissLoading(){
        if (loadingDialog != null){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 查询我的认证列表
     * @param workUuid
     */
    public void loadMyResult(String workUuid){
        AbsGateway.getInstance().findMyJobResultInfo(context, workUuid, new VerifyResultCallback());
    }

    /**
     * 获取验证结果列表
     * @param orderCode
     */
    public void loadVerifyResult(String orderCode){
        AbsGateway.getInstance().findJobVerifyResult(context, orderCode, new VerifyResultCallback());
    }

    /**
     * Per-request adapter from gateway hooks to the model callback. It writes the model's shared
     * dialog and items fields.
     */
    private class VerifyResultCallback extends ResultCallback<ResultDecode<JobVerifyResultBean>>{

        @Override
        public void onResponse(ResultDecode<JobVerifyResultBean> response) {
            handleDecode(response);
        }

        @Override
        public void onNoNetWork() {
            super.onNoNetWork();
            callback.onNoNetwork();
        }

        @Override
        public void onFailure(Exception e) {
            super.onFailure(e);
            // Status 0 marks a transport failure, and the presenter shows the timeout text as it
            // is.
            callback.onRequestError(0, context.getResources().getString(R.string.string_net_time_error));
        }

        @Override
        public void onError(int errorCode, String msg) {
            super.onError(errorCode, msg);
            // Gateway errors drop their code and message and use the generic failure path.
            callback.onRequestFailed();
        }

        private void handleDecode(ResultDecode<JobVerifyResultBean> response) {
            // Base response handling runs before the payload is read.
            super.onResponse(response);
            JobVerifyResultBean data = response.getCiphertext();
            // Success needs non-null data, a non-null item and a result equal to errorCode1001.
            // For example, a matching result with a null item falls through to the error-message
            // branches.
            if (data != null && data.getItem() != null && TextUtils.equals(data.getResult(), Constants.errorCode1001)){
                items = data.getItem().getWorkArray();
                callback.onLoaded();
            }else{
                if (data == null){
                    callback.onRequestFailed();
                }else if (TextUtils.isEmpty(data.getResultInfo())){
                    // Without resultInfo, the message is derived from the result code through
                    // ErrorCodeUtils.
                    callback.onErrorMessage(ErrorCodeUtils.httpErrorCode(data.getResult()));
                }else{
                    callback.onErrorMessage(data.getResultInfo());
                }
            }
        }

        @Override
        public void onResponse(int statusCode, String responseString) {
            super.onResponse(statusCode, responseString);
            // The status and raw body are forwarded, and the presenter decides which text to show.
            callback.onRequestError(statusCode, responseString);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Dismisses the dialog once any outcome handler has run.
            dismissLoading();
        }

        @Override
        public void onStart() {
            super.onStart();
            // Each request start creates a fresh dialog with an empty message.
            loadingDialog = new LoadingDialog(context, "");
            loadingDialog.showMessage();
        }
    }

    /**
     * Outcome hooks called by the model's request callback. A status of 0 in onRequestError
     * signals a transport failure.
     */
    public interface JobVerifyCallback{

        /**
         * 无网络
         */
        void onNoNetwork();

        /**
         * 请求失败
         */
        void onRequestFailed();

        /**
         * 有错误信息
         * @param msg
         */
        void onErrorMessage(String msg);

        /**
         * 错误信息
         * @param status
         * @param errorMsg
         */
        void onRequestError(int status, String errorMsg);

        /**
         * 请求成功
         */
        void onLoaded();
    }
}
