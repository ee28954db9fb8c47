/*
 * Wraps the enterprise-verification network calls and the photo upload behind one callback. Each
 * load method passes a ResultCallback to the AbsGateway singleton, and that callback's handlers
 * unwrap the ResultDecode envelope and turn the outcome into one AuthenCallback call. setCallback
 * must be called before any request starts, because the handlers call the callback directly. State
 * shared across requests is the last loaded enterprise info and a single progressDialog slot.
 * loadEnterpriseInfo and uploadImage fill that slot and dismissProgress empties it, while
 * loadEnterpriseAuthen and the save failure paths close it without opening it.
 */
package com.zalvilix.app.ui.activity.authen;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.entity.EnterpriseAuthenBean;
import com.zalvilix.app.entity.EnterpriseInfoBean;
import com.zalvilix.app.entity.HttpBean;
import com.zalvilix.app.entity.HttpItemBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.framework.okHttp.ResultCallback;
import com.zalvilix.app.framework.okHttp.ResultDecode;
import com.zalvilix.app.framework.okHttp.gateway.AbsGateway;
import com.zalvilix.app.framework.oss.OssUtils;
import com.zalvilix.app.framework.oss.StsTokenBean;
import com.zalvilix.app.framework.oss.StsTokenItemBean;
import com.zalvilix.app.views.dialog.LoadingDialog;

import java.io.File;

public class AuthenModel {
    /**
     * Set only by a response whose result is treated as success, so getEnterpriseInfo returns null
     * until loadEnterpriseInfo has succeeded.
     */
    private EnterpriseInfoBean.EnterpriseInfoItem enterpriseInfo;
    /**
     * One dialog slot shared by all requests; opening a new dialog replaces the reference, so
     * dismissProgress can only close the most recent one.
     */
    LoadingDialog progressDialog;
    private Context context;

    /**
     * Receiver of every request outcome; AuthenPresenter registers itself here right after
     * constructing the model.
     */
    private AuthenCallback callback;


    public AuthenModel(Context context) {
        this.context = context;
    }

    public EnterpriseInfoBean.EnterpriseInfoItem getEnterpriseInfo() {
        return enterpriseInfo;
    }

    public void setCallback(AuthenCallback callback) {
        this.callback = callback;
    }

    /**
     * Requests the enterprise profile and keeps a loading dialog up from onStart to onFinish. The
     * onResponse(Object) override casts the result to ResultDecode<EnterpriseInfoBean> and hands
     * it to handleEnterpriseInfo.
     */
    public void loadEnterpriseInfo() {

        AbsGateway.getInstance().findGetEnterpriseInfo(context, new ResultCallback() {
            @Override
            public void onResponse(Object response) {
                handleEnterpriseInfo((ResultDecode<EnterpriseInfoBean>) response);
            }

            // Transport exceptions are reported with error code 0, which the presenter shows as a
            // plain message.
            public void onFailure(Exception e) {
                super.onFailure(e);
                //网络错误
                callback.onRequestFailed(0, context.getResources().getString(R.string.string_net_time_error));
            }

            // Status errors become the generic network-error callback; statusCode and error_msg
            // are not passed on.
            public void onError(int statusCode, String error_msg) {
                super.onError(statusCode, error_msg);
                callback.onNetworkError();
            }

            // Only a result equal to Constants.errorCode1001 stores the item and calls onSuccess.
            // Any other result is a warning that uses the server's resultInfo, or the text
            // ErrorCodeUtils maps from the result code when resultInfo is empty. A null ciphertext
            // triggers no callback at all.
            public void handleEnterpriseInfo(ResultDecode<EnterpriseInfoBean> baseBean) {
                super.onResponse(baseBean);
                EnterpriseInfoBean response = baseBean.getCiphertext();
                if (response != null) {
                    if (TextUtils.equals(response.getResult(), Constants.errorCode1001)) {
                        enterpriseInfo = response.getItem();
                        callback.onSuccess();
                    } else {
                        if (TextUtils.isEmpty(response.getResultInfo())) {
                            callback.onWarning(ErrorCodeUtils.httpErrorCode(response.getResult()));
                        } else {
                            callback.onWarning(response.getResultInfo());
                        }
                    }
                }
            }

            // In this request the (code, message) response goes only to the base class, so the
            // callback hears nothing about it.
            public void onResponse(int errorCode, String errorMessage) {
                super.onResponse(errorCode, errorMessage);
            }

            // Closes the dialog opened in onStart, whatever the outcome.
            public void onFinish() {
                super.onFinish();
                dismissProgress();
            }

            public void onStart() {
                super.onStart();
                // Stored in the shared field so that dismissProgress can close it later.
                progressDialog = new LoadingDialog(context, "");
                progressDialog.showMessage();
            }
        });
    }

    /**
     * 获取App Server授权临时身份凭证
     */
    public void loadStsToken() {
        // Fetches temporary storage credentials without opening a dialog. On success the
        // StsTokenItemBean from getStsTokenNew goes to onStsToken, which the presenter passes to
        // the view.
        AbsGateway.getInstance().getSTSToken(context, new ResultCallback() {
            @Override
            public void onResponse(Object response) {
                handleStsToken((ResultDecode<StsTokenBean>) response);
            }

            public void onFailure(Exception e) {
                super.onFailure(e);
                //网络错误
                callback.onRequestFailed(0, context.getResources().getString(R.string.string_net_time_error));
            }

            public void onError(int statusCode, String error_msg) {
                super.onError(statusCode, error_msg);
                callback.onNetworkError();
            }

            public void handleStsToken(ResultDecode<StsTokenBean> baseBean) {
                super.onResponse(baseBean);
                // A decoded response without ciphertext or item is reported through
                // onNetworkError.
                StsTokenBean response = baseBean.getCiphertext();
                if (response == null || response.getItem() == null) {
                    callback.onNetworkError();
                    return;
                }
                StsTokenItemBean stsToken = response.getItem().getStsTokenNew();
                callback.onStsToken(stsToken);
            }

            // Failures that carry a code are forwarded unchanged, and the presenter chooses how to
            // show them based on that code.
            public void onResponse(int errorCode, String errorMessage) {
                super.onResponse(errorCode, errorMessage);
                callback.onRequestFailed(errorCode, errorMessage);
            }

            public void onFinish() {
                super.onFinish();
            }

            public void onStart() {
                super.onStart();
            }
        });
    }

    /**
     * Queries the current verification status. No dialog is opened here, but onFinish still calls
     * dismissProgress, which closes any dialog an earlier call left open.
     */
    public void loadEnterpriseAuthen() {
        AbsGateway.getInstance().findEnterpriseAuthen(context, new ResultCallback() {
            @Override
            public void onResponse(Object response) {
                handleEnterpriseAuthen((ResultDecode<EnterpriseAuthenBean>) response);
            }

            public void onFailure(Exception e) {
                super.onFailure(e);
                //网络错误
                callback.onRequestFailed(0, context.getResources().getString(R.string.string_net_time_error));
            }

            public void onError(int statusCode, String error_msg) {
                super.onError(statusCode, error_msg);
                callback.onNetworkError();
            }

            // A null ciphertext or a null item is ignored without a callback. Success is judged by
            // the item's own result field, and on success the item's status string goes to
            // onMessage.
            public void handleEnterpriseAuthen(ResultDecode<EnterpriseAuthenBean> baseBean) {
                super.onResponse(baseBean);
                EnterpriseAuthenBean response = baseBean.getCiphertext();
                if (response != null && response.getItem() != null) {
                    if (TextUtils.equals(response.getItem().getResult(), Constants.errorCode1001)) {
                        callback.onMessage(response.getItem().getEnterpriseAuthen());
                    } else {
                        // 查询错误
                        callback.onWarning(response.getItem().getResultInfo());
                    }
                }
            }

            public void onResponse(int errorCode, String errorMessage) {
                super.onResponse(errorCode, errorMessage);
                callback.onRequestFailed(errorCode, errorMessage);
            }

            public void onFinish() {
                super.onFinish();
                dismissProgress();
            }

            public void onStart() {
                super.onStart();
            }
        });
    }

    /**
     * 异步上传文件
     */
    public void uploadImage(String imageName, final OssUtils ossUtils, final boolean isFront) {
        // A null name, or a name whose file under Constants.imageDir does not exist, uploads
        // nothing and opens no dialog.
        if (imageName != null) {
            final String filePath = Constants.imageDir + imageName;
            File file = new File(filePath);
            if (file != null && file.exists()) {
                // Nothing in this method closes this dialog; only dismissProgress does, and the
                // presenter exposes it for that.
                progressDialog = new LoadingDialog(context, "");
                progressDialog.showMessage();
                // The put runs on a new thread, so the caller returns at once. isFront is passed
                // to OssUtils unchanged, and both photos use the same upload path built from
                // Constants.photoTypeChartered.
                new Thread( new Runnable() {
                    public void run() {
                        ossUtils.asyncPutObjectFromLocalFile("zalvilix",
                                Constants.getUploadPath(Constants.photoTypeChartered), filePath, isFront);
                    }
                }).start();
            }
        }
    }

    /**
     * Sends all profile fields in a single request, and SetInfoCallback handles the reply. All
     * twelve parameters are strings in the same order as findSetEnterpriseInfo's, so swapping two
     * of them would still compile.
     */
    public void saveEnterpriseInfo(String corporationName, String corporationCardNo, String charteredAddress, String orporationMobile,
                                   String enterpriseName, String contactJob, String category,
                                   String education, String introduction, String companyAddress,
                                   String scale, String website) {
        AbsGateway.getInstance().findSetEnterpriseInfo(context,corporationName, corporationCardNo, charteredAddress, orporationMobile,
                enterpriseName, contactJob, category, education, introduction,
                companyAddress, scale, website, new SetInfoCallback());
    }

    /**
     * Nulls the field after dismissing, so a repeated call does nothing.
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Handles the reply to saveEnterpriseInfo. Every failure path closes the progress dialog,
     * while success only calls onVerified and leaves any open dialog to later calls.
     */
    private class SetInfoCallback extends ResultCallback {
        public void onResponse(Object response) {
            handleSetInfo((ResultDecode<HttpBean>) response);
        }

        public void onFailure(Exception e) {
            super.onFailure(e);
            //网络错误
            callback.onRequestFailed(0, context.getResources().getString(R.string.string_net_time_error));
            dismissProgress();
        }

        public void onError(int statusCode, String error_msg) {
            super.onError(statusCode, error_msg);
            callback.onNetworkError();
            dismissProgress();
        }

        public void handleSetInfo(ResultDecode<HttpBean> baseBean) {
            super.onResponse(baseBean);
            HttpItemBean response = baseBean.getCiphertext().getItem();
            if (TextUtils.equals(response.getResult(), Constants.errorCode1001)) {
                callback.onVerified();
            } else {
                // A non-success result is sent on as an integer code. For example, a result of
                // "1004" is parsed to 1004, and the presenter then shows its confirm dialog
                // instead of an error line.
                callback.onRequestFailed(Integer.parseInt(response.getResult()), response.getResultInfo());
                dismissProgress();
            }
        }

        public void onResponse(int errorCode, String errorMessage) {
            super.onResponse(errorCode, errorMessage);
            callback.onRequestFailed(errorCode, errorMessage);
            dismissProgress();
        }

        public void onFinish() {
            super.onFinish();
        }

        public void onStart() {
            super.onStart();
        }
    }

    /**
     * Channel for outcomes from the model to the presenter. Each method stands for one kind of
     * result, and they are called from the network callbacks.
     */
    public interface AuthenCallback {
        public void onSuccess();

        public void onRequestFailed(int errorCode, String errorMessage);

        public void onStsToken(StsTokenItemBean stsTokenItem);

        public void onMessage(String message);

        public void onVerified();

        public void onWarning(String message);

        public void onNetworkError();
    }
}
