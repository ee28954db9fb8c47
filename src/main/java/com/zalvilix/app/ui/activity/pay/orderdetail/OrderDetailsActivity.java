/*
 * Shows the details of one order, chosen by the order code in the launch extras, and lets the user
 * pay, cancel or open its report. Loading, pay checks, cancelling and the countdown run in
 * OrderDetailPresenter, which calls back into this activity through the view, timer and dialog
 * listener interfaces it implements. Which buttons act, and how, depends on the status string from
 * presenter.getOrderCode(), compared against the Constants kind values. The order code, verify
 * code, loaded details and time strings are saved and restored across recreation, and the back,
 * toolbar-back and success exits set result code 2005.
 */
package com.zalvilix.app.ui.activity.pay.orderdetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.OrderDetailsBean;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.ui.activity.Html5EmailPrintOldActivity;
import com.zalvilix.app.ui.activity.mine.recharge.RechargeActivity;
import com.zalvilix.app.ui.activity.mine.setting.ChangePayPwdActivity;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.DateUtils;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.views.CountdownTimer;
import com.zalvilix.app.views.MultipleStatusView;
import com.zalvilix.app.views.dialog.BalanceNotEnoughDialog;
import com.zalvilix.app.views.dialog.CustomConfirmDialog;
import com.zalvilix.app.views.dialog.OrderProgressDialog;
import com.zalvilix.app.views.dialog.PayPasswordDialog;

public class OrderDetailsActivity extends BaseActivity implements OrderDetailView, CountdownTimer.TimerTickListener, BalanceNotEnoughDialog.BalanceDialogListener
        , CustomConfirmDialog.StateDialogListener, OrderProgressDialog.OrderProgressListener, PayPasswordDialog.PayPasswordListener {

    private OrderDetailsBean.OrderDetailsItem orderInfo;//订单详情数据
    private OrderDetailPresenter presenter;
    private String updateTime;
    private String verifyCode;//验证码
    private String orderCode;//订单号
    private String verifyStartTime;//生效日期
    private String verifyEndTime;//结束日期
    private String payTime;//订单支付时间

    private TextView moneyText;        //订单金额
    private TextView termText;        //订单份数
    private TextView numberText;        //订单号
    private TextView timeText;        //订单时间
    private LinearLayout stateTimeLayout;        //订单状态-时间布局
    private ImageView stateImage;        //订单进度图片
    private TextView stateText;        //订单状态
    private TextView timeHourText;        //倒计时-小时
    private TextView timeMinuteText;        //倒计时-分钟
    private TextView typeTitleText;        //订单类型
    private TextView stateDetailsText;        //订单状态描述
    private ImageView typeIcon;        //订单类型图标
    private Button cancelButton;        //订单取消，删除
    private Button sureButton;        //订单确认、查看报告、支付


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys here must match those read in onRestoreInstanceState; orderInfo goes in as a
        // Serializable, so the details item has to stay serializable.
        outState.putString("orderCode", orderCode);
        outState.putSerializable("orderInfo", orderInfo);
        outState.putString("verifyCode", verifyCode);
        outState.putString("updateTime", updateTime);
        outState.putString("payTime", payTime);
        outState.putString("verifyStartTime", verifyStartTime);
        outState.putString("verifyEndTime", verifyEndTime);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        orderCode = savedInstanceState.getString("orderCode");
        // Restoring orderInfo here lets onPayClick work after recreation even before the details
        // are loaded again.
        orderInfo = (OrderDetailsBean.OrderDetailsItem) savedInstanceState.getSerializable("orderInfo");
        verifyCode = savedInstanceState.getString("verifyCode");
        updateTime = savedInstanceState.getString("updateTime");
        payTime = savedInstanceState.getString("payTime");
        verifyStartTime = savedInstanceState.getString("verifyStartTime");
        verifyEndTime = savedInstanceState.getString("verifyEndTime");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_details;
    }

    @Override
    public void showMessage(String msg) {
        // Null or empty messages are dropped, so callers can pass server text without checking it
        // first.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(this, msg);
        }
    }

    @Override
    public void onProgressClick() {
        //点击进度
        presenter.showOrderProgressDialog(typeTitleText.getText().toString().trim(), presenter.getOrderProgressList(), this);
    }

    @Override
    public void showOrderInfo() {
        mMultipleStatusView.showContent();
        // The details item is taken from the presenter only here, after a load succeeds; until
        // then orderInfo stays null unless it was restored.
        orderInfo = presenter.getOrderDetailsItem();
        if (orderInfo != null) {
            // Icons, buttons and the state area are bound before the text fields; a failure there
            // is caught inside bindViews, so the fields below are still filled.
            bindViews();

            // Each field is set only when its value is non-empty, so an empty value leaves the
            // earlier text in place; an order count of "3" shows as "X3".
            if (!TextUtils.isEmpty(orderInfo.getOrderBalance()))
                moneyText.setText("\uffe5" + orderInfo.getOrderBalance());

            if (!TextUtils.isEmpty(orderInfo.getOrderNum()))
                termText.setText("X" + orderInfo.getOrderNum());

            // The time goes through DateUtils into the order-time template; a missing time shows
            // "-" instead.
            if (!TextUtils.isEmpty(orderInfo.getUpdateTime())) {
                timeText.setText(String.format(getResources().getString(R.string.string_order_time), DateUtils.formatShortDateTime(orderInfo.getUpdateTime())));
            } else {
                timeText.setText("-");
            }

            // The number shown is the code from the extras, not a field of the loaded details.
            numberText.setText(String.format(getResources().getString(R.string.string_order_number), orderCode));
        }
    }


    @Override
    public void onPayClick() {
        //点击支付
        if (orderInfo != null && !TextUtils.isEmpty(orderInfo.getOrderBalance())) {
            presenter.showPaymentSelect(orderInfo.getOrderBalance());
        } else {
            showMessage(getResources().getString(R.string.string_balance_not_enough));
        }
    }

    public void onRetry() {
        loadOrderDetails();
    }

    @Override
    public void onShowPayDialog() {
        presenter.showPayDialog();
    }

    @Override
    public void onCancelSuccess() {
        showMessage(getResources().getString(R.string.string_order_cancel_success));
        // The result code is set before leaving so it reaches the calling screen.
        setResult(2005);
        super.onBackPressed();
    }

    @Override
    public void onDeleteSuccess() {
        showMessage(getResources().getString(R.string.string_order_delete_success));
        setResult(2005);
        super.onBackPressed();
    }

    @Override
    public void hideLoading() {
        // Hiding the loading state switches the status view to its no-network layout.
        mMultipleStatusView.showNoNetwork();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setToolbarNavigationIcon(R.drawable.icon_left_arrow);
        setToolbarTitle(getResources().getString(R.string.string_order_details_title));

        typeIcon = (ImageView) findViewById(R.id.iv_order_type);
        typeTitleText = (TextView) findViewById(R.id.tv_order_type_title);
        moneyText = (TextView) findViewById(R.id.tv_order_money);
        termText = (TextView) findViewById(R.id.tv_order_term);
        numberText = (TextView) findViewById(R.id.tv_order_number);
        timeText = (TextView) findViewById(R.id.tv_order_time);
        cancelButton = (Button) findViewById(R.id.btn_order_cancel);
        sureButton = (Button) findViewById(R.id.btn_order_sure);
        //订单状态
        stateImage = (ImageView) findViewById(R.id.iv_order_details_state);
        stateText = (TextView) findViewById(R.id.tv_order_state);
        timeHourText = (TextView) findViewById(R.id.tv_order_time_hour);
        timeMinuteText = (TextView) findViewById(R.id.tv_order_time_minute);
        stateDetailsText = (TextView) findViewById(R.id.tv_order_state_details);
        stateTimeLayout = (LinearLayout) findViewById(R.id.lin_order_state_time);
        // Assigned to the inherited field so showOrderInfo and hideLoading can switch its layouts.
        mMultipleStatusView = (MultipleStatusView) findViewById(R.id.order_details_multiple_status_view);

        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);

        // This activity fills each listener parameter, so view updates, dialog events and timer
        // ticks from the presenter all come back here.
        presenter = new OrderDetailPresenter(this, OrderDetailsActivity.this, OrderDetailsActivity.this
                , OrderDetailsActivity.this, OrderDetailsActivity.this);
    }

    @Override
    protected void eventBundle(Bundle extras) {
        super.eventBundle(extras);
        if (extras != null) {
            // Defaults to "" so a missing key gives an empty code, which loadOrderDetails rejects
            // with a message instead of sending a request.
            orderCode = extras.getString("orderCode", "");
            verifyCode = extras.getString("verifyCode", "");
        }
    }

    @Override
    protected void initData() {
        super.initData();
        loadOrderDetails();
    }

    @Override
    public void onNoNetWorkloading() {
        loadOrderDetails();
    }

    @Override
    protected void onClickView(int id) {
        switch (id) {
            case R.id.btn_order_cancel:
                //取消、删除订单，报告不能删除
                if (TextUtils.equals(presenter.getOrderCode(), Constants.kindFour) || TextUtils.equals(presenter.getOrderCode(), Constants.kindOne)) {//已完成
                    presenter.cancelOrder(orderCode);
                } else if (TextUtils.equals(presenter.getOrderCode(), Constants.kindThree) || TextUtils.equals(presenter.getOrderCode(), Constants.kindTwo)) {
                    //被取消（过期的未完成），审核拒绝

                } else if (TextUtils.equals(presenter.getOrderCode(), Constants.kindZero)) {
                    //未完成
                    presenter.showCancelOrderDialog(OrderDetailsActivity.this);
                } else {
                    //状态不在范围内
                    showMessage(mContext.getResources().getString(R.string.string_data_error));
                }

                break;
            case R.id.btn_order_sure:
                //报告、确认
                if (TextUtils.equals(presenter.getOrderCode(), Constants.kindFour) || TextUtils.equals(presenter.getOrderCode(), Constants.kindOne)) {
                    // The report screen opens with an empty url and the report flag, plus the
                    // verify code from the loaded details and this order code; the details item
                    // must be loaded here or the call throws.
                    Bundle bundle = new Bundle();
                    bundle.putString("url", "");
                    bundle.putString("webTitle", getResources().getString(R.string.string_verify_report));
                    bundle.putBoolean("isReport", true);

                    bundle.putString("verifyCode", presenter.getOrderDetailsItem().getVerifyCode());
                    bundle.putString("orderCode", orderCode);
                    SkipActivity(OrderDetailsActivity.this, Html5EmailPrintOldActivity.class, bundle);
                } else if (TextUtils.equals(presenter.getOrderCode(), Constants.kindZero)) {
                    //未完成
                    if (presenter.getOrderDetailsItem() != null && !TextUtils.isEmpty(presenter.getOrderDetailsItem().getVerifyAuthenStatus())) {
                        if (TextUtils.equals(presenter.getOrderDetailsItem().getVerifyAuthenStatus(), Constants.selectOne)) {
                            //没有签字，取消订单
                            presenter.cancelOrder(orderCode);
                        } else {
                            //已经签字
                            presenter.showPayDialog();
                        }
                    }
                } else {
                    //状态不在范围内
                    showMessage(mContext.getResources().getString(R.string.string_data_error));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickLeftMenu() {
        //左侧返回按钮
        setResult(2005);
        super.onClickLeftMenu();
    }

    /**
     * 请求订单详情
     **/
    private void loadOrderDetails() {
        // Single path for loading: used at start, on retry, on reload and when the network
        // returns; an empty code shows a message and sends nothing.
        if (TextUtils.isEmpty(orderCode)) {
            showMessage(getResources().getString(R.string.string_data_exception));
        } else {
            presenter.queryOrderInfo(orderCode);
        }
    }

    /**
     * 绑定视图
     **/
    private void bindViews() {
        // Any exception from the presenter's binding is swallowed, so a partial bind does not stop
        // showOrderInfo from setting the text fields.
        try {
            //显示类型、标题
            presenter.bindOrderTitle(typeIcon, typeTitleText);
            //绑定按钮
            presenter.bindActionButtons(cancelButton, sureButton);
            //绑定订单状态视图-包括时间
            presenter.bindOrderState(cancelButton, sureButton, stateImage, stateText,
                    stateDetailsText, timeHourText, timeMinuteText, stateTimeLayout);

        } catch (Exception e) {

        }
    }

    /**
     * Sets the exit result code whatever the key is; nothing else is done here.
     */
    @Override
    public void onKeyDownListener(int keyCode, KeyEvent event) {
        //返回键返回
        setResult(2005);
    }

    @Override
    public void onSure2() {
        //去充值
        SkipActivity(OrderDetailsActivity.this, RechargeActivity.class);
    }

    @Override
    public void onCancel2() {
        //暂不充值
    }

    @Override
    public void onForgetPassword() {
        SkipActivity(OrderDetailsActivity.this, ChangePayPwdActivity.class);
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onPasswordFinished(String pwd) {
        // The password dialog closes before the request; the package code goes as the fourth
        // argument, and when it is empty nothing is sent, while missing details throw into the
        // catch and also send nothing.
        presenter.dismissPayDialog();
        try {
            if (!TextUtils.isEmpty(presenter.getOrderDetailsItem().getPackageCode()))
                presenter.queryPayOrderVerify(orderCode, verifyCode, pwd, presenter.getOrderDetailsItem().getPackageCode());
        } catch (Exception e) {

        }
    }

    @Override
    public void onReload() {
        loadOrderDetails();
    }

    @Override
    public void onTick(String hour, String minute, String second) {
        // Only hour and minute are shown; the seconds value is ignored.
        timeHourText.setText(hour);
        timeMinuteText.setText(minute);
    }

    @Override
    public void onFinish() {
    }

    @Override
    protected void onDestroy() {
        // Stops the presenter's countdown when the screen goes away.
        super.onDestroy();
        //释放倒计时
        presenter.cancelTimer();
    }

    @Override
    public void onClose2() {
        // After the progress dialog closes on a kindOne order, details reload only when the last
        // progress entry's processStatus is "1"; with three entries, index 2 is checked. The
        // progress list must be non-null here.
        if (TextUtils.equals(presenter.getOrderCode(), Constants.kindOne)) {
            if (presenter.getOrderProgressList().size() >= 1 && TextUtils.equals(presenter.getOrderProgressList().get(presenter.getOrderProgressList().size() - 1).getProcessStatus(), "1")) {
                //更新
                loadOrderDetails();
            }
        }
    }

    /**
     * Confirm callback of the cancel dialog: kindFour, kindThree and kindTwo ignore it, and
     * kindZero cancels the order.
     */
    @Override
    public void onClickStateDialogSure() {
        //弹框确定后执行
        if (TextUtils.equals(presenter.getOrderCode(), Constants.kindFour) || TextUtils.equals(presenter.getOrderCode(), Constants.kindThree)
                || TextUtils.equals(presenter.getOrderCode(), Constants.kindTwo)) {
            //已完成，被取消（过期的未完成），审核拒绝
        } else if (TextUtils.equals(presenter.getOrderCode(), Constants.kindZero)) {
            //未完成
            presenter.cancelOrder(orderCode);
        } else if (TextUtils.equals(presenter.getOrderCode(), Constants.kindOne)) {
            //已经付款
            if (TextUtils.equals(presenter.getOrderDetailsItem().getVerifyAuthenStatus(), Constants.selectOne) || TextUtils.equals(presenter.getOrderDetailsItem().getVerifyAuthenStatus(), Constants.selectTwo)) {
                // For kindOne the confirm cancels only when the verify status is selectOne or
                // selectTwo; other values do nothing.
                presenter.cancelOrder(orderCode);
            }
        } else {
            //状态不在范围内
            showMessage(mContext.getResources().getString(R.string.string_data_error));
        }
    }

}
