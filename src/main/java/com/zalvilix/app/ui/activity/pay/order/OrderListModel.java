/*
 * Sends order list, progress and cancel requests through the AbsGateway singleton and turns each
 * reply into an OrderListModelCallback event. ListCallback replaces or appends to the shared
 * orderList, ProgressCallback stores orderProgressList, and ActionCallback reports the outcome of
 * an order action. Callers read the data through getOrderList and getOrderProgressList after the
 * matching event. Progress and action requests show a loading dialog while they run; list requests
 * show none. setCallback must be called before any reply arrives, since every handler calls the
 * callback without a null check.
 */
package com.zalvilix.app.ui.activity.pay.order;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.entity.HttpBean;
import com.zalvilix.app.entity.MyOrderListBean;
import com.zalvilix.app.entity.OrderProgressBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.framework.okHttp.ResultCallback;
import com.zalvilix.app.framework.okHttp.ResultDecode;
import com.zalvilix.app.framework.okHttp.gateway.AbsGateway;
import com.zalvilix.app.views.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络层和业务层
 */

public class OrderListModel {//请求网络的类
    //发请求的依附的上下文环境
    private Context context;//当前的上下文环境
    //发请求成功之后的回调接口
    private OrderListModelCallback callback;
    //加载动画
    private LoadingDialog loadingDialog;

    /**
     * Set only by a successful progress reply; null until then.
     */
    private List<OrderProgressBean.OrderProgressItem> orderProgressList;
    /**
     * Replaced by a refresh reply or setOrderList and appended to in place by a load-more reply;
     * null until one of those happens.
     */
    private List<MyOrderListBean.MyOrderListItem> orderList;//订单的实体集合对象
    /**
     * Counts refreshes, so a load-more started before the latest refresh does not append to it.
     */
    private int refreshGeneration;

    public List<OrderProgressBean.OrderProgressItem> getOrderProgressList() {
        return orderProgressList;
    }

    /**
     * Returns the field itself, so callers see later appends.
     */
    public List<MyOrderListBean.MyOrderListItem> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<MyOrderListBean.MyOrderListItem> orderList) {
        this.orderList = orderList;
    }

    public OrderListModel(Context context) {
        this.context = context;
    }


    public void setCallback(OrderListModelCallback callback) {
        this.callback = callback;
    }

    /**
     * Method - loadOrderList 加载订单列表
     */
    public void loadOrderList(String page, String rows, boolean refresh) {
        // The strings go to the gateway unchanged; each call creates a new ListCallback, which is
        // where a refresh advances refreshGeneration.
        AbsGateway.getInstance().findOrderList(context, page, rows, new ListCallback(refresh));
    }

    /**
     * Method - loadWaitPayOrderList 加载待付款订单列表
     */
    public void loadWaitPayOrderList(String page, String rows, boolean refresh) {
        AbsGateway.getInstance().findWaitOrderList(context, page, rows, new ListCallback(refresh));
    }

    /**
     * Method - loadVerifyOrderList 加载核验中订单列表
     */
    public void loadVerifyOrderList(String page, String rows, boolean refresh) {
        AbsGateway.getInstance().findVerifyOrderList(context, page, rows, new ListCallback(refresh));
    }

    /**
     * Method - loadFinishedOrderList 加载已完成订单列表
     */
    public void loadFinishedOrderList(String page, String rows, boolean refresh) {
        AbsGateway.getInstance().findAlreadyOrderList(context, page, rows, new ListCallback(refresh));
    }

    /**
     * Method - loadOrderProgress 加载订单进度
     */
    public void loadOrderProgress(String orderNumber) {
        AbsGateway.getInstance().findOrderProgress(context, orderNumber, new ProgressCallback());
    }

    /**
     * Method - cancelOrder 取消订单
     */
    public void cancelOrder(String orderNumber) {
        // Action code 2 makes ActionCallback report success as onCancelSuccess.
        AbsGateway.getInstance().findCancelOrder(context, orderNumber, new ActionCallback(2));
    }

    /**
     * Method - dismissLoading 关闭加载框
     */
    private void dismissLoading() {
        // Clearing the field makes a second call do nothing and lets the next onStart begin with
        // no dialog open.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Class - ProgressCallback 订单进度回调
     */
    private class ProgressCallback extends ResultCallback {
        /**
         * Closes any dialog left by an earlier request before showing a new one, so only one
         * loading dialog is held at a time.
         */
        @Override
        public void onStart() {
            super.onStart();
            dismissLoading();
            loadingDialog = new LoadingDialog(context, "");
            loadingDialog.showMessage();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            dismissLoading();
        }

        /**
         * Ignores the given code and message and reports a generic retry text with code 0, unlike
         * ListCallback, which passes them on.
         */
        @Override
        public void onResponse(int code, String message)//错误编码回调请求失败
        {
            super.onResponse(code, message);
            callback.onRequestError(0, context.getString(R.string.string_data_error_retry));
        }

        @Override
        public void onResponse(Object response) {
            handleProgress((ResultDecode<OrderProgressBean>) response);
        }

        @Override
        public void onFailure(Exception e)//请求是否超时
        {
            super.onFailure(e);
            callback.onRequestError(0, context.getResources().getString(R.string.string_net_time_error));
        }

        @Override
        public void onNoNetWork() {
            super.onNoNetWork();
            callback.onNoNetwork();
        }

        @Override
        public void onError(int code, String message) {
            super.onError(code, message);
            callback.onRequestFailed();
        }

        /**
         * A null body or item list is a data error. Result errorCode1001 stores the items and
         * fires onProgressLoaded. Any other result is shown as resultInfo, or as the text
         * ErrorCodeUtils gives for the result code when resultInfo is empty.
         */
        public void handleProgress(ResultDecode<OrderProgressBean> resultDecode) {
            super.onResponse(resultDecode);
            OrderProgressBean body = resultDecode.getCiphertext();
            if (body != null && body.getItem() != null) {
                if (TextUtils.equals(body.getResult(), Constants.errorCode1001)) {
                    orderProgressList = body.getItem();
                    callback.onProgressLoaded();
                } else {
                    if (TextUtils.isEmpty(body.getResultInfo())) {
                        callback.onMessage(ErrorCodeUtils.httpErrorCode(body.getResult()));
                    } else
                        callback.onMessage(body.getResultInfo());
                }
            } else
                callback.onRequestError(0, context.getString(R.string.string_data_error_retry));
        }
    }

    /**
     * Class - ListCallback OrderList加载
     */
    private class ListCallback extends ResultCallback {
        private boolean refresh;
        /**
         * The refresh count when this load was started.
         */
        private final int generation;

        /**
         * Example: a refresh sets the counter to 1, then a load-more also takes 1. A second
         * refresh raises the counter to 2, so when the load-more's reply arrives its 1 no longer
         * matches.
         */
        public ListCallback(boolean refresh) {
            this.refresh = refresh;
            if (refresh) {
                refreshGeneration++;
            }
            generation = refreshGeneration;
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        /**
         * Passes the server's code and message straight to the callback.
         */
        @Override
        public void onResponse(int code, String message) {
            super.onResponse(code, message);
            callback.onRequestError(code, message);
        }

        @Override
        public void onResponse(Object response) {
            handleList((ResultDecode<MyOrderListBean>) response);
        }

        @Override
        public void onFailure(Exception e) {
            super.onFailure(e);
            callback.onRequestError(0, context.getResources().getString(R.string.string_net_time_error));
        }

        @Override
        public void onNoNetWork() {
            super.onNoNetWork();
            callback.onNoNetwork();
        }

        @Override
        public void onError(int code, String message) {
            super.onError(code, message);
            callback.onRequestFailed();
        }

        public void handleList(ResultDecode<MyOrderListBean> resultDecode) {
            super.onResponse(resultDecode);
            MyOrderListBean body = (MyOrderListBean) resultDecode.getCiphertext();
            if (body != null) {
                if (TextUtils.equals(body.getResult(), Constants.errorCode1001)) {
                    // itemCount is compared as a string; any value other than "0", null included,
                    // counts as a non-empty page.
                    if (!TextUtils.equals(body.getItemCount(), "0")) {
                        if (refresh) {//refresh为true时替换集合，否则追加到原集合
                            // The list object is replaced, so anyone holding the old reference
                            // must fetch the new one through getOrderList.
                            orderList = body.getItem();
                        } else {
                            // Throws NullPointerException if the list was never set and
                            // body.getItem() returns null; the next page is added in place to the
                            // shared list. A page started before the latest refresh is dropped.
                            if (generation == refreshGeneration) {
                                orderList.addAll(body.getItem());//获取数据集合之后和并
                            }
                        }
                        // Also fires when a stale page was skipped, so the view redraws the
                        // unchanged list.
                        callback.onListLoaded();//正常
                    } else {//否则就表示数据加载为空并做出相应的界面变化初始化
                        // An empty first page resets orderList to a new empty list and fires
                        // onEmptyList. An empty later page keeps the list and fires onListLoaded.
                        if (refresh) {
                            orderList = new ArrayList<>();
                            callback.onEmptyList();//没有数据
                        } else {
                            callback.onListLoaded();
                        }
                    }
                } else {
                    // resultInfo is used when present; otherwise ErrorCodeUtils turns the result
                    // code into text.
                    if (TextUtils.isEmpty(body.getResultInfo())) {
                        callback.onMessage(ErrorCodeUtils.httpErrorCode(body.getResult()));
                    } else
                        callback.onMessage(body.getResultInfo());
                }
            } else {
                callback.onRequestError(0, context.getResources().getString(R.string.string_data_error));
            }
        }
    }

    /**
     * Class - ActionCallback 操作回调
     */
    private class ActionCallback extends ResultCallback<ResultDecode<HttpBean>> {
        /**
         * 2 means cancel and 3 means delete; only cancelOrder creates one, with 2.
         */
        private int action = 1;

        public ActionCallback(int action) {
            this.action = action;
        }

        @Override
        public void onStart() {
            super.onStart();
            dismissLoading();
            loadingDialog = new LoadingDialog(context, "");
            loadingDialog.showMessage();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            dismissLoading();
        }

        @Override
        public void onResponse(int code, String message)//请求失败
        {
            super.onResponse(code, message);
            callback.onRequestError(code, message);
        }

        @Override
        public void onResponse(ResultDecode<HttpBean> response)//请求成功，处理数据
        {
            handleAction((ResultDecode<HttpBean>) response);
        }

        @Override
        public void onFailure(Exception e) {
            super.onFailure(e);
            callback.onRequestError(0, context.getResources().getString(R.string.string_net_time_error));
        }

        @Override
        public void onNoNetWork() {
            super.onNoNetWork();
            callback.onNoNetwork();
        }

        @Override
        public void onError(int code, String message) {
            super.onError(code, message);
            callback.onRequestFailed();
        }

        /**
         * Success is read from the nested item's result. A matching action with errorCode1001
         * fires its success event. A failed result, or a success for any action other than 2 or 3,
         * falls through to the message branches.
         */
        public void handleAction(ResultDecode<HttpBean> resultDecode)//处理数据
        {
            super.onResponse(resultDecode);
            HttpBean body = resultDecode.getCiphertext();
            if (body != null && body.getItem() != null) {
                if (action == 2 && TextUtils.equals(body.getItem().getResult(), Constants.errorCode1001)) {
                    callback.onCancelSuccess();
                }
                else if (action == 3 && TextUtils.equals(body.getItem().getResult(), Constants.errorCode1001)) {
                    callback.onDeleteSuccess();
                } else if (TextUtils.isEmpty(body.getItem().getResultInfo())) {
                    callback.onMessage(ErrorCodeUtils.httpErrorCode(body.getItem().getResult()));
                } else {
                    callback.onMessage(body.getItem().getResultInfo());
                }
            } else {
                // A missing body or item is reported as a data error with code 0.
                callback.onRequestError(0, context.getString(R.string.string_data_error));
            }
        }
    }

    /**
     * Interface - OrderListModelCallback
     */
    public interface OrderListModelCallback
    {
        void onMessage(String error);

        void onRequestFailed();

        void onEmptyList();

        void onListLoaded();

        void onProgressLoaded();

        void onCancelSuccess();

        void onDeleteSuccess();

        void onNoNetwork();

        /**
         * Timeouts and bad data arrive as code 0 with a local string; error responses in
         * ListCallback and ActionCallback bring the server's code and message.
         */
        void onRequestError(int code, String info);
    }
}
