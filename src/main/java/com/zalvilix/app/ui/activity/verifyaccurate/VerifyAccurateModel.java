/*
 * Fetches the precise-verification item list from the gateway and reports the outcome to one
 * ModelListener. loadConfig starts the request with a new ConfigCallback. onStart shows a loading
 * dialog, and onFinish and onNoNetWork dismiss it. A decoded body whose result equals
 * Constants.errorCode1001 replaces items and calls onSuccess. Other results become error messages,
 * and a missing body or item list becomes a code-0 data error. setListener must be called before
 * loadConfig, since the callbacks use listener without a null check.
 */
package com.zalvilix.app.ui.activity.verifyaccurate;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.entity.VerifyAllAmountBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.framework.okHttp.ResultCallback;
import com.zalvilix.app.framework.okHttp.ResultDecode;
import com.zalvilix.app.framework.okHttp.gateway.AbsGateway;
import com.zalvilix.app.views.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class VerifyAccurateModel {
    private Context context;
    /**
     * Starts empty and is replaced, not filled, on success, so a reference taken earlier through
     * getItems keeps the old list.
     */
    private List<VerifyAllAmountBean.VerifyAllAmountItem> items;
    //定义一个显示dialog
    private LoadingDialog loadingDialog;

    public interface ModelListener {
        void onSuccess();

        void onErrorMessage(String errorMessage);

        void onErrorCode(int errorCode, String errorMessage);

        void onNoNetwork();

        void onHttpFailure();
    }

    private ModelListener listener;

    public VerifyAccurateModel(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public void setListener(ModelListener listener) {
        this.listener = listener;
    }

    public List<VerifyAllAmountBean.VerifyAllAmountItem> getItems() {
        return items;
    }

    /**
     * Nulling the field makes a second call a no-op.
     */
    private void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void loadConfig() {
        AbsGateway.getInstance().findPreciseVerifyConfig(context, new ConfigCallback());
    }

    class ConfigCallback extends ResultCallback<ResultDecode<VerifyAllAmountBean>> {
        @Override
        public void onNoNetWork() {
            super.onNoNetWork();
            dismissDialog();
            listener.onNoNetwork();
        }

        @Override
        public void onStart() {
            super.onStart();
            // A new dialog is created for each request start and kept in the shared field so that
            // later callbacks can dismiss it.
            loadingDialog = new LoadingDialog(context, "");
            loadingDialog.showMessage();
        }

        @Override
        public void onFailure(Exception e) {
            super.onFailure(e);
            // Reported as code 0 so the presenter toasts this timeout text as given instead of
            // looking up a code.
            listener.onErrorCode(0, context.getResources().getString(R.string.string_net_time_error));
        }

        @Override
        public void onError(int errorCode, String message) {
            super.onError(errorCode, message);
            // The server's errorCode and message are not passed on; the presenter shows its
            // generic HTTP-failure toast.
            listener.onHttpFailure();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            dismissDialog();
        }

        @Override
        public void onResponse(int httpStatus, String msg) {
            super.onResponse(httpStatus, msg);
            // Passes httpStatus and msg through; when msg is empty the presenter maps httpStatus
            // through ErrorCodeUtils.
            listener.onErrorCode(httpStatus, msg);
        }

        @Override
        public void onResponse(ResultDecode<VerifyAllAmountBean> response) {
            super.onResponse(response);
            // The decoded payload is cast to VerifyAllAmountBean. A null payload or a null item
            // list ends in the data-error branch below.
            VerifyAllAmountBean bean = (VerifyAllAmountBean) response.getCiphertext();
            if (bean != null && bean.getItem() != null) {
                // Only a result equal to Constants.errorCode1001 counts as success. Otherwise
                // resultInfo is shown, or, when it is empty, the text ErrorCodeUtils maps from the
                // result code.
                if (TextUtils.equals(bean.getResult(), Constants.errorCode1001)) {
                    items = bean.getItem();
                    listener.onSuccess();
                } else if (TextUtils.isEmpty(bean.getResultInfo())) {
                    listener.onErrorMessage(ErrorCodeUtils.httpErrorCode(bean.getResult()));
                } else {
                    listener.onErrorMessage(bean.getResultInfo());
                }
            } else {
                listener.onErrorCode(0, context.getResources().getString(R.string.string_data_error));
            }
        }
    }
}
