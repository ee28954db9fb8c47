/*
 * Sends a phone-and-password login request through AbsGateway and turns each gateway callback into
 * one of four Callback outcomes for the listener. login hands findLogin an anonymous
 * ResultCallback. Its onStart shows a LoadingDialog, and every ending path, including onFinish,
 * closes it through dismissDialog. The listener set by setListener is called without a null check
 * on every path, so it must be set before login is called.
 */
package com.zalvilix.app.ui.activity.login.pswlogin;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.LoginBean;
import com.zalvilix.app.entity.LoginItemBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.framework.okHttp.ResultCallback;
import com.zalvilix.app.framework.okHttp.ResultDecode;
import com.zalvilix.app.framework.okHttp.gateway.AbsGateway;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.views.dialog.LoadingDialog;

public class LoginModel {

    /**
     * One call per outcome; onServerError carries code 0 when the model supplies its own text
     * instead of a server code.
     */
    public interface Callback {
        void onNetworkError();
        void onServerError(int responseCode, String error);
        void onLoginSuccess(LoginItemBean bean);
        void onLoginFailed(String error);
    }

    private Context context;
    /**
     * Created in onStart and set back to null when dismissed, so it only exists while a request is
     * running.
     */
    private LoadingDialog progressDialog;

    private Callback listener;

    public LoginModel(Context context) {
        this.context = context;

    }

    public void setListener(Callback callback) {
        this.listener = callback;
    }

    /**
     * 登录
     * @param phone
     * @param psw
     */
    public void login(String phone, String psw) {
        AbsGateway.getInstance().findLogin(context,phone, psw, new ResultCallback() {
            @Override
            public void onResponse(Object response) {
                // The gateway hands back an untyped object, and it is cast here to the decoded
                // login result before being sorted.
                ResultDecode<LoginBean> d = (ResultDecode<LoginBean>) response;
                handleResult(d);

            }

            @Override
            public void onFailure(Exception e) {
                // A thrown exception is reported as a server error with code 0 and the timeout
                // text, not as onNetworkError.
                super.onFailure(e);
                dismissDialog();
                listener.onServerError(0,context.getResources().getString(R.string.string_net_time_error));
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                // The gateway's error path is the one reported as onNetworkError; errorNo and
                // strMsg are not passed on.
                super.onError(errorNo, strMsg);
                dismissDialog();
                listener.onNetworkError();
            }

            // Three outcomes. A body with the success code goes to onLoginSuccess. A body with any
            // other code goes to onLoginFailed, using the server message or, when that is empty, a
            // text mapped from the code. No body or item at all becomes onServerError with code 0.
            public void handleResult(ResultDecode<LoginBean> d) {
                super.onResponse(d);
                if(d.getCiphertext() != null && d.getCiphertext().getItemBean() != null && TextUtils.equals(d.getCiphertext().getItemBean().getResult()+"",Constants.errorCode1001)){
                    listener.onLoginSuccess(d.getCiphertext().getItemBean());
                }else if(d.getCiphertext() != null && d.getCiphertext().getItemBean() != null){
                    if(TextUtils.isEmpty(d.getCiphertext().getItemBean().getResultInfo())){
                        listener.onLoginFailed(ErrorCodeUtils.httpErrorCode(d.getCiphertext().getItemBean().getResult()+""));
                    }else{
                        listener.onLoginFailed(d.getCiphertext().getItemBean().getResultInfo());
                    }
                }else{
                    listener.onServerError(0,context.getResources().getString(R.string.string_login_failure));
                }
                dismissDialog();
            }

            @Override
            public void onResponse(int code, String error) {
                // Replies that carry only a code and message go straight to the listener, which
                // picks a text itself when the message is empty.
                super.onResponse(code, error);
                listener.onServerError(code,error);
                dismissDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the dialog again after a result path may already have done so;
                // dismissDialog tolerates this because it nulls the field.
                dismissDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                progressDialog = new LoadingDialog(context,"");
                progressDialog.showMessage();
            }
        });

    }


    /**
     * Does nothing once the dialog is gone, since several callbacks of one request may each call
     * it.
     */
    private void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

}
