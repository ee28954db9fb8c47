/*
 * Sits between the payment-password screen and SetPayPwdModel: it checks input, calls the model,
 * and, as the model's registered callback, turns each outcome into a message or a call on
 * SetPayPwdView. Passwords must be at least six characters and match each other. A phone number
 * must pass ValidateUtils, and a code needs six or more characters. It also owns an optional
 * countdown timer tied to a button.
 */
package com.zalvilix.app.ui.activity.pay.paysetpwd;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;

import com.zalvilix.app.R;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.util.CountdownButtonTimer;
import com.zalvilix.app.util.ValidateUtils;
import com.zalvilix.app.views.dialog.ValidateCodeDialog;

public class SetPayPwdPresenter implements SetPayPwdModel.SetPayPwdCallback {
    private Context context;
    private SetPayPwdView view;
    private SetPayPwdModel model;
    private CountdownButtonTimer countDownTimer;
    private ValidateCodeDialog loadingDialog;

    public SetPayPwdPresenter(Context context, SetPayPwdView view) {
        this.context = context;
        this.view = view;
        model = new SetPayPwdModel(context);
        // Registering here means every model result comes back to this presenter before it reaches
        // the view.
        model.setCallback(this);
    }

    public void showLoadingDialog() {
        if (context != null) {
            loadingDialog = new ValidateCodeDialog(context);
            loadingDialog.showIfAttached();
        }
    }


    public void initCountdown(Button button) {
        // Any old timer is cancelled before it is replaced, so the replaced one does not keep
        // running.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountdownButtonTimer(context, 60800, 1000, button);
    }

    public void startCountdown(Button button) {
        // A timer is built only when none exists. Otherwise the button argument is ignored, and
        // the timer keeps the button it was made with.
        if (countDownTimer == null) {
            initCountdown(button);
        }
        countDownTimer.start();
    }


    public void submitPayPwd(String pwd){
        model.setPayPwd(pwd);
    }

    public void sendVerifySms(String telephone) {
        // An empty or invalid number shows the phone prompt and sends nothing.
        if (!TextUtils.isEmpty(telephone)
                && ValidateUtils.isPhoneValid(telephone)) {
            model.sendSms(telephone);
        } else {
            view.showMessage(context.getString(R.string.string_register_phone_null));

        }
    }

    public void submitVerifyCode(String telephone, String verifyCode) {
        if (isVerifyInputValid(telephone, verifyCode)) {
            model.verifyMobile(telephone, verifyCode);
        }
    }

    /**
     * 校验输入是否可用
     */
    private Boolean isVerifyInputValid(String phone, String verifyCode) {
        if (TextUtils.isEmpty(phone) || !ValidateUtils.isPhoneValid(phone)) {
            view.showMessage(context.getString(R.string.string_register_phone_null));
            return false;
        } else if (TextUtils.isEmpty(verifyCode) || verifyCode.length() < 6) {
            view.showMessage(context.getString(R.string.string_register_verifycode_null));
            return false;
        }
        return true;
    }

    public void stopCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 校验密码是否可用
     */
    public boolean isPwdValid(String pwd,String confirmPWD) {
        // Only the first failing check shows a message. Example: "123456" with "12345" passes the
        // first check, fails the length check on the confirmation, shows that message and returns
        // false.
        boolean flag = false;
        if (TextUtils.isEmpty(pwd)||pwd.length()<6) {
            view.showMessage(context.getResources().getString(R.string.string_pwd_null));
        } else if (TextUtils.isEmpty(confirmPWD)||confirmPWD.length()<6) {
            view.showMessage(context.getResources().getString(R.string.string_pwd_confirm_null));
        } else {
            if(!TextUtils.equals(pwd,confirmPWD)){
                view.showMessage(context.getResources().getString(R.string.string_pwd_pwd_confirm_differ));
            }else{
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public void onVerifyPassed() {
        view.onVerifyPassed();
    }

    @Override
    public void onSmsSent() {
        view.showMessage(context.getResources().getString(R.string.string_verify_code_success));
        view.onSmsSent();
    }

    @Override
    public void onPwdSetSuccess() {
        view.onPwdSetSuccess();
    }

    @Override
    public void onErrorMessage(String message) {
        view.showMessage(message);
    }

    @Override
    public void onResultError(int requestCode, String response) {
        // Code 0 comes from the model's failure handlers, which already supply display text. For
        // other codes, an empty response is replaced by the ErrorCodeUtils text for the code.
        if (requestCode == 0) {
            view.showMessage(response);
        } else {
            if (TextUtils.isEmpty(response)) {
                view.showMessage(ErrorCodeUtils.httpErrorCode("" + requestCode));
            } else {
                view.showMessage(response);
            }
        }
    }

    @Override
    public void onNetworkError() {
        view.showMessage(context.getResources().getString(R.string.string_http_failure));
    }


}
