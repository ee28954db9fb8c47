/*
 * Sends the two education verification requests through AbsGateway and turns each outcome into
 * calls on EducationVerifyCallback. Both requests open a LoadingDialog in onStart and close it
 * through dismissProgress, sharing the single progressDialog field. A decoded response counts as
 * accepted only when its item's result equals Constants.errorCode1001. Otherwise the server's
 * resultInfo is passed on, or a message mapped from the result code. setCallback must be called
 * before any request, because every response path calls the callback.
 */
package com.zalvilix.app.ui.activity.verify.education;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.EducationAmountBean;
import com.zalvilix.app.entity.EducationItemBean;
import com.zalvilix.app.entity.EducationSaveVerifyBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.framework.okHttp.ResultCallback;
import com.zalvilix.app.framework.okHttp.ResultDecode;
import com.zalvilix.app.framework.okHttp.gateway.AbsGateway;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.views.dialog.LoadingDialog;

import java.util.List;

public class EducationVerifyModel {
    private Context context ;
    private EducationVerifyCallback callback ;
    /**
     * Shared by both requests; if a second request starts before the first finishes, its dialog
     * replaces the reference and only the newer dialog gets dismissed.
     */
    private LoadingDialog progressDialog ;
    public interface EducationVerifyCallback{
        void showMessage(String message);
        void showEducationItems(List<EducationItemBean> educationItems); //设置教育背景信息
        void showAmount(String amount) ; //设置核查费用
        void showError(int code, String message);
        void showNetworkFailure();
    }
    public EducationVerifyModel(Context context){
        this.context = context ;
    }

    public void setCallback(EducationVerifyCallback callback) {
        this.callback = callback;
    }
    /**
     * Clearing the field makes repeated calls, such as from an error handler and then onFinish, do
     * nothing after the first.
     */
    private void dismissProgress(){
        if (progressDialog != null){
            progressDialog.dismiss(); progressDialog = null ;
        }
    }

    //委托核验申请：加入核查请求
    public void saveVerify(String verifyCode, String educationJsonString, boolean mark) {
        // On acceptance, the server's educationCodeArray goes to showEducationItems, which leads
        // the activity to payment confirmation.
        AbsGateway.getInstance().findSaveEducationVerify(context, verifyCode, educationJsonString,mark, new ResultCallback() {
            @Override
            public void onStart() {
                super.onStart();
                progressDialog = new LoadingDialog(context, "");
                progressDialog.showMessage();
            }

            @Override
            public void onResponse(Object response) {
                // The gateway hands back an untyped object, which is cast to the decoded wrapper
                // for this request's bean type.
                ResultDecode<EducationSaveVerifyBean> result = (ResultDecode<EducationSaveVerifyBean>)response ;
                handleResponse(result);
            }
            public void handleResponse(ResultDecode<EducationSaveVerifyBean> result) {
                super.onResponse(result);
                EducationSaveVerifyBean educationBean = result.getCiphertext();
                // When the body or its item is null, a data error is reported for this request.
                if (educationBean != null && educationBean.getItem() != null){
                    if (TextUtils.equals(educationBean.getItem().getResult(),Constants.errorCode1001)){
                        callback.showEducationItems(educationBean.getItem().getEducationCodeArray());
                    }else {
                        //错误信息显示
                        if (!TextUtils.isEmpty(educationBean.getItem().getResultInfo())){
                            callback.showMessage(educationBean.getItem().getResultInfo());
                        }else {
                            // With no resultInfo, ErrorCodeUtils translates the result code
                            // instead.
                            callback.showMessage(ErrorCodeUtils.httpErrorCode(educationBean.getItem().getResult()));
                        }
                    }
                }else {
                    callback.showError(0, context.getResources().getString(R.string.string_data_error));
                }
            }

            // Server error with a code; the presenter shows errorMessage, or a code-based text
            // when the code is nonzero and the message is empty.
            @Override
            public void onResponse(int errorCode, String errorMessage) {
                super.onResponse(errorCode, errorMessage);
                callback.showError(errorCode,errorMessage);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                dismissProgress();
                // Only the fixed network-failure message goes out; errorCode and errorMessage are
                // not passed on.
                callback.showNetworkFailure();
            }

            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                dismissProgress();
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                dismissProgress();
                callback.showError(0,context.getResources().getString(R.string.string_net_time_error));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgress();
            }
        });
    }
    //获取基本配置信息
    public void loadEducationConfig() {
        // Fetches the per-item verification price; on acceptance the amount string goes to
        // showAmount.
        AbsGateway.getInstance().findEducationConfig(context, new ResultCallback() {
            @Override
            public void onStart() {
                super.onStart();
                progressDialog = new LoadingDialog(context, "");
                progressDialog.showMessage();
            }

            @Override
            public void onResponse(Object response) {
                ResultDecode<EducationAmountBean> result = (ResultDecode<EducationAmountBean>)response ;
                handleResponse(result);
            }
            public void handleResponse(ResultDecode<EducationAmountBean> result) {
                super.onResponse(result);
                EducationAmountBean educationAmountBean = result.getCiphertext();
                if (educationAmountBean != null && educationAmountBean.getItem() != null){
                    if (TextUtils.equals(educationAmountBean.getItem().getResult(),Constants.errorCode1001)){
                        callback.showAmount(educationAmountBean.getItem().getEducationAmount());
                    }else {
                        //错误信息显示
                        if (!TextUtils.isEmpty(educationAmountBean.getItem().getResultInfo())){
                            callback.showMessage(educationAmountBean.getItem().getResultInfo());
                        }else {
                            callback.showMessage(ErrorCodeUtils.httpErrorCode(educationAmountBean.getItem().getResult()));
                        }
                    }
                }else {
                    callback.showError(0, context.getResources().getString(R.string.string_data_error));
                }
            }

            @Override
            public void onResponse(int errorCode, String errorMessage) {
                super.onResponse(errorCode, errorMessage);
                callback.showError(errorCode,errorMessage);
            }

            // Unlike saveVerify, the error and failure handlers here do not close the dialog; only
            // onNoNetWork and onFinish call dismissProgress.
            @Override
            public void onError(int errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                callback.showNetworkFailure();
            }

            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                dismissProgress();
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                callback.showError(0,context.getResources().getString(R.string.string_net_time_error));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgress();
            }
        });
    }
}
