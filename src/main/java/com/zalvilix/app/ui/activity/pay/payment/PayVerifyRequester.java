/*
 * Sends the payment requests through the AbsGateway singleton: the graduate check, the
 * pay-password status check, pre-order creation and pay-order creation. Each decoded response is
 * turned into calls on the single VerifyListener. Results arrive through ResultCallback
 * subclasses, so setListener must run before any reply comes back, because every result path uses
 * listener without a null check. The graduate, pre-order and pay-order callbacks share the
 * loadingDialog field. They show it from onStart and dismiss it from onFinish, so at most one
 * loading dialog exists at a time.
 */
package com.zalvilix.app.ui.activity.pay.payment;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.entity.CheckGraduateBean;
import com.zalvilix.app.entity.HttpBean;
import com.zalvilix.app.entity.VerifyPreOrderBean;
import com.zalvilix.app.framework.okHttp.ResultCallback;
import com.zalvilix.app.framework.okHttp.ResultDecode;
import com.zalvilix.app.framework.okHttp.gateway.AbsGateway;
import com.zalvilix.app.views.dialog.LoadingDialog;

/**
 * 校验用户信息、查询支付密码状态、生成预订单与交易单的请求执行逻辑类。
 *
 */
public class PayVerifyRequester {

    /**
     * Shared by three request types and null whenever no loading dialog is tracked, so
     * dismissLoading can run repeatedly without touching an old dialog.
     */
    private LoadingDialog loadingDialog;
    private Context context;
    /**
     * Receives every result, and no callback checks it for null.
     */
    private VerifyListener listener;

    /**
     * The context is used to issue requests, build loading dialogs and read the error strings
     * passed to the listener.
     */
    public PayVerifyRequester(Context context) {
        this.context = context;
    }

    public void setListener(VerifyListener listener) {
        this.listener = listener;
    }

    public interface VerifyListener {
        //预订单创建成功
        void onPreOrderReady(VerifyPreOrderBean.VerifyPreOrderItem preOrder);
        //返回账户余额
        void onBalanceLoaded(String balance);
        //预订单或交易单创建失败
        void onVerifyFailed(String code, String message);
        //支付密码设置状态
        void onPayPwdStatus(String status);
        //处于毕业期非求职者
        void onGraduateChecked(boolean banExpire, boolean banPurchase, String tip);
        //未返回结果或请求网络失败
        void onNoData();
        //交易单生成成功
        void onPayPwdRequired();
        //请求失败，显示错误信息
        void onErrorMessage(String message);
        //请求失败，返回提示信息
        void onResultInfo(String resultInfo);
    }

    /*
    点击购买等付费服务时，执行生成预订单的HTTP请求。
    @param json:请求实体。
     */
    public void verifyPreOrder(String json, String paySource, String payCode) {
        // PreOrderCallback handles the reply and also shows the loading dialog while the request
        // runs.
        AbsGateway.getInstance().findPreOrderVerify(context, json, paySource, payCode, new PreOrderCallback());
    }

    /*
    输入支付密码后，执行生成交易单的HTTP请求。
     */
    public void verifyPayOrder(String venderId, String preOrderCode, String paySource, String payPwd) {
        // PayOrderCallback handles the reply and shows the loading dialog while the request runs.
        AbsGateway.getInstance().findPayOrderVerify(context, venderId, preOrderCode, paySource, payPwd, new PayOrderCallback());
    }


    /**
     * 校验支付密码是否存在
     */
    public void checkPayPwdStatus() {
        // There is no onStart override, so this check runs without a loading dialog and leaves any
        // dialog from another request in place.
        AbsGateway.getInstance().findGetPayPwdStatus(context, new ResultCallback() {
            @Override
            public void onResponse(Object response) {
                ResultDecode<HttpBean> result = (ResultDecode<HttpBean>) response;
                handlePayPwdStatusResult(result);
            }

            @Override
            public void onNoNetWork() {
                //无网时对界面没有任何影响
            }

            // A missing body or item returns without any listener call. A result of "4003" reports
            // status "1", and any other result, null included, reports "0".
            public void handlePayPwdStatusResult(ResultDecode<HttpBean> result) {
                super.onResponse(result);
                HttpBean httpBean = result.getCiphertext();
                if (httpBean == null) {
                    return;
                }

                if (httpBean.getItem() == null) {
                    return;
                }

                if (TextUtils.equals(httpBean.getItem().getResult(), "4003")) {
                    listener.onPayPwdStatus("1");
                } else {
                    listener.onPayPwdStatus("0");
                }
            }
        });
    }

    /**
     * Clearing the field after dismissal means a later onStart or onFinish finds null and does not
     * dismiss the same dialog again.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 校验求职者是否过了毕业期并且是否求职者。
     *
     * @param currentUser :求职者用户Id
     * @param officialId :招聘者企业id
     */
    public void checkGraduate2(String currentUser, String officialId) {
        // Failure and no-network both call onErrorMessage(""), which the presenter turns into the
        // generic pay-failure toast followed by onPayCancel.
        AbsGateway.getInstance().checkGraduate(context, currentUser, officialId, new ResultCallback() {
            @Override
            public void onResponse(Object response) {
                ResultDecode<CheckGraduateBean> result = (ResultDecode<CheckGraduateBean>) response;
                handleGraduateResult(result);
            }

            @Override
            public void onFailure(Exception exception) {
                super.onFailure(exception);
                listener.onErrorMessage("");
            }

            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                listener.onErrorMessage("");
            }

            // A null body reports onNoData. A result equal to Constants.errorCode1001 reports both
            // flags, each true only when its field is exactly "1": isAlert "1" gives true, while
            // "0" or null gives false. Any other result makes no listener call.
            public void handleGraduateResult(ResultDecode<CheckGraduateBean> result) {
                super.onResponse(result);
                CheckGraduateBean graduateBean = result.getCiphertext();
                if (graduateBean == null) {
                    listener.onNoData();
                } else if (graduateBean.getResult().equals(Constants.errorCode1001)) {
                    boolean banForExpire = "1".equals(graduateBean.getIsAlert());
                    boolean banForPurchase = "1".equals(graduateBean.getIsOrder());
                    listener.onGraduateChecked(banForExpire, banForPurchase, graduateBean.getMessage());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }

            // An existing dialog is dismissed before the new one is stored, so a visible dialog is
            // never left without a reference.
            @Override
            public void onStart() {
                super.onStart();
                dismissLoading();
                loadingDialog = new LoadingDialog(context, "");
                loadingDialog.showMessage();
            }
        });
    }

    /**
     * Maps the pre-order reply onto the listener. Success goes to onPreOrderReady, the
     * errorCode4001 result to onBalanceLoaded, and other codes to onVerifyFailed or onResultInfo.
     * Transport failures go to onVerifyFailed with code "0" or to onNoData.
     */
    private class PreOrderCallback extends ResultCallback {
        public PreOrderCallback() {
        }

        @Override
        public void onFailure(Exception exception) {
            super.onFailure(exception);
            // Code "0" makes the presenter show the message as is rather than look up a text for
            // the code.
            listener.onVerifyFailed("0",context.getResources().getString(R.string.string_net_time_error));
        }

        @Override
        public void onResponse(Object response) {
            ResultDecode<VerifyPreOrderBean> result = (ResultDecode<VerifyPreOrderBean>) response;
            handlePreOrderResult(result);
        }

        @Override
        public void onError(int errorCode, String message) {
            super.onError(errorCode, message);
            listener.onNoData();
        }

        /**
         * Branches are tried in order: errorCode1001, then errorCode4001, then any other non-empty
         * result. Prefixing "" turns a null result into the text "null", which is never empty and
         * so takes the last branch. For example, a null result with empty resultInfo calls
         * onVerifyFailed("null", "").
         */
        public void handlePreOrderResult(ResultDecode<VerifyPreOrderBean> result) {
            super.onResponse(result);
            VerifyPreOrderBean preOrderBean = result.getCiphertext();
            if (preOrderBean != null) {
                if (preOrderBean.getItem() != null) {
                    if(!TextUtils.isEmpty(""+preOrderBean.getItem().getResult())
                            && TextUtils.equals(""+preOrderBean.getItem().getResult(), Constants.errorCode1001)){
                        listener.onPreOrderReady(preOrderBean.getItem());
                    }else if(!TextUtils.isEmpty(""+preOrderBean.getItem().getResult())
                            && TextUtils.equals(""+preOrderBean.getItem().getResult(), Constants.errorCode4001)){
                        listener.onBalanceLoaded(preOrderBean.getItem().getAccountBalance());
                    }else if(!TextUtils.isEmpty(""+preOrderBean.getItem().getResult())
                            && !TextUtils.equals(""+preOrderBean.getItem().getResult(), Constants.errorCode1001)){
                        // With no resultInfo only the code is passed, so the presenter builds the
                        // text from that code and the verification type name.
                        if(TextUtils.isEmpty(preOrderBean.getItem().getResultInfo())){
                            listener.onVerifyFailed(""+preOrderBean.getItem().getResult(),"");
                        }else{
                            listener.onResultInfo(preOrderBean.getItem().getResultInfo());
                        }
                    }
                } else {
                    // A body without an item is reported like a missing body: code "0" plus the
                    // generic data error string.
                    listener.onVerifyFailed("0",context.getResources().getString(R.string.string_data_error));
                }
            } else {
                listener.onVerifyFailed("0",context.getResources().getString(R.string.string_data_error));
            }
        }

        /**
         * The numeric status becomes the code string, so 500 becomes "500". With an empty message,
         * the presenter derives the text from that code.
         */
        @Override
        public void onResponse(int statusCode, String message) {
            super.onResponse(statusCode, message);
            listener.onVerifyFailed(""+statusCode,message);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            dismissLoading();
        }

        @Override
        public void onStart() {
            super.onStart();
            dismissLoading();
            loadingDialog = new LoadingDialog(context, "");
            loadingDialog.showMessage();
        }
    }

    /**
     * Maps the pay-order reply. "4005" calls onPayPwdRequired, and "2013" sends the pay-password
     * error string through onErrorMessage. Other results go to onVerifyFailed or onResultInfo.
     * Network and HTTP errors go through onErrorMessage, which in the presenter also cancels the
     * payment.
     */
    private class PayOrderCallback extends ResultCallback {
        public PayOrderCallback() {
        }

        @Override
        public void onResponse(Object response) {
            ResultDecode<HttpBean> result = (ResultDecode<HttpBean>) response;
            handlePayOrderResult(result);
        }

        @Override
        public void onNoNetWork() {
            super.onNoNetWork();
            listener.onErrorMessage("");
        }

        @Override
        public void onFailure(Exception exception) {
            // This makes two listener calls: a timeout toast through onVerifyFailed, then
            // onErrorMessage(""), which shows the generic failure toast and cancels the payment.
            super.onFailure(exception);
            listener.onVerifyFailed("0",context.getResources().getString(R.string.string_net_time_error));
            listener.onErrorMessage("");
        }

        @Override
        public void onError(int errorCode, String message) {
            super.onError(errorCode, message);
            listener.onErrorMessage("");
        }

        /**
         * Results are compared without a "" prefix, so a null result matches neither code. With
         * empty resultInfo it reaches onVerifyFailed(null, "").
         */
        public void handlePayOrderResult(ResultDecode<HttpBean> result) {
            super.onResponse(result);
            HttpBean httpBean = result.getCiphertext();
            if (httpBean != null) {
                if (httpBean.getItem() != null) {
                    if (TextUtils.equals(httpBean.getItem().getResult(), "4005")) {
                        listener.onPayPwdRequired();
                    } else if (TextUtils.equals(httpBean.getItem().getResult(), "2013")) {
                        listener.onErrorMessage(context.getResources().getString(R.string.string_pay_pwd_error));
                    } else if (TextUtils.isEmpty(httpBean.getItem().getResultInfo())){
                        listener.onVerifyFailed(httpBean.getItem().getResult(),"");
                    }else{
                        listener.onResultInfo(httpBean.getItem().getResultInfo());
                    }
                } else {
                    listener.onVerifyFailed("0",context.getString(R.string.string_data_error));
                }
            } else {
                listener.onVerifyFailed("0",context.getString(R.string.string_data_error));
            }
        }

        @Override
        public void onResponse(int statusCode, String message) {
            // The presenter shows the raw message, falls back to the pay-failure text when it is
            // empty, and cancels the payment in either case.
            super.onResponse(statusCode, message);
            listener.onErrorMessage(message);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            dismissLoading();
        }

        @Override
        public void onStart() {
            super.onStart();
            dismissLoading();
            loadingDialog = new LoadingDialog(context, "");
            loadingDialog.showMessage();
        }
    }
}
