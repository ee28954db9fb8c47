package com.zalvilix.app.ui.activity.pay.orderdetail;

/**
 * Screen callbacks of the order detail screen, called by OrderDetailPresenter.
 */
public interface OrderDetailView {

    void showMessage(String msg);

    void showOrderInfo();

    void onProgressClick();

    void onShowPayDialog();

    void onPayClick();

    void onReload();

    void onCancelSuccess();

    void onDeleteSuccess();

    void hideLoading();
}
