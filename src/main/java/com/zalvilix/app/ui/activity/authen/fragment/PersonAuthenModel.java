/*
 * Wraps the personal authentication network calls: fetching an STS token, loading personal info,
 * saving it, loading enterprise authentication status and uploading ID images. Each request
 * decodes its response and reports an outcome to the registered ModelCallback, so setCallback must
 * be called before any request. One LoadingDialog field is shared across requests; loadPersonInfo
 * and uploadImages open it, and hideLoading closes it from whichever path finishes. Where a result
 * code is checked, success is Constants.errorCode1001 and other codes go to onMessage.
 */
package com.zalvilix.app.ui.activity.authen.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.EnterpriseAuthenBean;
import com.zalvilix.app.entity.HttpBean;
import com.zalvilix.app.entity.HttpItemBean;
import com.zalvilix.app.entity.PersonInfoBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.framework.okHttp.ResultCallback;
import com.zalvilix.app.framework.okHttp.ResultDecode;
import com.zalvilix.app.framework.okHttp.gateway.AbsGateway;
import com.zalvilix.app.framework.okHttp.gateway.GatewayImp;
import com.zalvilix.app.framework.oss.OssUtils;
import com.zalvilix.app.framework.oss.StsTokenBean;
import com.zalvilix.app.framework.oss.StsTokenItemBean;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.views.dialog.LoadingDialog;

import java.util.List;

public class PersonAuthenModel {

    private Context context;
    /**
     * Must be set before any request, since every response handler calls it without a null check.
     */
    private ModelCallback callback;
    /**
     * Shared by all requests; null whenever no dialog is open.
     */
    private LoadingDialog loadingDialog;

    public PersonInfoBean.PersonInfoItem getPersonInfo() {
        return personInfo;
    }

    /**
     * Null until loadPersonInfo receives a success result.
     */
    private PersonInfoBean.PersonInfoItem personInfo;

    /**
     * Clearing the field after dismiss makes repeated calls harmless, which matters because
     * several handlers and the presenter may each call this.
     */
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Outcomes the model reports. onFailure gets status 0 with a timeout message for request
     * exceptions, or the HTTP status with its error text; onError covers error responses and
     * missing bodies.
     */
    public interface ModelCallback {

        void onSaved();

        void onFailure(int statusCode, String message);

        void onStsToken(StsTokenItemBean stsToken);

        void onMessage(String message);

        void onError();

        void onEnterpriseAuthen(String enterpriseAuthen);

        void onLoadingDone();

    }

    public PersonAuthenModel(Context context) {
        this.context = context;
    }

    public void setCallback(ModelCallback callback) {
        this.callback = callback;
    }

    /**
     * Opens no loading dialog, and the token is passed on as decoded, without a result-code check.
     */
    public void fetchStsToken() {
        AbsGateway.getInstance().getSTSToken(context, new ResultCallback<ResultDecode<StsTokenBean>>() {
            @Override
            public void onResponse(ResultDecode<StsTokenBean> response) {
                handleStsToken(response);
            }

            @Override
            public void onFailure(Exception e) {
                // Each override calls super first so ResultCallback's own handling runs before the
                // callback hears of the outcome.
                super.onFailure(e);
                // Exceptions become status 0 with the network-timeout string, which the presenter
                // then shows unchanged.
                callback.onFailure(0, context.getResources().getString(R.string.string_net_time_error));
            }

            @Override
            public void onError(int statusCode, String message) {
                super.onError(statusCode, message);
                callback.onError();
            }

            // Expects the decoded body and its item to be present. A response without them is
            // reported through onError.
            public void handleStsToken(ResultDecode<StsTokenBean> response) {
                super.onResponse(response);
                StsTokenBean tokenBean = response.getCiphertext();
                if (tokenBean == null || tokenBean.getItem() == null) {
                    callback.onError();
                    return;
                }
                StsTokenItemBean stsToken = tokenBean.getItem().getStsTokenNew();
                callback.onStsToken(stsToken);
            }

            @Override
            public void onResponse(int statusCode, String error) {
                super.onResponse(statusCode, error);
                // The status and error text are forwarded for the presenter to turn into a
                // message.
                callback.onFailure(statusCode, error);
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

    /**
     * Opens the loading dialog on start and closes it on finish, whatever the outcome.
     */
    public void loadPersonInfo() {
        AbsGateway.getInstance().findGetEnterpriseInfo(context, new ResultCallback<ResultDecode<PersonInfoBean>>() {
            @Override
            public void onResponse(ResultDecode<PersonInfoBean> response) {
                handlePersonInfo(response);
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
            }

            @Override
            public void onError(int statusCode, String message) {
                super.onError(statusCode, message);
                callback.onError();
            }

            public void handlePersonInfo(ResultDecode<PersonInfoBean> response) {
                super.onResponse(response);
                PersonInfoBean personInfoBean = response.getCiphertext();
                // A null body reports nothing to the callback; the dialog is still closed in
                // onFinish.
                if (personInfoBean != null) {
                    if (TextUtils.equals(personInfoBean.getResult(), Constants.errorCode1001)) {
                        // The item is cached for getPersonInfo before onLoadingDone fires, so the
                        // view can read it from there.
                        personInfo = personInfoBean.getItem();
                        callback.onLoadingDone();
                    } else {
                        // Without resultInfo, the result code itself is turned into text by
                        // ErrorCodeUtils.
                        if (TextUtils.isEmpty(personInfoBean.getResultInfo())) {
                            callback.onMessage(ErrorCodeUtils.httpErrorCode(personInfoBean.getResult()));
                        } else {
                            callback.onMessage(personInfoBean.getResultInfo());
                        }
                    }
                }
            }

            @Override
            public void onResponse(int statusCode, String error) {
                super.onResponse(statusCode, error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                // Created here so that the hideLoading in onFinish has a dialog to close.
                loadingDialog = new LoadingDialog(context, "");
                loadingDialog.showMessage();
            }
        });
    }

    /**
     * Sends the six fields in order through GatewayImp; this call opens no dialog, but its failure
     * paths close one opened earlier, e.g. by uploadImages.
     */
    public void savePersonInfo(String userName, String userPhone, String userIdcard, String userEnterpriseName, String userRemark, String other) {
        GatewayImp.getInstance().findSetPersonInfo(context, userName, userPhone, userIdcard, userEnterpriseName, userRemark, other, new SetPersonInfoCallback());
    }

    /**
     * Handles the save response; unlike the other requests, the dialog is closed per outcome
     * rather than in onFinish.
     */
    private class SetPersonInfoCallback extends ResultCallback<ResultDecode<HttpBean>> {

        @Override
        public void onResponse(ResultDecode<HttpBean> response) {
            handleResult(response);
        }

        @Override
        public void onFailure(Exception e) {
            super.onFailure(e);
            callback.onFailure(0, context.getResources().getString(R.string.string_net_time_error));
            hideLoading();
        }

        @Override
        public void onError(int statusCode, String message) {
            super.onError(statusCode, message);
            callback.onError();
            hideLoading();
        }

        @Override
        public void onResponse(int statusCode, String error) {
            super.onResponse(statusCode, error);
            callback.onFailure(statusCode, error);
            hideLoading();
        }

        public void handleResult(ResultDecode<HttpBean> response) {
            super.onResponse(response);
            HttpBean responseEntity = response.getCiphertext();
            // A missing body or item counts as an error.
            if (responseEntity == null || responseEntity.getItem() == null) {
                callback.onError();
                hideLoading();
                return;
            }
            HttpItemBean item = responseEntity.getItem();
            String result = item.getResult();
            // Success is Constants.errorCode1001. The loading dialog is not hidden on success;
            // PersonAuthenPresenter.hideLoading closes it.
            if (TextUtils.equals(result, Constants.errorCode1001)) {
                callback.onSaved();
            } else {
                callback.onMessage(item.getResultInfo());
                hideLoading();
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
    }

    /**
     * Its onFinish hides the shared dialog even though this request never opens one.
     */
    public void loadEnterpriseAuthen() {
        AbsGateway.getInstance().findEnterpriseAuthen(context, new ResultCallback<ResultDecode<EnterpriseAuthenBean>>() {
            @Override
            public void onResponse(ResultDecode<EnterpriseAuthenBean> response) {
                handleEnterpriseAuthen(response);
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                callback.onFailure(0, context.getResources().getString(R.string.string_net_time_error));
            }

            @Override
            public void onError(int statusCode, String message) {
                super.onError(statusCode, message);
                callback.onError();
            }

            public void handleEnterpriseAuthen(ResultDecode<EnterpriseAuthenBean> response) {
                super.onResponse(response);
                EnterpriseAuthenBean enterpriseAuthenBean = response.getCiphertext();
                // A null body or item reports nothing to the callback.
                if (enterpriseAuthenBean != null && enterpriseAuthenBean.getItem() != null) {
                    if (TextUtils.equals(enterpriseAuthenBean.getItem().getResult(), Constants.errorCode1001)) {
                        callback.onEnterpriseAuthen(enterpriseAuthenBean.getItem().getEnterpriseAuthen());
                    } else {
                        callback.onMessage(enterpriseAuthenBean.getItem().getResultInfo());
                    }
                }
            }

            @Override
            public void onResponse(int statusCode, String error) {
                super.onResponse(statusCode, error);
                callback.onFailure(statusCode, error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

    /**
     * Both lists must be non-empty; otherwise a data error is reported with status 0 and no dialog
     * opens.
     */
    public void uploadImages(final List<String> paths, final List<String> images, final OssUtils ossUtils) {
        if (paths != null && paths.size() > 0 && images != null && images.size() > 0) {
            loadingDialog = new LoadingDialog(context,"");
            loadingDialog.showMessage();
            // The put runs on a plain new thread so this method returns at once; nothing here
            // closes the dialog or reports completion, so hideLoading has to be called once the
            // upload outcome is known.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The lists are passed as images, then paths, the reverse of this method's
                    // parameter order.
                    ossUtils.asyncPutListObjectFromLocalFile("zalvilix", images, paths);
                }
            }).start();
        } else {
            callback.onFailure(0, context.getResources().getString(R.string.string_data_error_retry));
        }
    }

}
