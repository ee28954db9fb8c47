/*
 * Validates the typed phone and password, starts the login through LoginModel and, as the model's
 * Callback, turns its outcomes into toasts or a saved session handed to LoginPswView. login stores
 * the number first so onLoginSuccess can save it. On success the token and profile fields are
 * written to PrefsHelper in one commit before the view is told.
 */
package com.zalvilix.app.ui.activity.login.pswlogin;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.MyApplication;
import com.zalvilix.app.R;
import com.zalvilix.app.entity.LoginItemBean;
import com.zalvilix.app.framework.monitor.Cache;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.util.ValidateUtils;
import com.zalvilix.app.util.prefs.PrefsHelper;

public class LoginPresenter implements LoginModel.Callback {

    private String mobile = "";
    private Context context;
    private LoginPswView view;

    private LoginModel model;

    public LoginPresenter(Context context, LoginPswView view) {
        this.context = context;
        this.view = view;
        model = new LoginModel(context);
        model.setListener(this);
    }

    /**
     * 登录
     * @param mobile
     * @param psw
     */
    public void login(String mobile, String psw) {
        // Kept even if validation fails; only a later successful login writes it to preferences.
        this.mobile = mobile;
        if(validateInput(mobile, psw)) {
            model.login(mobile, psw);
        }
    }

    /**
     * Reports only the first problem found: an empty or invalid phone hides a missing password.
     */
    private Boolean validateInput(String mobile, String password) {
        boolean flag = true;
        if (TextUtils.isEmpty(mobile) || !ValidateUtils.isMobile(mobile)) {
            view.showToast(context.getString(R.string.string_register_phone_null));
            flag = false;
        } else if (TextUtils.isEmpty(password)) {
            view.showToast(context.getString(R.string.string_register_psw_hint));
            flag = false;
        }
        return flag;
    }

    @Override
    public void onLoginSuccess(LoginItemBean bean) {
        // The result code is checked again here; any other value shows the generic login-failure
        // text instead of saving anything.
        if(bean != null && bean.getResult() == 1001){
            // 登录成功保存返回结果
            PrefsHelper sp = PrefsHelper.getInstance(MyApplication.getInstance());
            sp.putString2("token", bean.getToken());
            sp.putString2("userCode", bean.getUserCode());
            sp.putString2("userAuten", bean.getUserAuten());
            sp.putString2("payPwdStatus", bean.getPayPwdStatus());
            sp.putString2("mobile", mobile);
            sp.putString2("enterpriseName", bean.getEnterpriseName());
            sp.putString2("userIvatar", bean.getImage());
            sp.putString2("userRole", bean.getUserRole());
            sp.putString2("authenPersonName", bean.getIdentityName());
            // All puts are written together here; the fragment later reads the same mobile key to
            // prefill the phone field.
            sp.commit2();

            Cache.notifyChanged(295,0);
            view.loginSuccess(bean);
        }else{
            view.showToast(context.getResources().getString(R.string.string_login_failure));
        }
    }

    @Override
    public void onLoginFailed(String error) {
        view.showToast(error);
    }

    @Override
    public void onServerError(int responseCode, String error) {
        // Code 0 means the model already supplied the text, such as the timeout message. For a
        // real code an empty message is replaced by the text ErrorCodeUtils maps from it, so a
        // code of 500 with an empty message shows httpErrorCode("500").
        if(responseCode == 0){
            view.showToast(error);
        }else{
            if(TextUtils.isEmpty(error)){
                view.showToast(ErrorCodeUtils.httpErrorCode(responseCode+""));
            }else{
                view.showToast(error);
            }
        }
    }

    @Override
    public void onNetworkError() {
        view.showToast(context.getResources().getString(R.string.string_http_failure));
    }
}
