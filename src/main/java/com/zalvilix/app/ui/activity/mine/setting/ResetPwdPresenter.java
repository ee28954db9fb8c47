/*
 * Sits between ResetPwdView and ForgetPswModel. It checks input locally, forwards only valid
 * requests to the model, and registers itself as the model's listener so replies become toasts and
 * view callbacks. It also owns the countdown timer bound to the get-code button, which the view
 * starts after a successful code request and cancels on destroy.
 */
package com.zalvilix.app.ui.activity.mine.setting;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;

import com.zalvilix.app.R;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.util.CountdownButtonTimer;
import com.zalvilix.app.util.ValidateUtils;
import com.zalvilix.app.views.dialog.ValidateCodeDialog;

public class ResetPwdPresenter implements ForgetPswModel.ForgetPswListener {

    private Context context;
    private ResetPwdView view;
    private ForgetPswModel model;
    private CountdownButtonTimer countDownTimer;

    private ValidateCodeDialog failureDialog;

    public ResetPwdPresenter(Context context,ResetPwdView view,Button butVal) {
        this.context = context;
        this.view = view;
        model = new ForgetPswModel(context);
        model.setCallback(this);
        if(countDownTimer != null ){
            countDownTimer.cancel();
        }
        // Runs 60800 ms in total with a 1000 ms tick, bound to the given button.
        countDownTimer = new CountdownButtonTimer(context, 60800L, 1000L, butVal);

    }

    public void startCountDown(){
        // Started by the view's onCodeSent, after the model reports that the code was sent.
        countDownTimer.start();
    }

    public void cancelCountDown(){
        if(countDownTimer != null ){
            countDownTimer.cancel();
        }
    }

    /**
     * 弹出验证码获取失败提示
     */
    public void showVerifyFailureDialog() {
        // Builds a new dialog on every call, replacing the previous reference.
        if (context != null) {
            failureDialog = new ValidateCodeDialog(context);
            failureDialog.showIfAttached();
        }
    }

    public void requestValidateCode(String phoneNum) {
        // An empty or malformed number produces a toast and no request.
        if (TextUtils.isEmpty(phoneNum) || !ValidateUtils.isPhoneNumber(phoneNum)) {
            view.showToast(context.getString(R.string.string_register_phone_null));
        } else {
            model.requestValidateCode(phoneNum);
        }

    }

    public void resetPassword(String mobile,String pwd,String smCode,String repwd){
        if (validateInputs(mobile,pwd,smCode,repwd)) {
            model.resetPassword(mobile, pwd, smCode);
        }
    }


    /**
     * Checks run in a fixed order and the first failure wins: phone, password, repeated password,
     * equality, then SMS code of at least 6 characters. For example, two passwords that each pass
     * isValidPassword but differ give the "differ" toast, and the code is never checked.
     */
    private Boolean validateInputs(String phoneNum, String passWord, String smsCode, String repwd) {
        if (TextUtils.isEmpty(phoneNum) || !ValidateUtils.isPhoneNumber(phoneNum)) {
            view.showToast(context.getString(R.string.string_register_phone_null));
            return false;
        } else if (TextUtils.isEmpty(passWord) || !ValidateUtils.isValidPassword(passWord)) {
            view.showToast(context.getString(R.string.string_register_psw_hint));
            return false;
        } else if (TextUtils.isEmpty(repwd) || !ValidateUtils.isValidPassword(repwd)) {
            view.showToast(context.getString(R.string.string_register_psw_hint));
            return false;
        } else if (!TextUtils.equals(passWord,repwd)) {
            view.showToast(context.getString(R.string.string_reset_pwd_differ));
            return false;
        } else if (TextUtils.isEmpty(smsCode) || smsCode.length() < 6) {
            view.showToast(context.getString(R.string.string_register_verifycode_null));
            return false;
        } else {
            return true;
        }
    }


    @Override
    public void onCodeSent() {
        // Shows the success toast first, then lets the view start the countdown.
        view.showToast(context.getResources().getString(R.string.string_verify_code_success));
        view.onCodeSent();
    }

    @Override
    public void onResetSuccess() {
        view.onResetSuccess();
    }

    @Override
    public void onMessage(String message) {
        view.showToast(message);
    }

    @Override
    public void onRequestError(int responseCode, String msg) {
        // Codes 0 and 1 show the message as given; code 0 comes from ForgetPswCallback.onFailure
        // with timeout text. For other codes an empty message is replaced by the ErrorCodeUtils
        // text for the code as a string, e.g. 500 gives httpErrorCode("500").
        if(responseCode == 0 || responseCode == 1){
            view.showToast(msg);
        }else if (TextUtils.isEmpty(msg)) {
            view.showToast(ErrorCodeUtils.httpErrorCode(responseCode + ""));
        } else {
            view.showToast(msg);
        }
    }

    @Override
    public void onNetworkError() {
        // No detail arrives from the model here, so a fixed failure string is shown.
        view.showToast(context.getResources().getString(R.string.string_http_failure));
    }
}
