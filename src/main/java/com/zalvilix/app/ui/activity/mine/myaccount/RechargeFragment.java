/*
 * Lets the user choose Alipay or WeChat Pay, enter an amount and start payment through
 * RechargePresenter. The presenter calls back launchAlipay or launchWeChat once it has an order.
 * The payment result arrives later as a message from the Cache registry, which this fragment joins
 * in initViews and leaves in onDestroy. A finished payment moves the host MyAccountActivity to tab
 * 0. A second presenter, MyWalletPresenter, reloads the balance on every resume and shows it
 * through showBalance.
 */
package com.zalvilix.app.ui.activity.mine.myaccount;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.MyWalletBalanceBean;
import com.zalvilix.app.entity.WeChatOrderItem;
import com.zalvilix.app.framework.monitor.Cache;
import com.zalvilix.app.framework.monitor.EventListener;
import com.zalvilix.app.framework.pay.AlipayHelper;
import com.zalvilix.app.framework.pay.WXHelper;
import com.zalvilix.app.ui.activity.mine.recharge.RechargePresenter;
import com.zalvilix.app.ui.activity.mine.mywallet.MyWalletPresenter;
import com.zalvilix.app.ui.activity.mine.mywallet.MyWalletView;
import com.zalvilix.app.ui.activity.mine.recharge.PayView;
import com.zalvilix.app.ui.fragment.BaseFragment;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.views.MyEditTextNoEmoji;

/**
 * 类的用途 在线充值
 */
public class RechargeFragment extends BaseFragment implements EventListener,
        PayView, MyWalletView {
    private Button sureButton;
    // 微信订单对象
    private WeChatOrderItem wxOrder;
    private TextView balanceText;
    private RechargePresenter presenter;
    private MyWalletPresenter walletPresenter;
    private MyEditTextNoEmoji moneyInput;
    private RadioGroup payGroup;
    /**
     * 0 until a payment radio is checked; then 294 for Alipay or 293 for WeChat. The same value
     * also filters incoming payment-result messages.
     */
    private int payType = 0;

    @Override
    protected void initViews() {
        super.initViews();
        // 消息
        Cache.put(this);
        sureButton = (Button) rootView.findViewById(R.id.btn_recharge_sure);
        moneyInput = (MyEditTextNoEmoji) rootView.findViewById(R.id.edit_recharge_money);
        payGroup = (RadioGroup) rootView.findViewById(R.id.radio_pay);
        balanceText = (TextView) rootView.findViewById(R.id.tv_balance);
        sureButton.setOnClickListener(this);
        presenter = new RechargePresenter(this.getActivity(), this);
        walletPresenter = new MyWalletPresenter(this.getActivity(), this);
        payGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbt_pay_alipay) {
                    payType = 294;
                } else if (checkedId == R.id.rbt_pay_wechat) {
                    payType = 293;
                }
            }
        });
        // WeChat is set up here with a fixed id and again in launchWeChat with the order's app id.
        WXHelper.initApi(this.getActivity(), "YOUR_WECHAT_APP_ID");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onViewClick(int id) {
        switch (id) {
            case R.id.btn_recharge_sure:
                // Gets payType and the trimmed amount. When the check fails, the amount field gets
                // focus and the keyboard opens.
                if (presenter.checkRechargeInput(payType, moneyInput.getText().toString().trim())) {
                    if (payType == 294) {
                        presenter.payAlipay(moneyInput.getText().toString().trim());
                    } else if (payType == 293) {
                        presenter.payWeChat(moneyInput.getText().toString().trim());
                    }
                } else {
                    showKeyboard(moneyInput);
                }
                break;
            default:
                break;
        }
    }

    // 显示提示信息
    @Override
    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(getActivity(), msg);
        }
    }

    @Override
    public void launchAlipay() {
        AlipayHelper.payV2(getActivity(), presenter
                .getAlipayBody());
    }

    @Override
    public void launchWeChat() {
        // 微信支付
        wxOrder = presenter.getWeChatOrder();
        // Nothing is sent unless the presenter reports the order complete. WXHelper.pay is called
        // only when checkWeixinApp() returns false.
        if (presenter.isWeChatOrderComplete()) {
            WXHelper.initApi(this.getActivity(), wxOrder.getAppid());
            if (!WXHelper.checkWeixinApp()) {
                // 微信支付
                WXHelper.pay(wxOrder);
            }
        }
    }

    @Override
    public void showBalance(MyWalletBalanceBean.MyWalletBalanceItem item) {
        // 账户余额
        if (!TextUtils.isEmpty(item.getBalance())) {
            balanceText.setText(item.getBalance() + "个");
        } else {
            balanceText.setText("0个");
        }
    }

    // 收到消息
    @Override
    public void onMessageNotification(String name, int type, int msg) {
        // Only messages whose type equals the current payType are handled. PAY_SUCCESS and
        // PAY_COMPLETED take the same path; any other msg counts as a failure.
        if (Constants.MSG_PAY_RESULT.equals(name) && type == payType) {
            // 充值
            if (msg == Constants.PAY_SUCCESS) {
                showToast(getResources().getString(R.string
                        .string_recharge_success));
                hideKeyboard(moneyInput);
                // 成功后回跳
                ((MyAccountActivity) getActivity()).selectTab(0);
            } else if (msg == Constants.PAY_COMPLETED) {
                showToast(getResources().getString(R.string
                        .string_recharge_success));
                hideKeyboard(moneyInput);
                // 成功后回跳
                ((MyAccountActivity) getActivity()).selectTab(0);
            } else {
                // 支付失败
                showToast(getResources().getString(R.string
                        .string_recharge_failure));
                hideKeyboard(moneyInput);
            }
        }
    }

    @Override
    public String getMessageNotification() {
        return Constants.MSG_PAY_RESULT;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 with result 1 unregisters the listener and closes the host activity.
        if (requestCode == 1 && resultCode == 1) {
            Cache.remove(this);
            getActivity().finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // 释放微信api
        WXHelper.destoryApi();
        Cache.remove(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        walletPresenter.loadBalance();
    }

    private void showKeyboard(View view) {
        // Focus comes first, since the input method opens only for the focused view.
        view.requestFocus();
        ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
    }

    /**
     * The remaining MyWalletView callbacks are empty; this fragment uses only showBalance and
     * showMessage.
     */
    @Override
    public void onAccountLoaded() {
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void onBalanceLoaded() {
    }

    @Override
    public void showEmptyState() {
    }

    @Override
    public void showErrorState() {
    }

    @Override
    public void showLoadingState() {
    }
}
