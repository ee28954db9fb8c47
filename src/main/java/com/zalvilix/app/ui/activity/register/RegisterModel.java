/*
 * Sends the registration screen's three requests through AbsGateway: create the account, send the
 * registration SMS, and log in. Each request's ResultCallback decodes the reply and reports a
 * single outcome to RegisterCallback, which must be set before any call. Only the register request
 * opens the shared loadingDialog. dismissLoading closes and clears it, and the login handlers call
 * it too, so a login started after a successful registration closes a dialog the registration left
 * open.
 */
package com.zalvilix.app.ui.activity.register;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.LoginBean;
import com.zalvilix.app.entity.LoginItemBean;
import com.zalvilix.app.entity.RegisterBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.framework.okHttp.ResultCallback;
import com.zalvilix.app.framework.okHttp.ResultDecode;
import com.zalvilix.app.framework.okHttp.gateway.AbsGateway;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.views.dialog.LoadingDialog;

public class RegisterModel {
    private Context context;

    /**
     * Every handler that reports calls this directly, so it must be set first.
     */
    private RegisterCallback callback;
    private LoadingDialog loadingDialog;

    public RegisterModel(Context context) {
        this.context = context;
    }


    public void setCallback(RegisterCallback callback) {
        this.callback = callback;
    }

    /**
     * 弹框消失
     */
    private void dismissLoading() {
        // Clearing the field makes later calls harmless, so handlers may call this more than once,
        // as login does in handleResult and again in onFinish.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * @param telephone 电话号码
     * @param password  密码
     * @param verifyCode 验证码
     */
    public void registerAccount(String telephone,String password,String verifyCode){
        // A failure reports code 0 with the network-timeout text, an error reports onHttpFailure,
        // and a raw response forwards its code and text. Each of these also closes the dialog.
        AbsGateway.getInstance().findRegisteQuery(context, telephone, password, verifyCode, new ResultCallback() {

            @Override
            public void onResponse(Object object) {
                handleResult((ResultDecode<RegisterBean>) object);
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                callback.onResultError(0, context.getResources().getString(R.string.string_net_time_error));
                dismissLoading();
            }

            @Override
            public void onError(int responseCode, String error) {
                super.onError(responseCode, error);
                callback.onHttpFailure();
                dismissLoading();
            }

            @Override
            public void onResponse(int responseCode, String error) {
                super.onResponse(responseCode, error);
                callback.onResultError(responseCode, error);
                dismissLoading();
            }

            public void handleResult(ResultDecode<RegisterBean> obj) {
                super.onResponse(obj);
                RegisterBean rssBean = obj.getCiphertext();
                // A reply with no bean or no item closes the dialog and reports nothing.
                if (rssBean == null || rssBean.getItem() == null) {
                    dismissLoading();
                    return;
                }

                // Success leaves the dialog open. Only the failure branches close it here, and
                // onFinish does not.
                if(TextUtils.equals(Constants.errorCode1001,rssBean.getItem().getResult())){
                    callback.onRegisterSuccess(rssBean);
                }else{
                    // Error text prefers the server's resultInfo and, when that is empty, falls
                    // back to the ErrorCodeUtils text for the result code.
                    if(TextUtils.isEmpty(rssBean.getItem().getResultInfo())){
                        callback.showMessage(ErrorCodeUtils.httpErrorCode(rssBean.getItem().getResult()));
                    }else{
                        callback.showMessage(rssBean.getItem().getResultInfo());
                    }

                    dismissLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
                // The dialog created here is the one dismissLoading closes later.
                loadingDialog = new LoadingDialog(context, "");
                loadingDialog.showMessage();

            }
        });
    }


    /**注册验证短信
     */
    public void sendRegisterSms(String telephone) {
         /* 短信验证 */
        AbsGateway.getInstance().findEnterpriseSendRegisteSMS(context, telephone, new ResultCallback() {

            @Override
            public void onResponse(Object object) {
                handleResult((ResultDecode<RegisterBean>) object);
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                // A transport failure reports code 0 with the network-timeout text.
                callback.onResultError(0, context.getResources().getString(R.string.string_net_time_error));
            }

            @Override
            public void onError(int responseCode, String error) {
                super.onError(responseCode, error);
            }

            @Override
            public void onResponse(int responseCode, String error) {
                super.onResponse(responseCode, error);
            }

            // A result of "2001" is reported as onVerifyPassed. Any other result that has an item
            // shows resultInfo or the mapped code text, and a reply with no bean or no item
            // reports nothing. This request opens no loading dialog.
            public void handleResult(ResultDecode<RegisterBean> obj) {
                super.onResponse(obj);
                RegisterBean rssBean = obj.getCiphertext();
                if (rssBean != null && rssBean.getItem() != null && TextUtils.equals("2001", rssBean.getItem().getResult())) {
                    callback.onVerifyPassed();
                } else if (rssBean != null && rssBean.getItem() != null) {
                    if(TextUtils.isEmpty(rssBean.getItem().getResultInfo())){
                        callback.showMessage(ErrorCodeUtils.httpErrorCode(rssBean.getItem().getResult()));
                    }else{
                        callback.showMessage(rssBean.getItem().getResultInfo());
                    }

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }


    /**登陆
     */
    public void login(String telephone, String password) {
         /* 登录 */
        AbsGateway.getInstance().findLogin(context, telephone, password,
                new ResultCallback() {

                    @Override
                    public void onResponse(Object object) {
                        handleResult((ResultDecode<LoginBean>) object);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        super.onFailure(e);
                        dismissLoading();

                        callback.onResultError(0, context.getResources().getString(R.string.string_net_time_error));

                    }

                    @Override
                    public void onError(int responseCode, String error) {
                        super.onError(responseCode, error);
                        dismissLoading();
                        callback.onHttpFailure();
                    }

                    @Override
                    public void onResponse(int responseCode, String error) {
                        super.onResponse(responseCode, error);
                        // Forwards the response code and text. This handler does not close the
                        // dialog itself and leaves that to onFinish.
                        callback.onResultError(responseCode, error);
                    }

                    public void handleResult(ResultDecode<LoginBean> obj) {
                        super.onResponse(obj);
                        // The result is turned into text with "" + before comparing, so the
                        // comparison is done on text whatever type getResult returns. On success,
                        // the item bean is passed to onLoginSuccess.
                        if (obj.getCiphertext() != null && obj.getCiphertext().getItemBean() != null && TextUtils.equals("" + obj.getCiphertext().getItemBean().getResult(), Constants.errorCode1001)) {
                            callback.onLoginSuccess(obj.getCiphertext().getItemBean());
                        } else if (obj.getCiphertext() != null && obj.getCiphertext().getItemBean() != null) {
                            // Uses the same fallback as registration: resultInfo if present,
                            // otherwise the ErrorCodeUtils text for the stringified result code.
                            if(TextUtils.isEmpty(obj.getCiphertext().getItemBean().getResultInfo())){
                                callback.showMessage(ErrorCodeUtils.httpErrorCode("" + obj.getCiphertext().getItemBean().getResult()));
                            }else{
                                callback.showMessage(obj.getCiphertext().getItemBean().getResultInfo());
                            }

                        } else {
                            // A missing ciphertext or item bean reports code 0 with the login-failure
                            // text.
                            callback.onResultError(0, context.getResources().getString(R.string.string_login_failure));
                        }

                        // Runs after every branch. onFinish calls it again, which does nothing
                        // once the field has been cleared.
                        dismissLoading();


                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();

                    }
                });
    }


    /**
     * Outcomes the model reports. onRegisterSuccess receives the whole RegisterBean, while
     * onLoginSuccess receives only the item bean.
     */
    public interface RegisterCallback {
        void onVerifyPassed();

        void onResultError(int requestCode, String message);

        void showMessage(String message);

        void onHttpFailure();

        void onLoginSuccess(LoginItemBean userInfoBean);

        void onRegisterSuccess(RegisterBean registerBean);
    }


}
