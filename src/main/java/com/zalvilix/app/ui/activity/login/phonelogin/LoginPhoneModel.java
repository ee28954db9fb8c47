/*
 * Sends the two network requests of phone login, the login itself and the login SMS, through the
 * AbsGateway singleton, and turns each ResultCallback outcome into a call on the Callback that was
 * set with setListener. That listener must be set before either request, because every outcome
 * uses it. Only login shows a LoadingDialog: it is created in onStart and cleared through
 * dismissLoading on each outcome path. A reply counts as success only when its item's result
 * matches the expected code; otherwise its resultInfo, or an ErrorCodeUtils lookup of the result,
 * is passed on as the message.
 */
package com.zalvilix.app.ui.activity.login.phonelogin;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.entity.LoginBean;
import com.zalvilix.app.entity.LoginItemBean;
import com.zalvilix.app.entity.RegisterBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.framework.okHttp.ResultCallback;
import com.zalvilix.app.framework.okHttp.ResultDecode;
import com.zalvilix.app.framework.okHttp.gateway.AbsGateway;
import com.zalvilix.app.views.dialog.LoadingDialog;

public class LoginPhoneModel {
    private Context context;
    /**
     * Only login sets this field. It holds the current dialog, or null once dismissLoading has
     * run.
     */
    private LoadingDialog loadingDialog;
    private Callback listener;

    public LoginPhoneModel(Context context) {
        this.context = context;
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    /**
     * Implemented by LoginPresenter. showError with code 0 means the message is shown as it is.
     */
    public interface Callback {
        void onLoginSuccess(LoginItemBean loginItemBean);

        void onSmsSent();

        void showMessage(String message);

        void showError(int code, String message);

        void onRequestError();
    }

    public void loginByPhone(String phone, String verify) {
        AbsGateway.getInstance().findPhoneLogin(context, phone, verify, new ResultCallback() {
            @Override
            public void onResponse(Object response) {
                // The untyped response is cast here, so a reply of any other type would throw
                // ClassCastException inside the callback.
                handleLoginResponse((ResultDecode<LoginBean>) response);
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                dismissLoading();
                // Network failures show a fixed timeout message. Code 0 tells the presenter to
                // show that text as it is.
                listener.showError(0, context.getResources().getString(R.string.string_net_time_error));
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                dismissLoading();
                listener.onRequestError();
            }

            public void handleLoginResponse(ResultDecode<LoginBean> response) {
                super.onResponse(response);
                // The numeric result is joined with an empty string to make a String, so that it
                // can be compared with Constants.errorCode1001. Only this branch reports a
                // successful login.
                if (response.getCiphertext() != null && response.getCiphertext().getItemBean() != null && TextUtils.equals(response.getCiphertext().getItemBean().getResult() + "", Constants.errorCode1001)) {
                    listener.onLoginSuccess(response.getCiphertext().getItemBean());
                } else if (response.getCiphertext() != null && response.getCiphertext().getItemBean() != null) {
                    // With an empty resultInfo, the numeric result is converted to text through
                    // ErrorCodeUtils, so the user still sees some message.
                    if (TextUtils.isEmpty(response.getCiphertext().getItemBean().getResultInfo()))
                        listener.showMessage(ErrorCodeUtils.httpErrorCode(response.getCiphertext().getItemBean().getResult() + ""));
                    else
                        listener.showMessage(response.getCiphertext().getItemBean().getResultInfo());
                } else {
                    // A reply without ciphertext or item bean is shown as a generic login failure.
                    listener.showError(0, context.getResources().getString(R.string.string_login_failure));
                }
                // Several callbacks may end in dismissLoading, for example this method and then
                // onFinish. After the first call the field is null, so later calls do nothing.
                dismissLoading();
            }

            @Override
            public void onResponse(int code, String message) {
                super.onResponse(code, message);
                listener.showError(code, message);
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
                // A new dialog with an empty message is made for each request, and it replaces any
                // earlier reference.
                loadingDialog = new LoadingDialog(context, "");
                loadingDialog.showMessage();
            }
        });
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Unlike login, this request shows no loading dialog, so its onStart and onFinish only
     * delegate to the base class.
     */
    public void sendVerifyCode(String phone) {
        AbsGateway.getInstance().findSendLoginSMS(context, phone, new ResultCallback() {
            @Override
            public void onResponse(Object response) {
                handleSendSmsResponse((ResultDecode<RegisterBean>) response);
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                listener.showError(0, context.getResources().getString(R.string.string_net_time_error));
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                listener.onRequestError();
            }

            public void handleSendSmsResponse(ResultDecode<RegisterBean> response) {
                super.onResponse(response);
                RegisterBean bean = response.getCiphertext();
                // The result is compared with the literal "2001" as a string. If the bean or its
                // item is missing, no callback fires and the user sees nothing.
                if (bean != null && bean.getItem() != null && TextUtils.equals("2001", bean.getItem().getResult())) {
                    listener.onSmsSent();
                } else if (bean != null && bean.getItem() != null) {
                    if (TextUtils.isEmpty(bean.getItem().getResultInfo()))
                        listener.showMessage(ErrorCodeUtils.httpErrorCode(bean.getItem().getResult() + ""));
                    else
                        listener.showMessage(bean.getItem().getResultInfo());
                }
            }

            @Override
            public void onResponse(int code, String message) {
                super.onResponse(code, message);
                // The code is passed on unchanged, and the presenter uses it to choose between the
                // message and an ErrorCodeUtils lookup.
                listener.showError(code, message);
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

}
