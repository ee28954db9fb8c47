/*
 * Sits between the phone login screen and LoginPhoneModel. It checks the input before each
 * request, implements the model's Callback to turn outcomes into messages on the view, and on a
 * login with result 1001 stores the account fields in prefs before notifying the view. It also
 * owns the countdown that relabels the get-code button; the view starts the countdown after the
 * SMS is sent and cancels it when destroyed. The mobile field keeps the last number submitted so
 * that it can be saved on success.
 */
package com.zalvilix.app.ui.activity.login.phonelogin;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;

import com.zalvilix.app.MyApplication;
import com.zalvilix.app.R;
import com.zalvilix.app.util.ValidateUtils;
import com.zalvilix.app.util.prefs.PrefsHelper;
import com.zalvilix.app.entity.LoginItemBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.views.dialog.ValidateCodeDialog;

public class LoginPresenter implements LoginPhoneModel.Callback {
    private Context context;
    private LoginPhoneView view;
    private LoginPhoneModel model;
    private VerifyCountdownTimer countdownTimer;
    private ValidateCodeDialog verifyFailureDialog;
    /**
     * Overwritten by both login and sendVerifyCode, even when validation then fails. Only
     * onLoginSuccess reads it.
     */
    private String mobile = "";

    public LoginPresenter(Context context, LoginPhoneView view, Button getVerifyButton) {
        this.context = context;
        this.view = view;
        model = new LoginPhoneModel(context);
        model.setListener(this);
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // This is 60800 ms in total with one tick per 1000 ms. The same timer object is reused for
        // every restart.
        countdownTimer = new VerifyCountdownTimer(60800, 1000, getVerifyButton);
    }

    /**
     * A new dialog is made on each call. Nothing is shown when no context was supplied.
     */
    public void showVerifyFailureDialog() {
        if (context != null) {
            verifyFailureDialog = new ValidateCodeDialog(context);
            verifyFailureDialog.showIfAttached();
        }
    }

    /**
     * Invalid input shows a message through the view and sends no request.
     */
    public void login(String phone, String verify) {
        this.mobile = phone;
        if (isLoginInputValid(phone, verify)) {
            model.loginByPhone(phone, verify);
        }
    }

    public void sendVerifyCode(String phone) {
        this.mobile = phone;
        if (isPhoneValid(phone)) {
            model.sendVerifyCode(phone);
        }
    }

    public void startCountdown() {
        countdownTimer.start();
    }

    public void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    private Boolean isPhoneValid(String phone) {
        // Empty or badly formed numbers show the phone-number prompt and return false, so the
        // model is never called.
        if (!TextUtils.isEmpty(phone) && ValidateUtils.isMobileNumber(phone)) {
            return true;
        } else {
            view.showMessage(context.getString(R.string.string_register_phone_null));
            return false;
        }
    }

    private Boolean isLoginInputValid(String phone, String verify) {
        if (!TextUtils.isEmpty(phone) && ValidateUtils.isMobileNumber(phone)) {
            // The code needs at least 6 characters, with no upper limit and no digit check.
            // "12345" is rejected and "1234567" passes.
            if (!TextUtils.isEmpty(verify) && verify.length() >= 6) {
                return true;
            } else {
                view.showMessage(context.getString(R.string.string_register_verifycode_null));
                return false;
            }
        } else {
            view.showMessage(context.getString(R.string.string_register_phone_null));
            return false;
        }
    }

    class VerifyCountdownTimer extends CountDownTimer {
        Button button;

        public VerifyCountdownTimer(long millisInFuture, long countDownInterval, Button button) {
            super(millisInFuture, countDownInterval);
            this.button = button;
        }

        /**
         * Restores the retry label and re-enables the button. The user can ask for a new code only
         * after this point.
         */
        @Override
        public void onFinish() {
            button.setText(context.getResources().getString(R.string.string_login_get_verify_agreen));
            button.setClickable(true);
            button.setBackgroundResource(R.drawable.icon_btn_verify_press);
            button.setTextColor(context.getResources().getColor(R.color.color_00adb4));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            button.setClickable(false);
            button.setTextColor(context.getResources().getColor(R.color.color_00adb4));
            button.setBackgroundResource(R.drawable.icon_btn_verify_press);
            // The label is whole seconds minus one. A tick with about 60800 ms left shows 59, and
            // one with about 1800 ms left shows 0.
            long mSecond = millisUntilFinished / 1000;
            button.setText(mSecond - 1 + " s 后重试");
        }
    }

    @Override
    public void onLoginSuccess(LoginItemBean loginItemBean) {
        // Checks the result again as an int, so a null bean or any other code shows the
        // login-failure message.
        if (loginItemBean != null && loginItemBean.getResult() == 1001) {
            //缓存登录信息
            PrefsHelper prefsHelper = PrefsHelper.getInstance(MyApplication.getInstance());
            prefsHelper.putString2("token", loginItemBean.getToken());
            prefsHelper.putString2("userCode", loginItemBean.getUserCode());
            prefsHelper.putString2("userAuten", loginItemBean.getUserAuten());
            prefsHelper.putString2("payPwdStatus", loginItemBean.getPayPwdStatus());
            prefsHelper.putString2("enterpriseName", loginItemBean.getEnterpriseName());
            // Stores the number the user submitted, not a value from the bean.
            prefsHelper.putString2("mobile", mobile);
            prefsHelper.putString2("userIvatar", loginItemBean.getImage());
            prefsHelper.putString2("userRole", loginItemBean.getUserRole());
            prefsHelper.putString2("authenPersonName", loginItemBean.getIdentityName());
            // All keys are committed in one go after the puts, before the view closes the screen.
            prefsHelper.commit2();
            view.onLoginSuccess(loginItemBean);
        } else {
            view.showMessage(context.getResources().getString(R.string.string_login_failure));
        }
    }

    @Override
    public void onSmsSent() {
        // The success toast comes first, and then the view moves focus and starts the countdown.
        view.showMessage(context.getResources().getString(R.string.string_verify_code_success));
        view.onSmsSent();
    }

    @Override
    public void showMessage(String message) {
        view.showMessage(message);
    }

    @Override
    public void showError(int code, String message) {
        // Code 0 shows the message as it is; an empty one is dropped by the view. For any other
        // code, an empty message is replaced by ErrorCodeUtils.httpErrorCode, for example code 500
        // gives httpErrorCode("500").
        if (code == 0) {
            view.showMessage(message);
        } else {
            if (TextUtils.isEmpty(message)) {
                view.showMessage(ErrorCodeUtils.httpErrorCode(code + ""));
            } else {
                view.showMessage(message);
            }
        }
    }

    @Override
    public void onRequestError() {
        // Server-side errors delivered through onError all collapse into one generic failure
        // message, whatever their code.
        view.showMessage(context.getResources().getString(R.string.string_http_failure));
    }

}
