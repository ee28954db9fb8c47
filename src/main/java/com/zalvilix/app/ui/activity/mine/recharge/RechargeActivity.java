/*
 * Recharge screen that takes an amount and a payment method, checks them through RechargePresenter
 * and hands the request to it. The radio group sets payType to 294 for Alipay or 293 for WeChat.
 * Once the server has returned an order, the presenter calls launchAlipay or launchWeChat, and
 * those methods read the order back from the presenter. The final payment outcome arrives through
 * onMessageNotification, which filters on the key and on the current payType and closes the screen
 * for every outcome. onActivityResult also closes the screen when a child screen returns result
 * code 1.
 */
package com.zalvilix.app.ui.activity.mine.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.RadioGroup;

import com.zalvilix.app.R;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.entity.WeChatOrderItem;
import com.zalvilix.app.framework.monitor.Cache;
import com.zalvilix.app.framework.monitor.EventListener;
import com.zalvilix.app.framework.pay.AlipayHelper;
import com.zalvilix.app.framework.pay.WXHelper;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.views.MyEditTextNoEmoji;

public class RechargeActivity extends BaseActivity implements EventListener, PayView {

    private Button sureButton;//确定充值

    private MyEditTextNoEmoji moneyEdit;//充值金额

    private RadioGroup payTypeGroup;//支付方式

    private RechargePresenter presenter;

    /**
     * Stays 0 until a radio button is picked, and checkRechargeInput rejects 0, so nothing is sent
     * without a choice. It is saved and restored under "selectType" so a recreated activity keeps
     * the chosen method.
     */
    private int payType = 0;//支付方式:294:支付宝支付;293:微信支付;

    private WeChatOrderItem weChatOrder;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selectType", payType);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        payType = savedInstanceState.getInt("selectType");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Registers this activity in Cache. The only removal in this class is in the matching
        // branch of onActivityResult.
        Cache.put(this);
        setToolbarNavigationIcon(R.drawable.icon_left_arrow);
        setToolbarTitle(getResources().getString(R.string.string_recharge_title));

        sureButton = (Button) findViewById(R.id.btn_recharge_sure);
        moneyEdit = (MyEditTextNoEmoji) findViewById(R.id.edit_recharge_money);
        payTypeGroup = (RadioGroup) findViewById(R.id.radio_pay);

        // BaseActivity routes clicks to onClickView with the button's id.
        sureButton.setOnClickListener(this);
    }

    @Override
    public void onClickLeftMenu() {
        hideSortInput(moneyEdit);
        super.onClickLeftMenu();
    }

    @Override
    protected void initData() {

        // The presenter builds its own RechargeRequester and registers itself as that requester's
        // callback, so it must exist before any click reaches onClickView.
        presenter = new RechargePresenter(this, this);

        // Only the two known radio ids change payType. Any other id leaves the previous value in
        // place.
        payTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbt_pay_alipay) {//支付宝
                    payType = 294;
                } else if (checkedId == R.id.rbt_pay_wechat) {//微信
                    payType = 293;
                }
            }
        });
        //微信支付注册
        WXHelper.initApi(this, "YOUR_WECHAT_APP_ID");
    }

    @Override
    public void showToast(String message) {
        // Empty or null text is dropped, so callers can pass server messages straight through
        // without checking them.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(this, message);
        }
    }

    /**
     * 调用支付宝
     */
    @Override
    public void launchAlipay() {
        // RechargeRequester stored the body just before onAlipayReady fired, so it is set on this
        // path.
        AlipayHelper.payV2(RechargeActivity.this, presenter.getAlipayBody());
    }

    /**
     * 调用微信支付
     */
    @Override
    public void launchWeChat() {
        // The order is kept in a field after it is read. The presenter then checks six order
        // fields and shows a data error toast if any of them is empty.
        weChatOrder = presenter.getWeChatOrder();
        if (presenter.isWeChatOrderComplete()) {
            WXHelper.initApi(this, weChatOrder.getAppid());
            if (!WXHelper.checkWeixinApp()) {
                WXHelper.pay(weChatOrder);
            }
        }
    }

    @Override
    protected void onClickView(int id) {
        switch (id) {
            case R.id.btn_recharge_sure:
                /**
                 * 检验请求数据
                 */
                if (presenter.checkRechargeInput(payType, moneyEdit.getText().toString().trim())) {

                    // payType selects which request to send. The server reply comes back later
                    // through the presenter's callbacks, not here.
                    if (payType == 294) {
                        presenter.payAlipay(moneyEdit.getText().toString().trim());
                    } else if (payType == 293) {
                        presenter.payWeChat(moneyEdit.getText().toString().trim());
                    }
                }
                break;
        }
    }

    @Override
    public void onMessageNotification(String key, int type, int situation) {
        // Only notifications with the Alipay key whose type equals the current payType are
        // handled, so a notification of type 293 is ignored while payType is 294.
        if (Constants.alipayMsgKey.equals(key) && type == payType) {

            // Both enabledInt and okCode count as success, and any other situation shows the
            // failure text. Every branch hides input on the amount field and closes the screen.
            if (situation == Constants.enabledInt) {
                showToast(getResources().getString(R.string.string_recharge_success));
                hideSortInput(moneyEdit);
                finish();
            } else if (situation == Constants.okCode) {
                showToast(getResources().getString(R.string.string_recharge_success));
                hideSortInput(moneyEdit);
                finish();
            } else {
                showToast(getResources().getString(R.string.string_recharge_failure));
                hideSortInput(moneyEdit);
                finish();
            }
        }
    }

    @Override
    public String getMessageNotification() {
        return Constants.alipayMsgKey;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 is the value RechargeResultActivity passes to setResult for success, give
        // up, the back arrow and key presses. When request code 1 also matches, this screen leaves
        // Cache and closes.
        if (requestCode == 1 && resultCode == 1) {
            Cache.remove(this);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Releases the WeChat API that initData and launchWeChat registered.
        WXHelper.destoryApi();
        super.onDestroy();
    }
}
