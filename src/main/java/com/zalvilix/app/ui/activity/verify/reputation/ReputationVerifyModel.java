/*
 * Sends the two network requests of the reputation check, loading its fee and submitting a check
 * for a person's code, and reports each outcome through a ReputationCallback. Each request gets an
 * anonymous ResultCallback that opens a loading dialog on start and closes it on finish or when
 * there is no network. That callback casts the decoded response and routes it to a success or
 * error callback. The fee from a successful config load is kept in badAmount for later reads.
 * setCallback must be called before either request, since every outcome path except no-network
 * calls the callback directly.
 */
package com.zalvilix.app.ui.activity.verify.reputation;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.ReputationAmountBean;
import com.zalvilix.app.entity.ReputationSaveVerifyBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.framework.okHttp.ResultCallback;
import com.zalvilix.app.framework.okHttp.ResultDecode;
import com.zalvilix.app.framework.okHttp.gateway.AbsGateway;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.views.dialog.LoadingDialog;

public class ReputationVerifyModel {

    private Context context;

    private ReputationCallback callback;

    /**
     * Null until a config response with the success code arrives; the presenter reads it to show
     * the fee.
     */
    private String badAmount;

    /**
     * Shared by both requests; set in onStart and cleared by dismissDialog.
     */
    private LoadingDialog loadingDialog;

    public ReputationVerifyModel(Context context) {
        this.context = context;
    }

    public void setCallback(ReputationCallback callback) {
        this.callback = callback;
    }

    public String getBadAmount2() {
        return badAmount;
    }

    private void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the reference makes repeated calls harmless, since the null check then
            // skips dismiss.
            loadingDialog = null;
        }
    }

    /*提交口碑认证*/
    public void saveVerify(String otherEduId) {
        AbsGateway.getInstance().findSaveReputationVerify(context, otherEduId, new ResultCallback() {
            @Override
            public void onNoNetWork() {
                // With no network only the dialog is closed; the callback is not told.
                super.onNoNetWork();
                dismissDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                //请求开始
                loadingDialog = new LoadingDialog(context, "");
                loadingDialog.showMessage();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                //请求结束
                dismissDialog();
            }

            @Override
            public void onResponse(Object o) {
                ResultDecode<ReputationSaveVerifyBean> decryptBean = (ResultDecode<ReputationSaveVerifyBean>) o;
                // The base onResponse(Object) runs inside handleSaveResult, before the result is
                // inspected.
                handleSaveResult(decryptBean);
            }


            @Override
            public void onResponse(int code, String errorMsg) {
                super.onResponse(code, errorMsg);
                //网络错误
                callback.onFailed(code, errorMsg);
            }

            @Override
            public void onFailure(Exception e) {
                // A thrown exception is reported with code 0, which the presenter shows as the
                // message without an error-code lookup.
                super.onFailure(e);
                //请求失败
                callback.onFailed(0, context.getResources().getString(R.string.string_net_time_error));
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                //请求错误
                callback.onRequestError();
            }

            public void handleSaveResult(ResultDecode<ReputationSaveVerifyBean> decryptBean) {
                super.onResponse(decryptBean);
                ReputationSaveVerifyBean verifyBean = decryptBean.getCiphertext();
                if (verifyBean != null) {
                    ReputationSaveVerifyBean.ReputationSaveVerifyItem item = verifyBean.getItem();
                    // Example: a result equal to Constants.errorCode1001 passes the bad code to
                    // onVerifySuccess. Any other result with an empty result info becomes the text
                    // ErrorCodeUtils.httpErrorCode gives for that result. A non-empty result info
                    // is shown as is.
                    if (item != null && TextUtils.equals(item.getResult(), Constants.errorCode1001)) {
                        callback.onVerifySuccess(item.getBadCode());
                    } else if (item != null) {
                        if (TextUtils.isEmpty(item.getResultInfo())) {
                            callback.onSaveError(ErrorCodeUtils.httpErrorCode(item.getResult()));
                        } else {
                            callback.onSaveError(item.getResultInfo());
                        }
                    } else {
                        // A response without an item, or without a body below, counts as a data
                        // error with code 0.
                        callback.onFailed(0, context.getResources().getString(R.string.string_data_error));
                    }
                } else {
                    callback.onFailed(0, context.getResources().getString(R.string.string_data_error));
                }
            }
        });
    }

    /*请求口碑认证金额*/
    public void loadConfig() {
        AbsGateway.getInstance().findReputationConfig(context, new ResultCallback() {
            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                dismissDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                //请求开始
                loadingDialog = new LoadingDialog(context, "");
                loadingDialog.showMessage();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                //请求结束
                dismissDialog();
            }

            @Override
            public void onResponse(Object o) {
                ResultDecode<ReputationAmountBean> decryptBean = (ResultDecode<ReputationAmountBean>) o;
                handleAmountResult(decryptBean);
            }


            @Override
            public void onResponse(int code, String errorMsg) {
                super.onResponse(code, errorMsg);
                //网络错误
                callback.onFailed(code, errorMsg);
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                //请求失败
                callback.onFailed(0, context.getResources().getString(R.string.string_net_time_error));
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                //请求错误
                callback.onRequestError();
            }

            public void handleAmountResult(ResultDecode<ReputationAmountBean> decryptBean) {
                super.onResponse(decryptBean);
                ReputationAmountBean verifyBean = decryptBean.getCiphertext();
                // A missing item or body both fall straight to the data error branch.
                if (verifyBean != null && verifyBean.getItem() != null) {
                    if (TextUtils.equals(verifyBean.getItem().getResult(), Constants.errorCode1001)) {
                        // The fee is stored before onAmountLoaded so that the view's read through
                        // the presenter sees it.
                        badAmount = verifyBean.getItem().getBadAmount();
                        callback.onAmountLoaded();
                    } else {
                        if (TextUtils.isEmpty(verifyBean.getItem().getResultInfo())) {
                            // A failed fee load is reported through onSaveError, so it reaches the
                            // user as a toast the same way a failed submit does.
                            callback.onSaveError(ErrorCodeUtils.httpErrorCode(verifyBean.getItem().getResult()));
                        } else {
                            callback.onSaveError(verifyBean.getItem().getResultInfo());
                        }
                    }
                } else {
                    callback.onFailed(0, context.getResources().getString(R.string.string_data_error));
                }
            }
        });
    }

    /**
     * Implemented by the presenter; each method maps to one outcome of the two requests.
     */
    public interface ReputationCallback {
        void onVerifySuccess(String code);

        void onFailed(int code, String msg);

        void onSaveError(String msg);

        void onAmountLoaded();

        void onRequestError();
    }
}
