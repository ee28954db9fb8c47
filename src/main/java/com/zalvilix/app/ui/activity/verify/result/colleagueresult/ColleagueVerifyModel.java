/*
 * Loads the list of colleagues for a colleague check, either by order id or by order code, and
 * reports the outcome through a ColleagueCallback. Both requests share one inner ResultCallback
 * class that shows a loading dialog while running and stores the colleague list on success. Every
 * other outcome becomes a failure, result error, request error or no-network call. The list is
 * read back through getColleagues after onColleaguesLoaded fires, and setCallback must be called
 * before a request starts.
 */
package com.zalvilix.app.ui.activity.verify.result.colleagueresult;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.ColleagueItemBean;
import com.zalvilix.app.entity.ColleagueVerifyResultBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.framework.okHttp.ResultCallback;
import com.zalvilix.app.framework.okHttp.ResultDecode;
import com.zalvilix.app.framework.okHttp.gateway.AbsGateway;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.views.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class ColleagueVerifyModel {

    private Context context;

    private ColleagueCallback callback;

    /**
     * Empty until a successful response replaces it with the server's list, which may be null.
     */
    private List<ColleagueItemBean> colleagues;

    private LoadingDialog loadingDialog;

    public ColleagueVerifyModel(Context context) {
        this.context = context;
        colleagues = new ArrayList<>();
    }

    public void setCallback(ColleagueCallback callback) {
        this.callback = callback;
    }

    public List<ColleagueItemBean> getColleagues() {
        return colleagues;
    }

    private void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /*请求我的调查结果*/
    public void loadMyColleagueResult(String orderId) {
        // The two loaders differ only in the gateway call; the response is handled the same way.
        AbsGateway.getInstance().findMyColleagueResultInfo(context, orderId, new ColleagueResultCallback());
    }

    /*请求预审结果*/
    public void loadColleagueVerifyResult(String orderCode) {
        AbsGateway.getInstance().findColleagueVerifyResult(context, orderCode, new ColleagueResultCallback());
    }

    public interface ColleagueCallback {
        void onColleaguesLoaded();

        void onFailed(int code, String msg);

        void onResultError(String msg);

        void onNoNetwork();

        void onRequestError();
    }

    private class ColleagueResultCallback extends ResultCallback {
        @Override
        public void onNoNetWork() {
            super.onNoNetWork();
            dismissDialog();
            // No network is passed on so the screen can switch to its no-network page.
            callback.onNoNetwork();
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
            ResultDecode<ColleagueVerifyResultBean> decryptBean = (ResultDecode<ColleagueVerifyResultBean>) o;
            handleResult(decryptBean);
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

        public void handleResult(ResultDecode<ColleagueVerifyResultBean> decryptBean) {
            super.onResponse(decryptBean);
            ColleagueVerifyResultBean verifyBean = decryptBean.getCiphertext();
            // The success code is read from the bean itself, not its item. Example: a body with
            // that code but a null item is not a success and goes to the error branch below.
            if (verifyBean != null && verifyBean.getItem() != null && TextUtils.equals(verifyBean.getResult(), Constants.errorCode1001)) {
                // Replaced, not appended, so a repeat load shows only the latest list.
                colleagues = verifyBean.getItem().getColleagueArray();
                callback.onColleaguesLoaded();
            } else if (verifyBean == null) {
                callback.onFailed(0, context.getResources().getString(R.string.string_data_error));
            } else {
                // An empty result info falls back to the text ErrorCodeUtils.httpErrorCode gives
                // for the result code.
                if (TextUtils.isEmpty(verifyBean.getResultInfo())) {
                    callback.onResultError(ErrorCodeUtils.httpErrorCode(verifyBean.getResult()));
                } else {
                    callback.onResultError(verifyBean.getResultInfo());
                }
            }
        }
    }
}
