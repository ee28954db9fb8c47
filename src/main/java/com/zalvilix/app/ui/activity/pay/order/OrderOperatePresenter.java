/*
 * Acts as the go-between for the order list screen. View calls are forwarded to an OrderListModel,
 * and the model reports back through the callback interface this class implements, which the
 * constructor registers. Each callback becomes one or two calls on the OrderListView, such as
 * closing the loading state and then showing a message. The order list and the progress items live
 * only in the model, and the getters pass them through. Item clicks are routed by order state, and
 * the paying path goes through payOrder, which first asks the model for the order's progress.
 */
package com.zalvilix.app.ui.activity.pay.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.MyOrderListBean;
import com.zalvilix.app.entity.OrderProgressBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.views.dialog.CustomConfirmDialog;
import com.zalvilix.app.views.dialog.OrderProgressDialog;

import java.util.List;

public class OrderOperatePresenter implements OrderListModel.OrderListModelCallback {

    private OrderListModel orderModel;
    private OrderListView orderView;
    private Context context;
    private CustomConfirmDialog cancelDialog;//删除、取消订单确认弹框
    private OrderProgressDialog progressDialog;//订单进度弹框

    public OrderOperatePresenter(Context context, OrderListView orderView) {
        this.context = context;
        this.orderView = orderView;
        // The model gets this presenter as its callback before any load call can run, so every
        // result it produces arrives in the on... methods below.
        orderModel = new OrderListModel(context);
        orderModel.setCallback(this);
        // Created up front, so showOrderProgress normally reuses this one dialog and only swaps
        // its listener before showing it.
        progressDialog = new OrderProgressDialog(context);
    }

    /***获取订单列表***/
    public List<MyOrderListBean.MyOrderListItem> getOrderList() {
        // Returns whatever list the model currently holds; the presenter keeps no list of its own.
        return orderModel.getOrderList();
    }

    public void setOrderList(List<MyOrderListBean.MyOrderListItem> orderList) {
        orderModel.setOrderList(orderList);
    }

    public List<OrderProgressBean.OrderProgressItem> getOrderProgressList() {
        return orderModel.getOrderProgressList();
    }

    /***查询全部***/
    public void loadOrders(String pageNum, String currState, boolean isShowDialog) {
        orderModel.loadOrderList(pageNum, currState, isShowDialog);
    }

    /***查询未完成***/
    public void loadPendingOrders(String pageNum, String currState, boolean isShowDialog) {
        orderModel.loadWaitPayOrderList(pageNum, currState, isShowDialog);
    }

    /***查询已完成***/
    public void loadCompletedOrders(String pageNum, String currState, boolean isShowDialog) {
        orderModel.loadVerifyOrderList(pageNum, currState, isShowDialog);
    }

    /***查询被取消***/
    public void loadCancelledOrders(String pageNum, String currState, boolean isShowDialog) {
        orderModel.loadFinishedOrderList(pageNum, currState, isShowDialog);
    }

    /***弹出确认弹框***/
    public void showCancelDialog(CustomConfirmDialog.StateDialogListener listener) {
        //取消订单
        if (cancelDialog != null) {
            // Once created, the dialog is shown again with the same cancel-order text and confirm
            // label; the listener given on the first call stays attached to it.
            cancelDialog.showDialogNoToggle(context.getResources().getString(R.string.string_dialog_cancel_order), context.getResources().getString(R.string.string_dialog_sure));
        } else {
            cancelDialog = new CustomConfirmDialog(context, listener);
            cancelDialog.showDialogNoToggle(context.getResources().getString(R.string.string_dialog_cancel_order), context.getResources().getString(R.string.string_dialog_sure));
        }
    }

    /***执行取消、删除订单***/
    public void cancelOrder(String orderCode) {
        // An empty or null order code never reaches the model; the view gets the data-exception
        // message instead.
        if (!TextUtils.isEmpty(orderCode)) {
            orderModel.cancelOrder(orderCode);
        } else {
            orderView.showMessage(context.getResources().getString(R.string.string_data_exception));
        }
    }

    /***支付订单***/
    public void payOrder(String orderCode) {
        if (!TextUtils.isEmpty(orderCode)) {
            // Paying starts by loading the order's progress, and the outcome comes back through
            // onProgressLoaded or one of the error callbacks.
            orderModel.loadOrderProgress(orderCode);
        } else {
            orderView.showMessage(context.getResources().getString(R.string.string_data_exception));
        }
    }

    /***弹出订单进度弹框***/
    public void showOrderProgress(String orderStatus, String orderTitle, List<OrderProgressBean.OrderProgressItem> progressList, OrderProgressDialog.OrderProgressListener listener) {
        if (progressDialog == null) {
            progressDialog = new OrderProgressDialog(context);
            progressDialog.setListener(listener);
            progressDialog.showProgress(orderTitle, progressList, orderStatus);
        } else {
            progressDialog.setListener(listener);
            progressDialog.showProgress(orderTitle, progressList, orderStatus);
        }
    }

    /***判断是否滑到底部***/
    public boolean isScrolledToBottom(RecyclerView recyclerView) {
        // True when visible height plus scrolled offset reaches the total content height: extent
        // 800 + offset 1200 >= range 2000 gives true, while offset 1100 gives false; a null view
        // gives false.
        if (recyclerView != null && recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
            return true;
        } else {
            return false;
        }
    }

    /***处理Item点击事件***/
    public void handleOrderClick(String state, String orderCode, String accountId, MyOrderListBean.MyOrderListItem itemData) {
        // For kindZero, itemData must not be null because its verify status is read, and the order
        // actions are offered only when that status is neither selectOne nor selectTwo.
        if (TextUtils.equals(state, Constants.kindZero)) {
            if (!TextUtils.equals(itemData.getVerifyAuthenStatus(), Constants.selectOne) && !TextUtils.equals(itemData.getVerifyAuthenStatus(), Constants.selectTwo)) {
                orderView.showOrderAction(orderCode, accountId);
            }
        } else if (TextUtils.equals(state, Constants.kindOne) || TextUtils.equals(state, Constants.kindSix)) {
            // kindOne and kindSix, like kindFour below, go on to the paying path through
            // handleDialogCancel.
            handleDialogCancel(orderCode);
        } else if (TextUtils.equals(state, Constants.kindTwo) || TextUtils.equals(state, Constants.kindThree)) {

        } else if (TextUtils.equals(state, Constants.kindFour)) {
            handleDialogCancel(orderCode);
        }
    }

    /***Alert 确定按钮***/
    public void handleDialogCancel(String orderCode) {
        //支付订单
        payOrder(orderCode);
    }

    @Override
    public void onListLoaded() {
        orderView.showOrderList();
    }

    @Override
    public void onMessage(String msg) {
        // The loading state is closed first so the message shows on its own.
        orderView.dismissLoading();
        orderView.showMessage(msg);
    }

    @Override
    public void onRequestError(int code, String errorMsg) {
        orderView.dismissLoading();
        // With code 0 the message is shown as given; for any other code an empty message is
        // replaced by the mapped text, e.g. code 500 with "" shows
        // ErrorCodeUtils.httpErrorCode("500").
        if (code == 0) {
            orderView.showMessage(errorMsg);
        } else {
            if (TextUtils.isEmpty(errorMsg)) {
                orderView.showMessage(ErrorCodeUtils.httpErrorCode(code + ""));
            } else {
                orderView.showMessage(errorMsg);
            }
        }
    }

    @Override
    public void onCancelSuccess() {
        orderView.showCancelSuccess();
    }

    @Override
    public void onDeleteSuccess() {
        orderView.showDeleteSuccess();
    }

    @Override
    public void onProgressLoaded() {
        orderView.showProgressList();
    }

    @Override
    public void onEmptyList() {
        orderView.showEmptyList();
    }

    @Override
    public void onNoNetwork() {
        orderView.showNoNetwork();
    }

    @Override
    public void onRequestFailed() {
        // A failed request marks the list as failed and also shows the generic HTTP failure text.
        orderView.showRequestFailed();
        orderView.showMessage(context.getResources().getString(R.string.string_http_failure));
    }

}
