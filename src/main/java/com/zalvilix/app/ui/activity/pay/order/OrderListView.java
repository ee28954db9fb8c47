package com.zalvilix.app.ui.activity.pay.order;

/**
 * Screen callbacks of the order list screen, called by OrderOperatePresenter.
 */
public interface OrderListView {

    void showOrderList();

    void showMessage(String message);

    void dismissLoading();

    void showOrderAction(String orderCode, String verifyCode);

    void showCancelSuccess();

    void showDeleteSuccess();

    void showProgressList();

    void showEmptyList();

    void showNoNetwork();

    void showRequestFailed();
}
