/*
 * Runs the network requests behind the payment-password screen through AbsGateway: setting the
 * password, sending an SMS code, and verifying a phone with that code. Each request gets a
 * ResultCallback that decodes the reply and reports one outcome to the SetPayPwdCallback, so
 * setCallback must be called before any request. All requests share the loadingDialog field: each
 * start closes any dialog still showing and opens a new one, and each finish closes and clears it.
 */
package com.zalvilix.app.ui.activity.pay.paysetpwd;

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

public class SetPayPwdModel {
    private Context context;

    /**
     * Must be set before a request, because every handler calls it directly.
     */
    private SetPayPwdCallback callback;
    private LoadingDialog loadingDialog;

    public SetPayPwdModel(Context context) {
        this.context = context;
    }


    public void setCallback(SetPayPwdCallback callback) {
        this.callback = callback;
    }

    /**
     * Decoded replies arrive in onResponse(Object) and go to handleResult. A transport failure
     * reports code 0 with the network-timeout text, which the presenter shows as it is, and
     * onError reports a generic network error.
     */
    public void setPayPwd(String password){
        AbsGateway.getInstance().findSetPayPwd(context, password, new ResultCallback() {
            @Override
            public void onResponse(Object o) {
                handleResult((ResultDecode<HttpBean>) o);
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                callback.onResultError(0, context.getResources().getString(R.string.string_net_time_error));
            }

            @Override
            public void onError(int requestCode, String error) {
                super.onError(requestCode, error);
                callback.onNetworkError();
            }

            public void handleResult(ResultDecode<HttpBean> obj) {
                super.onResponse(obj);
                HttpBean bean = obj.getCiphertext();
                // A reply with no bean or no item is dropped without any callback.
                if (bean != null && bean.getItem() != null) {
                    // It counts as success only when the result code equals
                    // Constants.errorCode1001. Otherwise the server's resultInfo is shown, or,
                    // when that is empty, the text ErrorCodeUtils maps from the result code.
                    if (TextUtils.equals(bean.getItem().getResult(), Constants.errorCode1001)) {
                        callback.onPwdSetSuccess();
                    } else if(TextUtils.isEmpty(bean.getItem().getResultInfo())){
                        callback.onErrorMessage(ErrorCodeUtils.httpErrorCode(bean.getItem().getResult()));
                    }else {
                        callback.onErrorMessage(bean.getItem().getResultInfo());
                    }
                }
            }

            @Override
            public void onResponse(int requestCode, String response) {
                super.onResponse(requestCode, response);
                // This overload carries a request code and raw text. The presenter shows the text,
                // or a mapped message when the code is non-zero and the text is empty.
                callback.onResultError(requestCode, response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // Closing any dialog still showing first keeps only one on screen when requests
                // overlap.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                loadingDialog = new LoadingDialog(context, "");
                loadingDialog.showMessage();
            }
        });
    }


    /**
     * Handles both SMS requests; isSendSms decides which success code counts, so one class serves
     * both sending and verifying.
     */
    public class SmsCallback extends ResultCallback {
        boolean isSendSms;

        public SmsCallback(boolean isSendSms) {
            this.isSendSms = isSendSms;
        }

        @Override
        public void onResponse(Object o) {
            handleResult((ResultDecode<HttpBean>) o);
        }

        @Override
        public void onFailure(Exception e) {
            super.onFailure(e);
            callback.onResultError(0, context.getResources().getString(R.string.string_net_time_error));
        }

        @Override
        public void onError(int requestCode, String error) {
            super.onError(requestCode, error);
            callback.onNetworkError();
        }

        public void handleResult(ResultDecode<HttpBean> obj) {
            super.onResponse(obj);
            HttpBean bean = obj.getCiphertext();

            if (bean != null && bean.getItem() != null) {
                // Example: sendSms passes true, so a result of "2001" calls onSmsSent.
                // verifyMobile passes false, so only Constants.errorCode1001 calls onVerifyPassed,
                // and every other result falls through to the error message.
                if (isSendSms && TextUtils.equals("2001", bean.getItem().getResult())) {
                    callback.onSmsSent();
                } else if (!isSendSms && TextUtils.equals(Constants.errorCode1001, bean.getItem().getResult())) {
                    callback.onVerifyPassed();
                } else if(TextUtils.isEmpty(bean.getItem().getResultInfo())){
                    callback.onErrorMessage(ErrorCodeUtils.httpErrorCode(bean.getItem().getResult()));
                }else {
                    callback.onErrorMessage(bean.getItem().getResultInfo());
                }
            }
        }

        @Override
        public void onResponse(int requestCode, String response) {
            super.onResponse(requestCode, response);
            callback.onResultError(requestCode, response);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            loadingDialog = new LoadingDialog(context, "");
            loadingDialog.showMessage();
        }
    }

    /**
     * Builds a callback with isSendSms true. SetPayPwdPresenter.sendVerifySms checks the number
     * before it calls this.
     */
    public void sendSms(String telephone) {
         /* 短信验证 */
        AbsGateway.getInstance().findEnterpriseSendSMS(context, telephone, new SmsCallback(true));
    }

    /**
     * Builds a callback with isSendSms false, so success is judged by Constants.errorCode1001 and
     * reported as onVerifyPassed.
     */
    public void verifyMobile(String telephone, String verifyCode) {
         /* 验证效验 */
        AbsGateway.getInstance().findEnterpriseVerifyMobile(context, telephone, verifyCode, new SmsCallback(false));
    }

    /**
     * Outcomes the model reports. SetPayPwdPresenter implements this and forwards them to the view
     * as calls or messages.
     */
    public interface SetPayPwdCallback {
        void onVerifyPassed();

        void onResultError(int requestCode, String message);

        void onErrorMessage(String message);

        void onPwdSetSuccess();

        void onSmsSent();

        void onNetworkError();
    }
}
