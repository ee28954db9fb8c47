/*
 * Sends the two network requests for colleague verification, one loading the price and one saving
 * the filled items, and reports results through ModelCallback. Each request shows a LoadingDialog
 * when it starts and closes it on finish or failure, and both requests use one dialog field. A
 * successful save replaces the colleagues list with the codes from the response, which the
 * controller later hands to the activity to build the payment list. setCallback must be called
 * before any request, since every response path uses callback.
 */
package com.zalvilix.app.ui.activity.verify.colleague;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.ColleagueAmountBean;
import com.zalvilix.app.entity.ColleagueItemBean;
import com.zalvilix.app.entity.ColleagueSaveVerifyBean;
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
    private ModelCallback callback;
    private LoadingDialog loadingDialog;
    /**
     * Starts empty and is replaced, not added to, on each successful save.
     */
    private List<ColleagueItemBean> colleagues;

    public ColleagueVerifyModel(Context context) {
        this.context = context;
        colleagues = new ArrayList<>();
    }

    public void setCallback(ModelCallback callback) {
        this.callback = callback;
    }

    public List<ColleagueItemBean> getColleagues() {
        return colleagues;
    }

    /**
     * Clearing the field after dismissing makes extra calls from several callbacks harmless.
     */
    private void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void saveVerify(String verifyCode, String jsonStr) {
        // jsonStr is the pretty-printed list of filled items built by the activity.
        AbsGateway.getInstance().findSaveColleagueVerify(context, verifyCode, jsonStr, new ResultCallback<ResultDecode<ColleagueSaveVerifyBean>>() {
            @Override
            public void onResponse(ResultDecode<ColleagueSaveVerifyBean> o) {
                super.onResponse((ResultDecode<ColleagueSaveVerifyBean>) o);
                ColleagueSaveVerifyBean colleagueSaveVerifyBean = (ColleagueSaveVerifyBean) ((ResultDecode<ColleagueSaveVerifyBean>) o).getCiphertext();
                // Only the success code replaces the colleague list and triggers onSaveSuccess.
                // Any other result shows the server's message, or text mapped from the result code
                // when that message is empty. A null bean or item reports a data error.
                if (colleagueSaveVerifyBean != null && colleagueSaveVerifyBean.getItem() != null && TextUtils.equals(colleagueSaveVerifyBean.getItem().getResult(), Constants.errorCode1001)) {
                    colleagues = colleagueSaveVerifyBean.getItem().getColleagueCodeArray();
                    callback.onSaveSuccess();
                } else if(colleagueSaveVerifyBean != null && colleagueSaveVerifyBean.getItem() != null) {
                    if(TextUtils.isEmpty(colleagueSaveVerifyBean.getItem().getResultInfo())) {
                        callback.showToast(ErrorCodeUtils.httpErrorCode(colleagueSaveVerifyBean.getItem().getResult()));
                    } else {
                        callback.showToast(colleagueSaveVerifyBean.getItem().getResultInfo());
                    }
                } else {
                    callback.showError(0, context.getResources().getString(R.string.string_data_error));
                }
            }

            @Override
            public void onResponse(int i, String s) {
                super.onResponse(i, s);
                callback.showError(i, s);
            }

            @Override
            public void onError(int i, String s) {
                super.onError(i, s);
                // The dialog is closed here as well as in onFinish, which dismissDialog allows.
                dismissDialog();
                callback.onNetworkError();
            }

            @Override
            public void onStart() {
                super.onStart();
                loadingDialog = new LoadingDialog(context, "");
                loadingDialog.showMessage();
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                dismissDialog();
                // Code 0 makes showError display the timeout text exactly as given.
                callback.showError(0, context.getResources().getString(R.string.string_net_time_error));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }

            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                dismissDialog();
            }
        });
    }

    public void loadConfig() {
        // The price comes back as a string and reaches showAmount only with the success result
        // code.
        AbsGateway.getInstance().findColleagueConfig(context, new ResultCallback<ResultDecode<ColleagueAmountBean>>() {
            @Override
            public void onResponse(ResultDecode<ColleagueAmountBean> o) {
                super.onResponse((ResultDecode<ColleagueAmountBean>) o);
                ColleagueAmountBean colleagueAmountBean = (ColleagueAmountBean) ((ResultDecode<ColleagueAmountBean>) o).getCiphertext();
                // As in saveVerify, a null bean or item here shows a data error toast.
                if (colleagueAmountBean != null && colleagueAmountBean.getItem() != null) {
                    if(TextUtils.equals(colleagueAmountBean.getItem().getResult(), Constants.errorCode1001)) {
                        callback.showAmount(colleagueAmountBean.getItem().getColleagueAmount());
                    } else {
                        if(TextUtils.isEmpty(colleagueAmountBean.getItem().getResultInfo())) {
                            callback.showToast(ErrorCodeUtils.httpErrorCode(colleagueAmountBean.getItem().getResult()));
                        } else {
                            callback.showToast(colleagueAmountBean.getItem().getResultInfo());
                        }
                    }
                } else {
                    callback.showError(0, context.getResources().getString(R.string.string_data_error));
                }
            }

            @Override
            public void onResponse(int i, String s) {
                super.onResponse(i, s);
                callback.showError(i, s);
            }

            @Override
            public void onError(int i, String s) {
                super.onError(i, s);
                // As with the save, an error here shows the generic network failure text.
                callback.onNetworkError();
            }

            @Override
            public void onStart() {
                super.onStart();
                loadingDialog = new LoadingDialog(context, "");
                loadingDialog.showMessage();
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                callback.showError(0, context.getResources().getString(R.string.string_net_time_error));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }

            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                dismissDialog();
            }
        });
    }

    /**
     * Implemented by the controller; every call comes from the request callbacks above.
     */
    public interface ModelCallback {
        void showError(int code, String msg);
        void showAmount(String amount);
        void showToast(String msg);
        void onSaveSuccess();
        void onNetworkError();
    }
}
