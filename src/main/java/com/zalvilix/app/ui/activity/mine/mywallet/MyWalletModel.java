/*
 * Fetches wallet data through the AbsGateway singleton and reports results to one ModelListener,
 * which must be set before any load because the response and failure callbacks call it.
 * loadBalance hands a successful balance item straight to the listener, while loadAccountInfo
 * keeps the bill list in items and the last response in account for callers to read after
 * onAccountLoaded. A refresh replaces items and bumps refreshGeneration; a load-more appends only
 * if no refresh started after it. Both requests route network, server and result-code failures to
 * the listener's error callbacks.
 */
package com.zalvilix.app.ui.activity.mine.mywallet;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.MyWalletBalanceBean;
import com.zalvilix.app.entity.MyWalletBean;
import com.zalvilix.app.entity.MyWalletBeanItem;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.framework.okHttp.ResultCallback;
import com.zalvilix.app.framework.okHttp.ResultDecode;
import com.zalvilix.app.framework.okHttp.gateway.AbsGateway;
import com.zalvilix.app.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人钱包
 */
public class MyWalletModel {
    private Context context;                             // 上下文
    private ModelListener listener;                       // 接口
    /**
     * Replaced on each refresh by the server's array; load-more appends to that same list.
     */
    private List<MyWalletBeanItem> items;            // 钱包账单

    /**
     * Counts refreshes, so a load-more started before the latest refresh does not append to it.
     */
    private int refreshGeneration;

    /**
     * Overwritten by every bill response, including a load-more whose page is dropped.
     */
    private MyWalletBean.MyWalletAccountArray account;  // 账单数据

    public MyWalletModel(Context _context) {
        this.context = _context;
    }

    /**
     * 接口回调
     */
    public interface ModelListener {
        /**
         * 账单列表数据加载完成
         */
        void onAccountLoaded();

        /**
         * 空数据显示
         */
        void onEmpty();

        /**
         * 错误数据显示
         */
        void onRequestError();

        /**
         * 没有网络数据显示
         */
        void onNoNetwork();

        /**
         * 余额数据加载完成
         *
         * @param bean 余额实体
         */
        void onBalanceLoaded(MyWalletBalanceBean.MyWalletBalanceItem bean);

        /**
         * 显示Toast
         *
         * @param message Toast信息
         */
        void onMessage(String message);

        /**
         * 显示Toast 对应 errCode
         *
         * @param errCode errCode
         * @param message message
         */
        void onRequestFailed(int errCode, String message);
    }

    /**
     * 设置接口
     *
     * @param _listener 接口
     */
    public void setListener(ModelListener _listener) {
        this.listener = _listener;
    }


    /**
     * 获取钱包账单
     *
     * @return 钱包账单
     */
    public List<MyWalletBeanItem> getItems() {
        return items;
    }

    /**
     * 获取账单数据
     *
     * @return 账单数据
     */
    public MyWalletBean.MyWalletAccountArray getAccount() {
        return account;
    }

    /**
     * 查询账户余额等情况
     */
    public void loadBalance() {
        // Failure routing: transport errors go to onRequestError, no network to onNoNetwork,
        // exceptions to onRequestFailed with code 0 and the string_net_time_error text, and an
        // error response to onRequestFailed with the server's code and message.
        AbsGateway.getInstance().findGetAccountBalance(context, new ResultCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(int errCode, String msg) {
                super.onError(errCode, msg);
                listener.onRequestError();
            }

            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                listener.onNoNetwork();
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                listener.onRequestFailed(0, context.getResources().getString(R.string.string_net_time_error));
            }

            @Override
            public void onResponse(int errorCode, String errorMsg) {
                super.onResponse(errorCode, errorMsg);
                listener.onRequestFailed(errorCode, errorMsg);
            }

            @Override
            public void onResponse(Object decode) {
                // The decoded response is cast unchecked to the balance type this gateway call is
                // expected to return.
                handleBalanceResponse((ResultDecode<MyWalletBalanceBean>) decode);
            }

            public void handleBalanceResponse(ResultDecode<MyWalletBalanceBean> response) {
                super.onResponse(response);
                MyWalletBalanceBean bean = response.getCiphertext();
                // Only a result equal to Constants.errorCode1001 counts as success; otherwise the
                // server's resultInfo is shown, or the code mapped through ErrorCodeUtils when
                // that text is empty. A missing body or item sends the literal message "0".
                if (null != bean && null != bean.getItem()) {
                    if (TextUtils.equals(bean.getItem().getResult(), Constants.errorCode1001)) {
                        listener.onBalanceLoaded(bean.getItem());
                    } else {
                        if (TextUtils.isEmpty(bean.getItem().getResultInfo())) {
                            listener.onMessage(ErrorCodeUtils.httpErrorCode(bean.getItem().getResult()));
                        } else {
                            listener.onMessage(bean.getItem().getResultInfo());
                        }
                    }
                } else {
                    listener.onMessage("0");
                }
            }
        });
    }

    /**
     * 获取用户账户详细信息
     *
     * @param startIndex 开始条数
     * @param itemCount  获取个数
     */
    public void loadAccountInfo(String startIndex, String itemCount, boolean flag) {
        // Only a refresh bumps the counter, and it does so before the callback is built, so the
        // new callback captures the new value.
        if (flag) {
            refreshGeneration++;
        }
        AbsGateway.getInstance().findGetAccountInfo(context, startIndex, itemCount, new AccountInfoCallback(flag));
    }

    /**
     * Carries whether its request was a refresh and the refresh count at creation; the field
     * initializer reads refreshGeneration during construction, after loadAccountInfo has bumped
     * it.
     */
    private class AccountInfoCallback extends ResultCallback {

        private boolean flag;

        /**
         * The refresh count when this load was started.
         */
        private final int generation = refreshGeneration;

        public AccountInfoCallback(boolean flag) {
            this.flag = flag;
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onNoNetWork() {
            super.onNoNetWork();
            listener.onNoNetwork();
        }

        @Override
        public void onError(int errCode, String msg) {
            super.onError(errCode, msg);
            listener.onRequestError();
        }

        @Override
        public void onFailure(Exception e) {
            super.onFailure(e);
            listener.onRequestFailed(0, context.getResources().getString(R.string.string_net_time_error));
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onResponse(int errorCode, String errorMsg) {
            super.onResponse(errorCode, errorMsg);
            listener.onRequestFailed(errorCode, errorMsg);
        }

        @Override
        public void onResponse(Object decode) {
            handleAccountInfo((ResultDecode<MyWalletBean>) decode);
        }


        public void handleAccountInfo(ResultDecode<MyWalletBean> response) {
            super.onResponse(response);
            MyWalletBean bean = response.getCiphertext();
            if (null != bean) {
                account = bean.getItem();
                // A result of Constants.errorCode1001 is success; itemCount is compared as text
                // with "0" to detect an empty page.
                if (null != account && TextUtils.equals(account.getResult(), Constants.errorCode1001)) {
                    if (!TextUtils.equals(account.getItemCount(), "0")) {
                        // A refresh takes the server's array as the new list.
                        if (flag) {
                            items = account.getAccountArray();
                        } else {
                            // A load-more started before a later refresh sees a larger
                            // refreshGeneration and drops its page, yet still notifies the
                            // listener. For example, a load-more created at count 1, then a
                            // refresh making it 2: 1 != 2, so nothing is appended.
                            if (generation == refreshGeneration) {
                                items.addAll(account.getAccountArray());
                            }
                        }
                        listener.onAccountLoaded();
                    } else {
                        // An empty first page gives an empty list and onEmpty; an empty later page
                        // just reports completion with the list unchanged.
                        if (flag) {
                            items = new ArrayList<MyWalletBeanItem>();
                            listener.onEmpty();
                        } else {
                            listener.onAccountLoaded();
                        }
                    }
                } else {
                    // Server-level failure: resultInfo if present, else the mapped code; a missing
                    // item or body reports code 0 with the string_net_error text.
                    if (null != account) {
                        if (TextUtils.isEmpty(account.getResultInfo())) {
                            listener.onMessage(ErrorCodeUtils.httpErrorCode(account.getResult()));
                        } else {
                            listener.onMessage(account.getResultInfo());
                        }
                    } else {
                        listener.onRequestFailed(0, context.getResources().getString(R.string.string_net_error));
                    }
                }
            } else {
                listener.onRequestFailed(0, context.getResources().getString(R.string.string_net_error));
            }
        }

    }
}
