/*
 * Connects MyWalletView to MyWalletModel: it builds the model, registers itself as its listener,
 * forwards load calls, and turns each model callback into view state changes and toasts. The view
 * reads the bill list and account back through getItems and getAccount after being told a load
 * finished.
 */
package com.zalvilix.app.ui.activity.mine.mywallet;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.MyWalletBalanceBean;
import com.zalvilix.app.entity.MyWalletBean;
import com.zalvilix.app.entity.MyWalletBeanItem;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;

import java.util.List;

/**
 * 个人钱包 表示器
 */
public class MyWalletPresenter implements MyWalletModel.ModelListener {
    private Context context;                             // 上下文
    private MyWalletView view;                            // view
    private MyWalletModel model;                          // 数据模型

    /**
     * 构造函数
     *
     * @param _context 上下文
     * @param _view    view
     */
    public MyWalletPresenter(Context _context, MyWalletView _view) {
        this.context = _context;
        this.view = _view;
        this.model = new MyWalletModel(_context);
        this.model.setListener(this);
    }

    /**
     * 获取钱包账单
     *
     * @return 钱包账单
     */
    public List<MyWalletBeanItem> getItems() {
        return model.getItems();
    }

    /**
     * 获取账单数据
     *
     * @return 账单数据
     */
    public MyWalletBean.MyWalletAccountArray getAccount() {
        return model.getAccount();
    }

    /**
     * 请求用户的账单数据
     *
     * @param startIndex 开始条数
     * @param itemCount  每次加载的条数
     * @param isRefresh  是否是重新请求(false: 添加在原List后面)
     */
    public void loadAccountInfo(String startIndex, String itemCount, boolean isRefresh) {
        model.loadAccountInfo(startIndex, itemCount, isRefresh);
    }

    /**
     * 加载余额
     */
    public void loadBalance() {
        model.loadBalance();
    }

    @Override
    public void onAccountLoaded() {
        view.onAccountLoaded();
    }

    /**
     * An empty first page is shown through the view's onBalanceLoaded, which displays the balance
     * from the bill response and binds the empty list.
     */
    @Override
    public void onEmpty() {
        view.onBalanceLoaded();
    }

    @Override
    public void onRequestError() {
        view.showErrorState();
        view.showMessage(context.getResources().getString(R.string.string_http_failure));
    }

    /**
     * No network maps to the view's empty state.
     */
    @Override
    public void onNoNetwork() {
        view.showEmptyState();
    }

    @Override
    public void onBalanceLoaded(MyWalletBalanceBean.MyWalletBalanceItem bean) {
        view.showBalance(bean);
    }

    @Override
    public void onMessage(String message) {
        // Server messages and request failures both put the view into its loading state before the
        // toast.
        view.showLoadingState();
        view.showMessage(message);
    }

    @Override
    public void onRequestFailed(int errCode, String message) {
        view.showLoadingState();
        // Code 0 means the model already supplied local text, shown as is; a nonzero code with
        // empty text is mapped through ErrorCodeUtils, so 404 with "" shows httpErrorCode("404").
        if (errCode == 0) {
            view.showMessage(message);
        } else {
            if (TextUtils.isEmpty(message)) {
                view.showMessage(ErrorCodeUtils.httpErrorCode(errCode + ""));
            } else {
                view.showMessage(message);
            }
        }
    }
}
