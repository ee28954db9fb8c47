/*
 * Loads verification package configs from the gateway, either the overall or the basic endpoint,
 * and reports to one ModelListener. Both loads use ConfigCallback. onStart shows a single loading
 * dialog, and onFinish or onNoNetWork clears it. A response whose result equals
 * Constants.errorCode1001 replaces items, overallAmount and basicAmount together and calls
 * onOverallLoaded. Other results become error messages, and a missing body or item list becomes a
 * code-0 data error. listener must be set before a load, since callbacks use it unchecked.
 */
package com.zalvilix.app.ui.activity.verifyall;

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

public class VerifyAllModel {
    private Context context;
    private List<VerifyAllAmountBean.VerifyAllAmountItem> items;
    /**
     * overallAmount and basicAmount are null until the first successful load.
     */
    private String overallAmount;
    private String basicAmount;
    //定义一个显示dialog
    private LoadingDialog loadingDialog;

    public interface ModelListener {
        void onOverallLoaded();

        void onErrorMessage(String errorMessage);

        void onErrorCode(int errorCode, String errorMessage);

        void onNoNetwork();

        void onHttpFailure();
    }

    private ModelListener listener;

    public VerifyAllModel(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public void setListener(ModelListener listener) {
        this.listener = listener;
    }

    public List<VerifyAllAmountBean.VerifyAllAmountItem> getItems() {
        return items;
    }

    public String getOverallAmount() {
        return overallAmount;
    }

    public String getBasicAmount() {
        return basicAmount;
    }

    private void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void loadOverallConfig() {
        AbsGateway.getInstance().findGetOvarallVerifyConfig(context, new ConfigCallback());
    }

    public void loadBasicConfig() {
        AbsGateway.getInstance().findGetBasicVerifyConfig(context, new ConfigCallback());
    }

    /**
     * Both loads report success through onOverallLoaded, so the listener cannot tell which
     * endpoint answered; the fields hold whichever load succeeded last.
     */
    private class ConfigCallback extends ResultCallback<ResultDecode<VerifyAllAmountBean>> {
        @Override
        public void onStart() {
            super.onStart();
            // The null check keeps a single dialog when two requests overlap. dismissDialog clears
            // the field so the next request can show a new dialog.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(context, "");
                loadingDialog.showMessage();
            }
        }

        @Override
        public void onResponse(int httpStatus, String msg) {
            super.onResponse(httpStatus, msg);
            listener.onErrorCode(httpStatus, msg);
        }

        @Override
        public void onNoNetWork() {
            super.onNoNetWork();
            // The listener is told before the dialog is dismissed.
            listener.onNoNetwork();
            dismissDialog();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            dismissDialog();
        }

        @Override
        public void onFailure(Exception e) {
            super.onFailure(e);
            // Code 0 makes the presenter toast this timeout text as given.
            listener.onErrorCode(0, context.getResources().getString(R.string.string_net_time_error));
        }

        @Override
        public void onError(int errorCode, String message) {
            super.onError(errorCode, message);
            // The server's code and message are dropped in favour of a generic failure.
            listener.onHttpFailure();
        }

        @Override
        public void onResponse(ResultDecode<VerifyAllAmountBean> response) {
            super.onResponse(response);
            VerifyAllAmountBean bean = (VerifyAllAmountBean) response.getCiphertext();
            if (bean != null && bean.getItem() != null) {
                if (TextUtils.equals(bean.getResult(), Constants.errorCode1001)) {
                    // All three fields come from the same response before the listener is told.
                    overallAmount = bean.getOverallAmount();
                    basicAmount = bean.getBasicAmount();
                    items = bean.getItem();
                    listener.onOverallLoaded();
                } else if (TextUtils.isEmpty(bean.getResultInfo())) {
                    // An empty resultInfo falls back to the text ErrorCodeUtils maps from the
                    // result code.
                    listener.onErrorMessage(ErrorCodeUtils.httpErrorCode(bean.getResult()));
                } else {
                    listener.onErrorMessage(bean.getResultInfo());
                }
            } else {
                // A null payload or item list is reported as a code-0 data error.
                listener.onErrorCode(0, context.getResources().getString(R.string.string_data_error));
            }
        }
    }
}
