/*
 * Confirms payment for a chosen verification package. eventBundle reads the price, amount, type
 * and BaseVerifyBean from the launch extras; initData then fills the name, amount, term title and
 * package list; the save and restore methods keep the same fields across recreation. The sure
 * button asks PaymentPresenter for a pre-order, which comes back in onPreOrderCreated. The
 * password dialog then returns the password to onPasswordFinished, which asks the presenter to
 * verify and pay. The activity also serves as the listener for its dialogs, which lead to
 * recharge, password change, order details or closing with a result code.
 */
package com.zalvilix.app.ui.activity.pay.payment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.zalvilix.app.MyApplication;
import com.zalvilix.app.R;
import com.zalvilix.app.adapter.PaymentAdapter;
import com.zalvilix.app.entity.BaseVerifyBean;
import com.zalvilix.app.entity.VerifyPreOrderBean;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.ui.activity.mine.recharge.RechargeActivity;
import com.zalvilix.app.ui.activity.mine.setting.ChangePayPwdActivity;
import com.zalvilix.app.ui.activity.pay.orderdetail.OrderDetailsActivity;
import com.zalvilix.app.ui.activity.pay.paysetpwd.SetPayPwdActivity;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.DensityUtils;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.util.prefs.PrefsHelper;
import com.zalvilix.app.views.dialog.BalanceNotEnoughDialog;
import com.zalvilix.app.views.dialog.CountdownDialog;
import com.zalvilix.app.views.dialog.CustomConfirmDialog;
import com.zalvilix.app.views.dialog.PayPasswordDialog;

/**
 * The flow's state is kept in fields. orderCode stays empty until onPreOrderCreated, and
 * setBackResult relies on that to pick the result code.
 */
public class ConfirmPaymentNewActivity extends BaseActivity
        implements PaymentView,
        BalanceNotEnoughDialog.BalanceDialogListener,
        CustomConfirmDialog.StateDialogListener,
        CountdownDialog.CountdownListener,
        PayPasswordDialog.PayPasswordListener
{
    private TextView nameText;
    private TextView termText;
    private TextView moneyText;
    private Button cancelButton;
    private Button sureButton;
    private RecyclerView recyclerView;
    private PaymentAdapter adapter;
    private PaymentPresenter presenter;

    private String orderCode ;
    private String verifyName;
    private String verifyType;
    private String verifyCode ;
    private String verifyTitle = "";
    /**
     * When true, the sure button does nothing.
     */
    private boolean newGraduate = false;

    private double unitPrice;
    private double money;

    private int selectIndex = 0;

    private BaseVerifyBean baseVerifyBean;


    /**
     * orderCode and selectIndex are saved along with the launch values, so an order created before
     * recreation still drives setBackResult and payment afterwards.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("baseVerifyBean",baseVerifyBean);
        outState.putInt("select",selectIndex);
        outState.putString("verifyName",verifyName);
        outState.putString("type",verifyType);
        outState.putDouble("unitPrice",unitPrice);
        outState.putDouble("money",money);
        outState.putString("orderCode",orderCode);
        outState.putString("verifyCode",verifyCode);
        outState.putString("verifyTitle",verifyTitle);
        outState.putBoolean("isNewGraduate",newGraduate);
    }

    /**
     * A missing amount defaults to 0 and the graduate flag to false, the same defaults eventBundle
     * uses.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        baseVerifyBean = (BaseVerifyBean) savedInstanceState.getSerializable("baseVerifyBean");
        selectIndex = savedInstanceState.getInt("select");
        verifyName = savedInstanceState.getString("verifyName");
        verifyType = savedInstanceState.getString("type");
        unitPrice = savedInstanceState.getDouble("unitPrice",0);
        money = savedInstanceState.getDouble("money",0);
        orderCode = savedInstanceState.getString("orderCode");
        verifyCode = savedInstanceState.getString("verifyCode");
        verifyTitle = savedInstanceState.getString("verifyTitle");
        newGraduate = savedInstanceState.getBoolean("isNewGraduate",false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_payment_new;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setToolbarNavigationIcon(R.drawable.icon_left_arrow);
        setToolbarTitle(getResources().getString(R.string.string_confirm_payment));
        nameText = findViewById(R.id.tv_confirm_pay_name);
        termText = findViewById(R.id.tv_confirm_pay_term);
        moneyText = findViewById(R.id.tv_confirm_pay_money);
        cancelButton = findViewById(R.id.btn_confirm_pay_cancel);
        sureButton = findViewById(R.id.btn_confirm_pay_sure);
        recyclerView = findViewById(R.id.recy_confirm_pay_term);

        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);

        // This activity is passed in every argument position, since it is the context, the
        // PaymentView and the dialog listener it implements.
        presenter = new PaymentPresenter(this,this,this,this,this,this);
    }

    @Override
    protected void eventBundle(Bundle extraBundle) {
        super.eventBundle(extraBundle);
        // Without extras every field keeps its default: amounts stay 0, baseVerifyBean stays null,
        // and verifyTitle stays empty.
        if(extraBundle != null){
            this.unitPrice = extraBundle.getDouble("unitPrice",0);
            this.money = extraBundle.getDouble("money",0);
            this.verifyName = extraBundle.getString("verifyName","");
            this.verifyType = extraBundle.getString("type","");
            this.baseVerifyBean = (BaseVerifyBean) extraBundle.getSerializable("baseVerifyBean");
            this.verifyCode = extraBundle.getString("verifyCode","");
            this.verifyTitle = extraBundle.getString("verifyTitle","");
            this.newGraduate = extraBundle.getBoolean("isNewGraduate",false);
        }
    }

    @Override
    protected void initData() {
        super.initData();

        // Only an unset status ("0", which is also the default for a missing key) makes the
        // presenter check the pay password status with the server.
        if(TextUtils.equals(PrefsHelper.getInstance(MyApplication.getInstance()).getString2("payPwdStatus","0"),"0")){
            presenter.checkPayPwdStatus();
        }

        //金额
        if(!TextUtils.isEmpty(money + "")){
            showAmount();
        }

        if(!TextUtils.isEmpty(verifyName)){
            nameText.setText(verifyName);
        }

        presenter.setVerifyType(verifyType);

        // A passed title wins. Otherwise the title is picked from verifyType, and an unknown type
        // leaves the layout's own text.
        if(!TextUtils.isEmpty(verifyTitle)){
            termText.setText(verifyTitle);
        }else {
            if(TextUtils.equals(verifyType, Constants.eventCode1001)){
                termText.setText(getResources().getString(R.string.string_verify_education_title));
            }else if(TextUtils.equals(verifyType,Constants.eventCode1002)){
                termText.setText(getResources().getString(R.string.string_verify_job_title));
            }else if(TextUtils.equals(verifyType,Constants.eventCode1005)){
                termText.setText(getResources().getString(R.string.string_verify_reputation_title));
            }else if(TextUtils.equals(verifyType,Constants.eventCode1004)){
                termText.setText(getResources().getString(R.string.string_verify_skill_title));
            }else if(TextUtils.equals(verifyType,Constants.eventCode1003)){
                termText.setText(getResources().getString(R.string.string_verify_workmate_title));
            }else if(TextUtils.equals(verifyType,Constants.stepOne)){
                termText.setText(getResources().getString(R.string.string_verify_all_title));
            }else if(TextUtils.equals(verifyType,Constants.stepTwo)){
                termText.setText(getResources().getString(R.string.string_verify_base_title));
            }else if(TextUtils.equals(verifyType,Constants.stepThree)){
                termText.setText(getResources().getString(R.string.string_verify_custom_title));
            }
        }
        loadVerifyItems();
    }

    @Override
    public void onClickLeftMenu() {
        setBackResult();
        super.onClickLeftMenu();
    }

    @Override
    protected void onClickView(int viewId) {
        switch (viewId){
            // The result is recorded before leaving so the caller learns whether an order was
            // created.
            case R.id.btn_confirm_pay_cancel:

                setBackResult();
                onBackPressed();
                break;
            case R.id.btn_confirm_pay_sure:
                // Without a stored pay password, the user is sent to set one first. Otherwise a
                // pre-order is requested with the launch verify code, the type and the selected
                // package code. The local verifyCode is that package code and shadows the field,
                // hence this.verifyCode in the call. baseVerifyBean must be non-null here.
                if(!isNewGraduate()){
                    String payPwdStatus = PrefsHelper.getInstance(MyApplication.getInstance()).getString2("payPwdStatus", "0");
                    String verifyCode = baseVerifyBean.getBaseVerifyCode();
                    if(TextUtils.equals(payPwdStatus,"0")){
                        SkipActivity(this, SetPayPwdActivity.class);
                    }else {
                        if(!TextUtils.isEmpty(verifyCode)){
                            presenter.verifyPreOrder(this.verifyCode,this.verifyType,verifyCode);
                        }else {
                            showToast(getResources().getString(R.string.string_post_assessment_null));
                        }
                    }
                }
                break;
        }
    }

    private boolean isNewGraduate(){
        return newGraduate;
    }

    @Override
    public void onKeyDownListener(int keyCode, KeyEvent event) {
        setBackResult();
    }

    /**
     * Returns 2005 when an order code exists, from a pre-order or a restored state, and 2006
     * otherwise.
     */
    private void setBackResult(){
        if(!TextUtils.isEmpty(orderCode)){
            setResult(2005);
        }else {
            setResult(2006);
        }
    }

    @Override
    public void showToast(String message) {
        if(!TextUtils.isEmpty(message)){
            ToastUtil.showToast(this ,message);
        }
    }

    @Override
    public void onPreOrderCreated(VerifyPreOrderBean.VerifyPreOrderItem orderItem) {
        // Saved so that setBackResult, the order details screen and payment verification all use
        // the new order.
        this.orderCode = orderItem.getOrderCode();
        //弹出密码框
        presenter.showPwdDialog();
    }

    @Override
    public void onPayStart(String money) {
        // Prefers the amount reported by the presenter. When that is empty, the stored amount is
        // used as double text, so 99 becomes "99.0".
        if(!TextUtils.isEmpty(money)){
            presenter.showNoticeDialog(money);
        }else if(!TextUtils.isEmpty(this.money + "")){
            presenter.showNoticeDialog(this.money + "");
        }else{
            showToast(mContext.getResources().getString(R.string.string_data_exception));
        }
    }

    @Override
    public void onPaymentSuccess() {
        // Pay-all and colleague verification (stepOne and eventCode1003) get a message about
        // waiting for colleagues; every other type gets the finish message.
        if(TextUtils.equals(verifyType, Constants.stepOne) || TextUtils.equals(verifyType, Constants.eventCode1003)){
            presenter.showTipDialog(getResources().getString(R.string.string_dialog_order_wait_colleague_finish));
        }else {
            presenter.showTipDialog(getResources().getString(R.string.string_dialog_order_finish_title));
        }
    }

    @Override
    public void showStateDialog(boolean success, boolean isHr, String money) {
    }

    @Override
    public void onPayCancel() {
        // Cancelling reopens the password dialog for the same order.
        presenter.showPwdDialog();
    }

    @Override
    public void onClickStateDialogSure() {

    }

    private void openOrderDetails() {
        Bundle bundle = new Bundle();
        bundle.putString("orderCode",orderCode);
        bundle.putString("verifyCode",verifyCode);
        // Request code 1005 lets onActivityResult recognise the details screen when it returns.
        SkipActivityForResult(this, OrderDetailsActivity.class,bundle,1005);
    }

    /**
     * 显示金额
     */
    private void showAmount(){
        String orderPayMoneyStr= getResources().getString(R.string.string_pay_money);
        SpannableString ss = new SpannableString(orderPayMoneyStr + "￥" + DensityUtils.formatMoney(money));
        // Only the currency sign and amount are coloured: the span starts at the label's length
        // and runs to the end of the text.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_feaf3f)), orderPayMoneyStr.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        moneyText.setText(ss);
    }

    @Override
    public void onSure2() {
        // Opens recharge from the dialog's confirm action.
        SkipActivity(this, RechargeActivity.class);
    }

    @Override
    public void onCancel2() {

    }

    @Override
    public void onForgetPassword() {
        SkipActivity(this, ChangePayPwdActivity.class);
    }

    @Override
    public void onClose() {
        // Closing the password dialog opens the order details for the created order.
        openOrderDetails();
    }

    @Override
    public void onPasswordFinished(String password) {
        // The dialog is hidden before the request is sent. orderCode must already be set by
        // onPreOrderCreated.
        presenter.hidePwdDialog();
        presenter.verifyPayOrder(orderCode,verifyCode,password,verifyType);
    }

    private void loadVerifyItems() {
        // Nothing is shown for a null bean or an empty code list. The adapter and layout manager
        // are created once, and later calls swap the data in place.
        if(baseVerifyBean != null && baseVerifyBean.getBaseVerifyCodeList().size()>0){
            if(adapter == null){
                adapter = new PaymentAdapter(this,baseVerifyBean,presenter);
                LinearLayoutManager manager = new LinearLayoutManager(this);
                recyclerView.setLayoutManager(manager);
                recyclerView.setAdapter(adapter);
            }else {
                adapter.setData(baseVerifyBean);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the details screen returns 2005, this screen passes 2005 on and closes, so the
        // caller does not come back here.
        if(resultCode == 2005 && requestCode == 1005){

            setResult(2005);
            finish();
        }
    }

    @Override
    public void onConfirm() {
        // Confirm closes with result 2009.
        setResult(2009);
        finish();
    }

    @Override
    public void onCancel() {
        // Cancel closes with result 1001.
        setResult(1001);
        finish();
    }
}
