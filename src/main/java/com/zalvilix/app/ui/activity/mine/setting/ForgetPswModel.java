/*
 * Issues the two gateway requests of the forgotten-password flow, SMS code request and password
 * reset, and turns each reply into a ForgetPswListener call. Each request gets its own
 * ForgetPswCallback, flagged with which request it serves, because the two requests succeed on
 * different result codes. onStart shows a loading dialog held in a shared field, and onFinish
 * dismisses it. setCallback must be called before any request completes, since the callbacks use
 * the listener without a null check.
 */
package com.zalvilix.app.ui.activity.mine.setting;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.HttpBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.framework.okHttp.ResultCallback;
import com.zalvilix.app.framework.okHttp.ResultDecode;
import com.zalvilix.app.framework.okHttp.gateway.AbsGateway;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.views.dialog.LoadingDialog;

public class ForgetPswModel {


    private Context context;

    /**
     * Holds the dialog of the most recently started request. dismissLoading nulls it after
     * dismissal.
     */
    private LoadingDialog loadingDialog;
    private ForgetPswListener callback;


    public ForgetPswModel(Context context) {
        this.context = context;
    }

    public void setCallback(ForgetPswListener callback) {
        this.callback = callback;
    }

    /**
     * Arguments go to the gateway in the order account, new password, SMS code, with no local
     * checks.
     */
    public void resetPassword(String accountNo,  String newPwd,String smsCode) {
        AbsGateway.getInstance().findForgetPswQuery(context,
                accountNo, newPwd, smsCode, new ForgetPswCallback(false));

    }

    public void requestValidateCode(String accountNo) {
        AbsGateway.getInstance().findForgetPswValidateCode(context,
                accountNo, new ForgetPswCallback(true));

    }

    public interface ForgetPswListener {

        void onCodeSent();

        void onResetSuccess();

        void onMessage(String message);

        void onRequestError(int code, String msg);

        void onNetworkError();
    }

    public class ForgetPswCallback extends ResultCallback<ResultDecode<HttpBean>> {

        /**
         * Selects which result code counts as success in onResponse.
         */
        boolean isValidateCode;

        public ForgetPswCallback(boolean isValidateCode) {
            this.isValidateCode = isValidateCode;
        }

        @Override
        public void onFailure(Exception e) {
            super.onFailure(e);
            callback.onRequestError(0, context.getResources().getString(R.string.string_net_time_error));
        }

        @Override
        public void onError(int errorCode, String message) {
            super.onError(errorCode, message);
            callback.onNetworkError();
        }

        @Override
        public void onResponse(ResultDecode<HttpBean> response) {
            super.onResponse(response);
            HttpBean resp = response.getCiphertext();
            if (resp != null && resp.getItem() != null) {
                if (isValidateCode && TextUtils.equals("2001", resp.getItem().getResult())) {
                    callback.onCodeSent();
                } else if (!isValidateCode && TextUtils.equals(Constants.errorCode1001,resp.getItem().getResult())) {
                    callback.onResetSuccess();
                } else if (TextUtils.isEmpty(resp.getItem().getResultInfo())) {
                    callback.onMessage(ErrorCodeUtils.httpErrorCode(resp.getItem().getResult()));
                } else {
                    callback.onMessage(resp.getItem().getResultInfo());
                }
            }

        }

        @Override
        public void onResponse(int responseCode, String message) {
            super.onResponse(responseCode, message);
            callback.onRequestError(responseCode, message);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            dismissLoading();
        }

        @Override
        public void onStart() {
            super.onStart();
            loadingDialog = new LoadingDialog(context,"");
            loadingDialog.showMessage();
        }
    }

    private void dismissLoading(){
        // The null check makes repeated calls harmless.
        if(loadingDialog != null ){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

}
