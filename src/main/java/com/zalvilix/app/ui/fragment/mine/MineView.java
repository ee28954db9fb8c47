/*
 * Callbacks through which MinePresenter returns wallet balance, authentication status and
 * enterprise data results to the fragment.
 */
package com.zalvilix.app.ui.fragment.mine;

import com.zalvilix.app.entity.EnterpriseAuthenBean;
import com.zalvilix.app.entity.MyWalletBalanceBean;

public interface MineView {
    void onWalletBalanceLoaded(MyWalletBalanceBean.MyWalletBalanceItem item);
    void onEnterpriseAuthenChanged(EnterpriseAuthenBean.EnterpriseAuthenItem item);
    void showHomeConfig();
}
