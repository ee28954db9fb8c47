/*
 * Screen side of the wallet presenter: the presenter calls these to report finished list and
 * balance loads, show toasts, and switch between empty, error and loading states.
 */
package com.zalvilix.app.ui.activity.mine.mywallet;

import com.zalvilix.app.entity.MyWalletBalanceBean;

public interface MyWalletView {
    /**
     * 列表加载完成
     */
    void onAccountLoaded();


    /**
     * 显示用户账户余额信息
     *
     * @param accountBalance
     */
    void showBalance(MyWalletBalanceBean.MyWalletBalanceItem accountBalance);

    /**
     * 显示Toast
     *
     * @param message
     */
    void showMessage(String message);

    /**
     * 账单为空时显示余额并刷新列表
     */
    void onBalanceLoaded();

    void showEmptyState();

    void showErrorState();

    void showLoadingState();
}
