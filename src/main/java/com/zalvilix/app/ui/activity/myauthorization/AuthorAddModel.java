/*
 * Runs the two network calls behind adding an authorization, sending a verification SMS and saving
 * the new authorization, and turns each gateway callback into a call on the AddView set by
 * setView. Both requests go through AbsGateway with an anonymous ResultCallback. Its onResponse
 * casts the decoded result and passes it to handleResult, which branches on the server's result
 * code. Only saveVerify opens a loading dialog, in its onStart, and dismissLoading closes it from
 * several end paths of both requests. setView must be called before a request is sent, because
 * every callback reads view without a null check.
 */
package com.zalvilix.app.ui.activity.myauthorization;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.entity.HttpBean;
import com.zalvilix.app.entity.MyAuthorAddBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.framework.okHttp.ResultCallback;
import com.zalvilix.app.framework.okHttp.ResultDecode;
import com.zalvilix.app.framework.okHttp.gateway.AbsGateway;
import com.zalvilix.app.views.dialog.LoadingDialog;

public class AuthorAddModel {
    private Context context;
    /**
     * Created in saveVerify's onStart and reset to null by dismissLoading, so null means no dialog
     * is held.
     */
    private LoadingDialog loadingDialog;
    /**
     * Holds the item from the last save whose result code equaled Constants.errorCode1001.
     */
    private MyAuthorAddBean.MyAuthorAddItem addedItem;
    private AddView view;

    public AuthorAddModel(Context context) {
        this.context = context;
    }

    public void setView(AddView view) {
        this.view = view;
    }

    public void sendVerifySms(String mobile) {
        AbsGateway.getInstance().findSendApplyVerifySMS(context, mobile, new ResultCallback() {

            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(Object obj) {
                ResultDecode<HttpBean> result = (ResultDecode<HttpBean>) obj;
                handleResult(result);
            }

            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                // A missing network is reported with code 0 and a ready retry text;
                // AuthorAddPresenter shows code-0 messages as they are.
                view.onRequestError(0, context.getResources().getString(R.string.string_add_authen_error_retry));
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                view.onRequestError(0, context.getResources().getString(R.string.string_add_authen_error_retry));
            }

            @Override
            public void onError(int error_code, String errorMsg) {
                super.onError(error_code, errorMsg);
                // A gateway-level error drops the server's code and message, so the view only
                // learns that the request failed.
                view.onHttpFailure();
            }

            public void handleResult(ResultDecode<HttpBean> result) {
                // Lets the base callback handle the response first, before this method reads the
                // payload.
                super.onResponse(result);
                HttpBean baseBean = (HttpBean) result.getCiphertext();
                // A missing body or item is treated like a network failure and gets the generic
                // retry message.
                if (baseBean == null || baseBean.getItem() == null) {
                    view.onRequestError(0, context.getResources().getString(R.string.string_add_authen_error_retry));
                    return;
                }
                String response = baseBean.getItem().getResult();
                // Result "2001" means the SMS was sent. Any other code is an error whose text
                // comes from the server's resultInfo or, when that is empty, from ErrorCodeUtils
                // mapped by the code.
                if (TextUtils.equals(response, "2001")) {
                    view.onCodeSent();
                } else {
                    if (TextUtils.isEmpty(baseBean.getItem().getResultInfo()))
                        view.onErrorMessage(ErrorCodeUtils.httpErrorSaveVerify(baseBean.getItem().getResult()));
                    else
                        view.onErrorMessage(baseBean.getItem().getResultInfo());
                }
            }

            @Override
            public void onResponse(int error_code, String errorMsg) {
                super.onResponse(error_code, errorMsg);
                view.onRequestError(error_code, errorMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The SMS request opens no dialog of its own, so this closes whatever dialog
                // loadingDialog holds at that moment.
                dismissLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

    /**
     * Saves a new authorization while the loading dialog opened in onStart covers the request;
     * each callback path reports its outcome to the AddView.
     */
    public void saveVerify(String verifyName, String mobile, String verifyTitle, String verifyCode, boolean validForAll) {
        AbsGateway.getInstance().findSaveVerify(context, verifyName,
                mobile, verifyTitle, verifyCode, validForAll, new ResultCallback() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onResponse(Object obj) {
                        ResultDecode<MyAuthorAddBean> result = (ResultDecode<MyAuthorAddBean>) obj;
                        handleResult(result);
                    }

                    @Override
                    public void onNoNetWork() {
                        super.onNoNetWork();
                        view.onRequestError(0, context.getResources().getString(R.string.string_add_authen_error_retry));
                    }

                    @Override
                    public void onFailure(Exception e) {
                        super.onFailure(e);
                        dismissLoading();
                        view.onRequestError(0, context.getResources().getString(R.string.string_add_authen_error_retry));
                    }

                    @Override
                    public void onError(int error_code, String errorMsg) {
                        super.onError(error_code, errorMsg);
                        dismissLoading();
                        view.onHttpFailure();
                    }

                    public void handleResult(ResultDecode<MyAuthorAddBean> result) {
                        super.onResponse(result);
                        MyAuthorAddBean baseBean = result.getCiphertext();
                        // Besides a missing body or item, an empty result code is also treated as
                        // a failed request.
                        if (baseBean == null || baseBean.getItem() == null || TextUtils.isEmpty(baseBean.getItem().getResult())) {
                            dismissLoading();
                            view.onRequestError(0, context.getResources().getString(R.string.string_add_authen_error_retry));
                            return;
                        }
                        String response = baseBean.getItem().getResult();

                        // On the success code the item is kept and its verify code is handed to
                        // the view. This branch leaves the loading dialog showing, while the
                        // "3001" and error branches dismiss it.
                        if (TextUtils.equals(response, Constants.errorCode1001)) {
                            addedItem = baseBean.getItem();
                            view.onVerifyCodeReceived(baseBean.getItem().getVerifyCode());
                        } else if (TextUtils.equals(response, "3001")) {
                            // Result "3001" tells the view the authorization already exists.
                            view.onAlreadyAuthorized();
                            dismissLoading();
                        } else {
                            dismissLoading();
                            if (TextUtils.isEmpty(baseBean.getItem().getResultInfo()))
                                view.onErrorMessage(ErrorCodeUtils.httpErrorSaveVerify(baseBean.getItem().getResult()));
                            else
                                view.onErrorMessage(baseBean.getItem().getResultInfo());
                        }
                    }

                    @Override
                    public void onResponse(int error_code, String errorMsg) {
                        super.onResponse(error_code, errorMsg);
                        dismissLoading();
                        view.onRequestError(error_code, errorMsg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Each save that starts puts a new dialog in the field; dismissLoading
                        // only closes the one held at that moment.
                        loadingDialog = new LoadingDialog(context, "");
                        loadingDialog.showMessage();
                    }
                });
    }

    private void dismissLoading() {
        // Clearing the field after dismissing makes repeated calls do nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            this.loadingDialog = null;
        }
    }

    /**
     * Outcomes the model reports. An errorCode of 0 in onRequestError marks a message that is
     * already user-ready text.
     */
    public interface AddView {

        void onVerifyCodeReceived(String verifyMsg);

        void onAlreadyAuthorized();

        void onCodeSent();

        void onErrorMessage(String errorMsg);

        void onRequestError(int errorCode, String errorMsg);

        void onHttpFailure();
    }
}
