/*
 * Sends order-detail requests through the AbsGateway singleton and turns each reply into one call
 * on the OrderDetailsListener. There are four requests: details, progress, pay verification and
 * cancel, and the last two share one callback class that an action type tells apart. Every request
 * shows a loading dialog on start and closes it on finish, all through the single loadingDialog
 * field, so the newest request's onStart closes any earlier dialog. Details and progress are kept
 * in fields for the getters. setListener must be called before any request, since every callback
 * uses the listener without a null check.
 */
package com.zalvilix.app.ui.activity.pay.orderdetail;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.HttpBean;
import com.zalvilix.app.entity.OrderDetailsBean;
import com.zalvilix.app.entity.OrderProgressBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.framework.okHttp.ResultCallback;
import com.zalvilix.app.framework.okHttp.ResultDecode;
import com.zalvilix.app.framework.okHttp.gateway.AbsGateway;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.views.dialog.LoadingDialog;

import java.util.List;

public class OrderDetailsModel {

    private Context context;
    private OrderDetailsListener listener;        //数据回调
    private LoadingDialog loadingDialog;        //加载弹框
    /**
     * Both cached values stay null until a reply carries an item, and they are replaced by any
     * such reply even when its result code is not success.
     */
    private OrderDetailsBean.OrderDetailsItem orderDetails;        //详情信息
    private List<OrderProgressBean.OrderProgressItem> orderProgressList;        //订单进度信息


    public OrderDetailsModel(Context context) {
        this.context = context;
    }


    public interface OrderDetailsListener {

        void onOrderInfoLoaded();//结果

        void onOrderProgressLoaded();//进度

        void onServerFailure();//返回Error

        void onNetworkFailure();

        void onNoNetwork();//无网络

        void onCancelSuccess();//取消成功

        void onDeleteSuccess();//删除成功

        void onCancelResult(String msg);

        void onOrderError(String msg);//订单异常

        void onPayPasswordUnset();//未设置支付密码

        void onRequestError(int code, String msg);
    }

    public void setListener(OrderDetailsListener listener) {
        this.listener = listener;
    }

    public OrderDetailsBean.OrderDetailsItem getOrderDetails() {
        return orderDetails;
    }

    public List<OrderProgressBean.OrderProgressItem> getOrderProgressList() {
        return orderProgressList;
    }

    /***请求订单详情***/
    public void findOrderInfo2(String orderCode) {
        // The details reply is checked in handleOrderInfo; lost network becomes onNoNetwork, and
        // transport failure or error becomes onServerFailure.
        AbsGateway.getInstance().findOrderInfo(context, orderCode, new ResultCallback() {
            @Override
            public void onResponse(Object bean) {
                // The raw ResultDecode is passed on without a check; its body is expected to be an
                // OrderDetailsBean.
                handleOrderInfo((ResultDecode) bean);
            }

            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                listener.onNoNetwork();
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                listener.onServerFailure();
            }

            @Override
            public void onError(int error2, String errorMsg2) {
                super.onError(error2, errorMsg2);
                listener.onServerFailure();
            }

            public void handleOrderInfo(ResultDecode<OrderDetailsBean> objResultDecode) {
                super.onResponse(objResultDecode);
                OrderDetailsBean result = objResultDecode.getCiphertext();
                if (result != null && result.getItem() != null) {
                    orderDetails = result.getItem();
                    // errorCode1001 marks success; otherwise resultInfo is shown if present, else
                    // the mapped code, e.g. result "2013" with empty info gives
                    // ErrorCodeUtils.httpErrorCode("2013").
                    if (TextUtils.equals(orderDetails.getResult(), Constants.errorCode1001)) {
                        listener.onOrderInfoLoaded();
                    } else {
                        if (TextUtils.isEmpty(orderDetails.getResultInfo())) {
                            listener.onOrderError(ErrorCodeUtils.httpErrorCode(orderDetails.getResult()));
                        } else {
                            listener.onOrderError(orderDetails.getResultInfo());
                        }
                    }
                } else {
                    // A missing body or item becomes code 0 with the local data-error text.
                    listener.onRequestError(0, context.getResources().getString(R.string.string_data_error));
                }
            }

            @Override
            public void onResponse(int error3, String errorMsg3) {
                super.onResponse(error3, errorMsg3);
                // This overload carries an error code and message, which are passed on unchanged.
                listener.onRequestError(error3, errorMsg3);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after any outcome, so the loading dialog closes on success and on failure
                // alike.
                dismissLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                // Any dialog still open is closed before a new one replaces the stored reference.
                dismissLoading();
                loadingDialog = new LoadingDialog(context, "");
                loadingDialog.showMessage();
            }
        });
    }

    /***请求支付进度***/
    public void findOrderProgress2(String orderCode) {
        // Progress uses a named callback; unlike the details request, a transport failure is
        // reported as code 0 with the string_net_time_error text rather than onServerFailure.
        AbsGateway.getInstance().findOrderProgress(context, orderCode, new OrderProgressCallback());
    }

    private class OrderProgressCallback extends ResultCallback {

        @Override
        public void onResponse(Object bean) {
            handleProgress((ResultDecode) bean);
        }

        @Override
        public void onFailure(Exception e) {
            super.onFailure(e);
            listener.onRequestError(0, context.getResources().getString(R.string.string_net_time_error));
        }

        @Override
        public void onError(int error2, String errorMsg2) {
            super.onError(error2, errorMsg2);
            listener.onServerFailure();
        }

        public void handleProgress(ResultDecode<OrderProgressBean> objResultDecode) {
            super.onResponse(objResultDecode);
            OrderProgressBean result = objResultDecode.getCiphertext();
            if (result != null && result.getItem() != null) {
                // The list is stored whenever the reply has an item, before the result code is
                // checked.
                orderProgressList = result.getItem();
                if (TextUtils.equals(result.getResult(), Constants.errorCode1001)) {
                    listener.onOrderProgressLoaded();
                } else {
                    if (TextUtils.isEmpty(result.getResultInfo())) {
                        listener.onOrderError(ErrorCodeUtils.httpErrorCode(result.getResult()));
                    } else {
                        listener.onOrderError(result.getResultInfo());
                    }
                }
            } else {
                listener.onRequestError(0, context.getString(R.string.string_data_error));
            }
        }

        @Override
        public void onResponse(int error3, String errorMsg3) {
            super.onResponse(error3, errorMsg3);
            listener.onRequestError(error3, errorMsg3);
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

    /***验证支付结果***/
    public void findPayOrderVerify2(String orderCode, String verifyCode, String payPassword, String orderPrices) {
        // Action type 1 selects the pay-verification branches in handleAction; the fourth gateway
        // argument is whatever the caller passes as orderPrices.
        AbsGateway.getInstance().findPayOrderVerify(context, orderCode, verifyCode, payPassword, orderPrices, new OrderActionCallback(1));
    }

    /***执行取消订单***/
    public void findCancelOrder2(String orderCode) {
        // Action type 2 makes only a success code report onCancelSuccess.
        AbsGateway.getInstance().findCancelOrder(context, orderCode, new OrderActionCallback(2));
    }

    private class OrderActionCallback extends ResultCallback {
        //actionType 1购买，2取消，3删除
        private int actionType = 1;

        public OrderActionCallback(int aType) {
            this.actionType = aType;
        }

        @Override
        public void onResponse(Object bean) {
            handleAction((ResultDecode) bean);
        }

        @Override
        public void onNoNetWork() {
            super.onNoNetWork();
            // Only pay verification reports lost network to the listener, as an empty
            // onCancelResult; cancel requests get only the base handling.
            if (actionType == 1) {
                listener.onCancelResult("");
            }
        }

        @Override
        public void onFailure(Exception e) {
            super.onFailure(e);
            listener.onRequestError(0, context.getResources().getString(R.string.string_net_time_error));
        }

        @Override
        public void onError(int error2, String errorMsg2) {
            super.onError(error2, errorMsg2);
            listener.onServerFailure();
        }

        public void handleAction(ResultDecode<HttpBean> objResultDecode) {
            super.onResponse(objResultDecode);
            HttpBean result = objResultDecode.getCiphertext();
            if (result != null && result.getItem() != null) {
                // Each pay-code check also tests actionType, so the same code on a cancel reply
                // falls through: type 2 with "4005" ends in onOrderError, not onPayPasswordUnset.
                // The success code reports success for types 2 and 3, and every other case reaches
                // onOrderError with resultInfo or the mapped code.
                if (actionType == 1 && TextUtils.equals(result.getItem().getResult(), "4005")) {
                    //未设置
                    listener.onPayPasswordUnset();
                } else if (actionType == 1 && TextUtils.equals(result.getItem().getResult(), "2013")) {
                    //密码错误
                    listener.onCancelResult(context.getResources().getString(R.string.string_pay_pwd_error));
                } else if (actionType == 1 && TextUtils.equals(result.getItem().getResult(), "4001")) {
                    //余额不足
                    listener.onNetworkFailure();
                } else if (actionType == 2 && TextUtils.equals(result.getItem().getResult(), Constants.errorCode1001)) {
                    //取消成功
                    listener.onCancelSuccess();
                } else if (actionType == 3 && TextUtils.equals(result.getItem().getResult(), Constants.errorCode1001)) {
                    //删除成功
                    listener.onDeleteSuccess();
                } else {
                    if (TextUtils.isEmpty(result.getItem().getResultInfo())) {
                        listener.onOrderError(ErrorCodeUtils.httpErrorCode(result.getItem().getResult()));
                    } else {
                        listener.onOrderError(result.getItem().getResultInfo());
                    }
                }
            } else {
                listener.onRequestError(0, context.getString(R.string.string_data_error));
            }
        }

        @Override
        public void onResponse(int error3, String errorMsg3) {
            super.onResponse(error3, errorMsg3);
            listener.onRequestError(error3, errorMsg3);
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

    private void dismissLoading() {
        // Clearing the field makes a second call, such as onFinish after onStart already closed
        // it, do nothing; with several requests in flight, whichever finishes first closes the
        // dialog currently stored.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

}
