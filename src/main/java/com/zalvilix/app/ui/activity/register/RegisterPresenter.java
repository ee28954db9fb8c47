/*
 * Validates registration input and forwards registration, verification-code and login requests to
 * a RegisterModel, then turns the model's callbacks into messages and navigation calls on a
 * RegisterView. The constructor registers this presenter as the model's callback and binds a
 * countdown timer to the send-SMS button, which runs only when startCountDown is called. Every
 * public request method first stores the phone number in a shared field. onLoginSuccess later
 * saves that number as "mobile", so the phone must come from the same presenter's login call.
 */
package com.zalvilix.app.ui.activity.register;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;

import com.zalvilix.app.MyApplication;
import com.zalvilix.app.R;
import com.zalvilix.app.entity.LoginItemBean;
import com.zalvilix.app.entity.RegisterBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.util.CountdownButtonTimer;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.ValidateUtils;
import com.zalvilix.app.util.prefs.PrefsHelper;
import com.zalvilix.app.views.dialog.ValidateCodeDialog;

public class RegisterPresenter implements RegisterModel.RegisterCallback {

    private Context context;
    private RegisterModel model;
    private RegisterView view;
    private CountdownButtonTimer countDownButton;
    /**
     * Overwritten by register, sendVerifyCode and login, and read only when a successful login is
     * saved to preferences.
     */
    private String phone = "";
    private ValidateCodeDialog loadingDialog;

    public RegisterPresenter(Context context, RegisterView view, Button btnSendSms) {
        this.context = context;
        this.view = view;
        this.model = new RegisterModel(context);
        model.setCallback(this);
        if (this.countDownButton != null) {
            this.countDownButton.cancel();
        }
        // The timer is bound to the send-SMS button passed in, and nothing here starts it except
        // startCountDown.
        countDownButton = new CountdownButtonTimer(context, 60800L, 1000L, btnSendSms);
    }

    /**
     * Each call builds a new dialog and replaces the previous reference in loadingDialog.
     */
    public void showLoading() {
        if (null != context) {
            loadingDialog = new ValidateCodeDialog(context);
            loadingDialog.showIfAttached();
        }
    }

    public void register(String phone, String password, String verifyCode) {
        this.phone = phone;
        // The model is reached only when every field passes; otherwise the view has already been
        // shown the message for the first failing field.
        if (validateInput(phone, password, verifyCode)) {
            model.registerAccount(phone, password, verifyCode);
        }
    }

    public void sendVerifyCode(String phone) {
        this.phone = phone;
        // Uses the same phone rule and message as validateInput, so a number rejected here is also
        // rejected at registration.
        if (TextUtils.isEmpty(phone) || !ValidateUtils.isPhone(phone)) {
            view.showMessage(context.getString(R.string.string_register_phone_null));
        } else {
            model.sendRegisterSms(phone);
        }
    }

    public void login(String phone, String password) {
        this.phone = phone;
        model.login(phone, password);
    }

    /**
     * Checks run in a fixed order (phone, password, code), and only the first failure is reported.
     * The code needs at least six characters with no upper limit: "12345" fails, while "123456"
     * and "1234567" pass.
     */
    private Boolean validateInput(String phone, String password, String verifyCode) {
        // 验证输入
        boolean isValidate = true;
        if (TextUtils.isEmpty(phone) || !ValidateUtils.isPhone(phone)) {
            isValidate = false;
            view.showMessage(context.getString(R.string.string_register_phone_null));
        } else if (TextUtils.isEmpty(password) || !ValidateUtils.isPassword(password)) {
            isValidate = false;
            view.showMessage(context.getString(R.string.string_register_psw_hint));
        } else if (TextUtils.isEmpty(verifyCode) || verifyCode.length() < 6) {
            isValidate = false;
            view.showMessage(context.getString(R.string.string_register_verifycode_null));
        }
        return isValidate;
    }

    public void startCountDown() {
        countDownButton.start();
    }

    public void cancelCountDown() {
        if (null != countDownButton) {
            countDownButton.cancel();
        }
    }

    @Override
    public void onRegisterSuccess(RegisterBean response) {
        // Success requires the item's result to equal Constants.errorCode1001. A null response or
        // any other result shows the generic failure text.
        if (response == null || !TextUtils.equals(response.getItem().getResult(), Constants.errorCode1001)) {
            view.showMessage(context.getResources().getString(R.string.string_register_failure));
        } else {
            view.showMessage(context.getResources().getString(R.string.string_regist_success));
            view.onVerifyPassed();
        }
    }

    @Override
    public void onLoginSuccess(LoginItemBean response) {
        if (response != null && response.getResult() == 1001L) {

            // 保存登录信息到首选项
            PrefsHelper helper = PrefsHelper.getInstance(MyApplication.getInstance());
            // All values are written first and persisted by commit2 before the view is told.
            // "mobile" comes from the stored phone field, not from the response.
            helper.putString2("token", response.getToken());
            helper.putString2("userCode", response.getUserCode());
            helper.putString2("userAuten", response.getUserAuten());
            helper.putString2("payPwdStatus", response.getPayPwdStatus());
            helper.putString2("mobile", phone);
            helper.putString2("enterpriseName", response.getEnterpriseName());
            helper.putString2("userIvatar", response.getImage());
            helper.putString2("userRole", response.getUserRole());
            helper.putString2("authenPersonName", response.getIdentityName());
            helper.commit2();
            view.onLoginSuccess(response);
        } else {
            view.showMessage(context.getResources().getString(R.string.string_login_failure));
        }
    }

    @Override
    public void onVerifyPassed() {
        // Reports a passed verification, then lets the view react as if the SMS had been sent.
        view.showMessage(context.getResources().getString(R.string.string_verify_code_success));
        view.onSmsSent();
    }

    @Override
    public void onResultError(int errCode, String errMsg) {
        // A zero code shows errMsg exactly as given. Other codes show errMsg if it is non-empty,
        // or otherwise ErrorCodeUtils' text for the code as a string, e.g. 404 becomes "404".
        if (errCode == 0) {
            view.showMessage(errMsg);
        } else {
            if (TextUtils.isEmpty(errMsg)) {
                view.showMessage(ErrorCodeUtils.httpErrorCode(errCode + ""));
            } else {
                view.showMessage(errMsg);
            }
        }
    }

    @Override
    public void showMessage(String message) {
        view.showMessage(message);
    }

    @Override
    public void onHttpFailure() {
        // Uses a fixed resource string and ignores any detail about the failure.
        view.showMessage(context.getResources().getString(R.string.string_http_failure));
    }
}
