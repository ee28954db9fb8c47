/*
 * Runs the payment UI by owning the four payment dialogs and forwarding user actions to a
 * PayVerifyRequester that reports back to it. Each VerifyListener result becomes PaymentView calls
 * or toasts. The constructor builds the requester and every dialog, so show methods and results
 * work straight after construction. setVerifyType should run before a failed pre-order reply
 * arrives if its error text is to name the verification type. The pay-password status goes to
 * PrefsHelper under "payPwdStatus" rather than to the view.
 */
package com.zalvilix.app.ui.activity.pay.payment;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.MyApplication;
import com.zalvilix.app.R;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.prefs.PrefsHelper;
import com.zalvilix.app.entity.VerifyPreOrderBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.views.dialog.BalanceNotEnoughDialog;
import com.zalvilix.app.views.dialog.CountdownDialog;
import com.zalvilix.app.views.dialog.CustomConfirmDialog;
import com.zalvilix.app.views.dialog.PayPasswordDialog;

/**
 * 支付流程的Presenter，管理支付相关窗口并转发请求结果。
 *
 */
public class PaymentPresenter implements PayVerifyRequester.VerifyListener {

    private Context context;
    /**
     * Every toast and flow event goes to this view.
     */
    private PaymentView listener;
    private PayVerifyRequester verifier;
    /**
     * Read only by getVerifyTypeTitle when building error text. It stays null until setVerifyType,
     * which yields the string_verify_type_null text.
     */
    private String verifyType;

    //余额不足提示窗口
    private BalanceNotEnoughDialog noticeDialog;
    //支付密码输入窗口
    private PayPasswordDialog pwdDialog;
    /**
     * Kept so showPwdDialog can rebuild the dialog with the same callback when pwdDialog is null.
     */
    private PayPasswordDialog.PayPasswordListener pwdCallback;
    //倒计时提示窗口
    private CountdownDialog tipDialog;
    /**
     * Kept so showTipDialog can rebuild the countdown dialog when tipDialog is null.
     */
    private CountdownDialog.CountdownListener loadingCallback;
    //状态确认窗口
    private CustomConfirmDialog accountDialog;
    /**
     * Kept so showAccountDialog can rebuild the confirm dialog when accountDialog is null.
     */
    private CustomConfirmDialog.StateDialogListener accountCallback;

    /**
     * Registering this presenter on the requester here means every request result flows back into
     * the VerifyListener methods below. noticeCallback goes straight into its dialog and is not
     * stored.
     */
    public PaymentPresenter(Context context, PaymentView listener, BalanceNotEnoughDialog.BalanceDialogListener noticeCallback, PayPasswordDialog.PayPasswordListener pwdCallback, CountdownDialog.CountdownListener loadingCallback, CustomConfirmDialog.StateDialogListener statusCallback) {
        this.context = context;
        this.listener = listener;
        this.verifier = new PayVerifyRequester(context);
        this.verifier.setListener(this);
        this.pwdCallback = pwdCallback;
        this.loadingCallback = loadingCallback;
        this.accountCallback = statusCallback;
        noticeDialog = new BalanceNotEnoughDialog(context, noticeCallback);
        pwdDialog = new PayPasswordDialog(context, pwdCallback);
        tipDialog = new CountdownDialog(context, loadingCallback);
        accountDialog = new CustomConfirmDialog(context, accountCallback);
    }

    /*
    设置认证类型，用于错误提示中的认证名称
     */
    public void setVerifyType(String verifyType) {
        this.verifyType = verifyType;
    }

    //以下窗口成员用于方法显示与隐藏
    public void showNoticeDialog(String json) {
        // This is the only show method without a rebuild path; it relies on the dialog built in
        // the constructor.
        noticeDialog.showMessage(json);
    }

    public void showPwdDialog() {
        if (pwdDialog != null) {
            pwdDialog.show();
        } else {
            pwdDialog = new PayPasswordDialog(context, pwdCallback);
            pwdDialog.show();
        }
    }

    /**
     * Input is cleared before dismissal so a reopened dialog starts with an empty password.
     */
    public void hidePwdDialog() {
        if (pwdDialog != null) {
            pwdDialog.clearInput();
            pwdDialog.dismiss();
        }
    }

    /**
     * The cancel listener is replaced on each call, so it applies only to this showing, and the
     * last flag is always passed as false.
     */
    public void showAccountDialog(String title, String tip, boolean canCancelRealNameAuth, CustomConfirmDialog.CustomCancelListener cancelListener) {
        if (accountDialog != null) {
            accountDialog.setCancelListener(cancelListener);
            accountDialog.showDialogWithCallbackFlag(title, tip, canCancelRealNameAuth, false);
        } else {
            accountDialog = new CustomConfirmDialog(context, accountCallback);
            accountDialog.setCancelListener(cancelListener);
            accountDialog.showDialogWithCallbackFlag(title, tip, canCancelRealNameAuth, false);
        }
    }

    /**
     * Builds a new countdown dialog from the stored callback when the field is null.
     */
    public void showTipDialog(String tip) {
        if (tipDialog != null) {
            tipDialog.showCountdown(tip);
        } else {
            tipDialog = new CountdownDialog(context, loadingCallback);
            tipDialog.showCountdown(tip);
        }
    }

    /**
     * 校验求职者是否过了毕业期并且是否求职者。
     *
     * @param currentUser :求职者用户Id
     * @param officialId  :招聘者企业id
     */
    public void checkGraduate3(String currentUser, String officialId) {
        // The requester shows the loading dialog, and results come back through onGraduateChecked,
        // onNoData or onErrorMessage.
        verifier.checkGraduate2(currentUser, officialId);
    }

    /**
     * 校验支付密码是否存在
     */
    public void checkPayPwdStatus() {
        // Nothing is returned here; the result arrives in onPayPwdStatus, which stores it.
        verifier.checkPayPwdStatus();
    }

    /*
    点击购买等付费服务时，执行生成预订单的HTTP请求。
    @param json:请求实体。
     */
    public void verifyPreOrder(String json, String paySource, String payCode) {
        // Results arrive later in onPreOrderReady, onBalanceLoaded, onVerifyFailed, onResultInfo
        // or onNoData.
        verifier.verifyPreOrder(paySource, json, payCode);
    }

    /*
    输入支付密码后，执行生成交易单的HTTP请求，参数不全时提示数据异常。
     */
    public void verifyPayOrder(String venderId, String preOrderCode, String vendorType, String payPwd) {
        // Any null or empty argument stops here with a data-exception toast and sends no request.
        // For example, an empty payPwd never reaches the gateway.
        if (TextUtils.isEmpty(venderId) || TextUtils.isEmpty(preOrderCode) || TextUtils.isEmpty(vendorType) || TextUtils.isEmpty(payPwd)) {
            listener.showToast(context.getResources().getString(R.string.string_data_exception));
        } else {
            verifier.verifyPayOrder(payPwd, venderId, preOrderCode, vendorType);
        }
    }

    /**
     * Maps verifyType to the short name used in error text. Any unmatched value, null included,
     * gives string_verify_type_null.
     */
    private String getVerifyTypeTitle() {
        if (TextUtils.equals(verifyType, Constants.eventCode1002)) {
            return context.getResources().getString(R.string.string_verify_type_job);
        } else if (TextUtils.equals(verifyType, Constants.eventCode1001)) {
            return context.getResources().getString(R.string.string_verify_type_education);
        } else if (TextUtils.equals(verifyType, Constants.eventCode1005)) {
            return context.getResources().getString(R.string.string_verify_type_reputation);
        } else if (TextUtils.equals(verifyType, Constants.eventCode1004)) {
            return context.getResources().getString(R.string.string_verify_type_skill);
        } else if (TextUtils.equals(verifyType, Constants.eventCode1003)) {
            return context.getResources().getString(R.string.string_verify_type_workmate);
        } else {
            return context.getResources().getString(R.string.string_verify_type_null);
        }
    }

    /*
    根据认证类型，获取对应的标题文字。
     */
    public String getVerifyTitle(String verifyType) {
        // Uses its parameter, not the verifyType field. It returns "" only when context is null.
        // Otherwise it starts from string_verify_accurate_title and replaces it for eventCode1001
        // through 1006 and the three step constants, so unmatched values keep that default.
        String titleName = "";
        if (context == null) {
            return titleName;
        }
        titleName = context.getResources().getString(R.string.string_verify_accurate_title);
        if (TextUtils.equals(verifyType, Constants.eventCode1001)) {
            titleName = context.getResources().getString(R.string.string_verify_education_title);
        } else if (TextUtils.equals(verifyType, Constants.eventCode1002)) {
            titleName = context.getResources().getString(R.string.string_verify_job_title);
        } else if (TextUtils.equals(verifyType, Constants.eventCode1003)) {
            titleName = context.getResources().getString(R.string.string_verify_workmate_title);
        } else if (TextUtils.equals(verifyType, Constants.eventCode1004)) {
            titleName = context.getResources().getString(R.string.string_verify_skill_title);
        } else if (TextUtils.equals(verifyType, Constants.eventCode1005)) {
            titleName = context.getResources().getString(R.string.string_verify_reputation_title);
        } else if (TextUtils.equals(verifyType, Constants.eventCode1006)) {
            titleName = context.getResources().getString(R.string.string_verify_line_bg_title);
        } else if (TextUtils.equals(verifyType, Constants.stepOne)) {
            titleName = context.getResources().getString(R.string.string_verify_all_title);
        } else if (TextUtils.equals(verifyType, Constants.stepTwo)) {
            titleName = context.getResources().getString(R.string.string_verify_base_title);
        } else if (TextUtils.equals(verifyType, Constants.stepThree)) {
            titleName = context.getResources().getString(R.string.string_verify_custom_title);
        }

        return titleName;
    }

    @Override
    public void onGraduateChecked(boolean banForExpire, boolean banForPurchase, String tip) {
        listener.showStateDialog(banForExpire, banForPurchase, tip);
    }

    @Override
    public void onPreOrderReady(VerifyPreOrderBean.VerifyPreOrderItem preOrderItem) {
        listener.onPreOrderCreated(preOrderItem);
    }

    @Override
    public void onBalanceLoaded(String balance) {
        listener.onPayStart(balance);
    }

    /**
     * The requester calls this when a pay order returns "4005", and the view receives it as
     * payment success.
     */
    @Override
    public void onPayPwdRequired() {
        listener.onPaymentSuccess();
    }

    /**
     * Stores "1" or "0" exactly as sent, where a "4003" result gives "1", and commits at once
     * without notifying the view.
     */
    @Override
    public void onPayPwdStatus(String value) {
        PrefsHelper prover = PrefsHelper.getInstance(MyApplication.getInstance());
        prover.putString2("payPwdStatus", value);
        prover.commit2();
    }

    /**
     * An empty message, as every network failure in the requester passes, becomes the pay-failure
     * text. onPayCancel then runs on every call, including the "2013" password error.
     */
    @Override
    public void onErrorMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            listener.showToast(message);
        } else {
            listener.showToast(context.getResources().getString(R.string.string_pay_failure));
        }
        listener.onPayCancel();
    }

    @Override
    public void onResultInfo(String resultInfo) {
        listener.showToast(resultInfo);
    }

    @Override
    public void onVerifyFailed(String code, String message) {
        // A code of "0" marks a message the requester already resolved.
        if (TextUtils.equals(code, "0")) {   //错误码为0时直接显示提示信息
            listener.showToast(message);
            return;
        }

        // An empty message is replaced by ErrorCodeUtils text built from the code and the
        // verification type name. For example, a pay order with a null result and no resultInfo
        // arrives as (null, ""), and the lookup receives "null".
        if (TextUtils.isEmpty(message)) {
            String errorMsg = ErrorCodeUtils.httpPreOrderErrorCode(
                    "" + code,
                    getVerifyTypeTitle()
            );
            listener.showToast(errorMsg);
        } else {
            listener.showToast(message);
        }
    }

    /**
     * Called for a missing graduate body and for pre-order onError. It shows the HTTP failure text
     * but does not cancel the payment.
     */
    @Override
    public void onNoData() {
        listener.showToast(context.getResources().getString(R.string.string_http_failure));
    }

}
