/*
 * Holds the two lists behind the talent pool screen and issues the gateway requests that fill them
 * or send SMS messages. Every outcome is reported through one Callback, which must be set before
 * any result arrives. The three list loaders fill verifyReports through
 * VerifyReportResultCallback, and loadInVerifyList fills authorizations through
 * AuthorizationResultCallback. A refresh replaces a list, while a load-more appends only when no
 * later refresh has started, which refreshGenerations tracks. SMS requests show a LoadingDialog
 * from onStart to onFinish.
 */
package com.zalvilix.app.ui.activity.mine.talentpool;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.HttpBean;
import com.zalvilix.app.entity.MyAuthorizationBean;
import com.zalvilix.app.entity.VerifyReportBean;
import com.zalvilix.app.entity.VerifyReportItemBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.framework.okHttp.ResultCallback;
import com.zalvilix.app.framework.okHttp.ResultDecode;
import com.zalvilix.app.framework.okHttp.gateway.AbsGateway;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.views.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class TalentPoolModel {

    /**
     * Starts as an empty list. A refreshed result replaces the list object rather than clearing
     * it, so anyone holding the old reference keeps the old items.
     */
    private List<MyAuthorizationBean.MyAuthorItemBean> authorizations;
    /**
     * Unlike authorizations, this is null until setVerifyReports is called or a refreshed result
     * assigns it.
     */
    private List<VerifyReportItemBean> verifyReports;
    /**
     * Counts the refreshes of authorizations (index 0) and verifyReports (index 1), so a load-more
     * started before the latest refresh does not append to it.
     */
    private final int[] refreshGenerations = new int[2];
    private Context context;
    private Callback callback;
    /**
     * Only SMS requests create this dialog, and it is null whenever no dialog is showing.
     */
    private LoadingDialog loadingDialog;

    public TalentPoolModel(Context context) {
        this.context = context;
        authorizations = new ArrayList<>();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public List<VerifyReportItemBean> getVerifyReports() {
        return verifyReports;
    }

    public void setVerifyReports(List<VerifyReportItemBean> verifyReports) {
        this.verifyReports = verifyReports;
    }

    public List<MyAuthorizationBean.MyAuthorItemBean> getAuthorizations() {
        return authorizations;
    }

    public void setAuthorizations(List<MyAuthorizationBean.MyAuthorItemBean> authorizations) {
        this.authorizations = authorizations;
    }

    /**
     * Nulls the field after dismissing, so calling this again or with no dialog does nothing.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * This loader and the next two all write verifyReports through the same callback type, so they
     * share the refresh counter at index 1.
     */
    public void loadChangingList(String iIndex, String iSize, boolean isRefresh) {
        AbsGateway.getInstance().findChangingList(context, iIndex, iSize, new VerifyReportResultCallback(isRefresh));
    }

    public void loadOverdueList(String iIndex, String iSize, boolean isRefresh) {
        AbsGateway.getInstance().findOverdueList(context, iIndex, iSize, new VerifyReportResultCallback(isRefresh));
    }

    public void loadAllResume(String iIndex, String iSize, boolean isRefresh) {
        AbsGateway.getInstance().findAllResume(context, iIndex, iSize, new VerifyReportResultCallback(isRefresh));
    }

    public void loadInVerifyList(String iIndex, String iSize, boolean isRefresh) {
        // The only loader that fills authorizations, and it uses refresh counter 0.
        AbsGateway.getInstance().findInVerifyList(context, iIndex, iSize, new AuthorizationResultCallback(isRefresh));
    }

    public void sendReAuthSms(String verifyCode) {
        // A smsType of 2 reports onReAuthSmsSent on success, the same as sendUpdateResumeSms.
        AbsGateway.getInstance().findReAuthenSendSms(context, verifyCode, new SmsResultCallback(2));
    }

    public void sendUrgeSms(String verifyCode) {
        // A smsType of 1 is the only type that reports onUrgeSmsSent.
        AbsGateway.getInstance().findSendUrgeVerifySms(context, verifyCode, new SmsResultCallback(1));
    }

    public void sendUpdateResumeSms(String verifyCode) {
        AbsGateway.getInstance().findSendUpdateResumeSms(context, verifyCode, new SmsResultCallback(2));
    }


    /**
     * Turns an authorization list response into list updates and Callback calls. Network,
     * transport and server errors each go to their own Callback method.
     */
    private class AuthorizationResultCallback extends ResultCallback {

        private boolean isRefresh;
        /**
         * The refresh count of authorizations when this load was started.
         */
        private final int generation;

        /**
         * A refresh increments counter 0 before its value is taken, so every load-more made
         * afterwards shares the new value. For example, a load-more made at 2 that returns after a
         * refresh has raised the counter to 3 finds 2 != 3 and drops its items, though
         * onDataLoaded still fires.
         */
        public AuthorizationResultCallback(boolean isRefresh) {
            this.isRefresh = isRefresh;
            if (isRefresh) {
                refreshGenerations[0]++;
            }
            generation = refreshGenerations[0];
        }

        @Override
        public void onNoNetWork() {
            super.onNoNetWork();
            callback.onNoNetwork();
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFailure(Exception e) {
            super.onFailure(e);
            callback.onRequestError(0, context.getResources().getString(R.string.string_net_time_error));
        }

        @Override
        public void onResponse(Object response) {
            handleAuthorizationResult((ResultDecode<MyAuthorizationBean>) response);
        }

        @Override
        public void onError(int errorType, String errorMessage) {
            super.onError(errorType, errorMessage);
            callback.onRequestFailed();
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onResponse(int errorCode, String errorInfo) {
            super.onResponse(errorCode, errorInfo);
            callback.onRequestError(errorCode, errorInfo);
        }

        /**
         * Success means result equals Constants.errorCode1001. An item count of "0" on a refresh
         * clears the list and calls onEmptyData, but on a load-more it means there are no more
         * pages and only calls onDataLoaded. A failed result sends resultInfo, or the mapped
         * result code when resultInfo is empty, with isLoadData true. A null payload is reported
         * as a data error with code 0.
         */
        public void handleAuthorizationResult(ResultDecode<MyAuthorizationBean> resultDecode) {
            super.onResponse(resultDecode);
            MyAuthorizationBean mRespData = resultDecode.getCiphertext();
            if (mRespData != null) {
                if (TextUtils.equals(mRespData.getResult(), Constants.errorCode1001)) {
                    if (!TextUtils.equals(mRespData.getItemCount(), "0")) {
                        if (isRefresh) {
                            authorizations = mRespData.getItem();
                        } else if (generation == refreshGenerations[0]) {
                            authorizations.addAll(mRespData.getItem());
                        }
                        callback.onDataLoaded();
                    } else {
                        if (isRefresh) {
                            authorizations = new ArrayList<>();
                            callback.onEmptyData();
                        } else {
                            callback.onDataLoaded();
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(mRespData.getResultInfo())) {
                        callback.onResultError(ErrorCodeUtils.httpErrorCode(mRespData.getResult()), true);
                    } else {
                        callback.onResultError(mRespData.getResultInfo(), true);
                    }
                }
            } else {
                callback.onRequestError(0, context.getResources().getString(R.string.string_data_error));
            }
        }
    }

    /**
     * Handles an SMS request and shows a loading dialog while it runs. smsType picks which success
     * callback fires.
     */
    private class SmsResultCallback extends ResultCallback {

        private int smsType;

        public SmsResultCallback(int smsType) {
            this.smsType = smsType;
        }

        @Override
        public void onFailure(Exception e) {
            super.onFailure(e);
            callback.onRequestError(0, context.getResources().getString(R.string.string_net_time_error));
        }

        @Override
        public void onNoNetWork() {
            super.onNoNetWork();
            callback.onNoNetwork();
        }

        @Override
        public void onStart() {
            super.onStart();
            // Any previous dialog is dismissed first, so the field only ever tracks one dialog.
            dismissLoading();
            loadingDialog = new LoadingDialog(context, "");
            loadingDialog.showMessage();
        }

        @Override
        public void onError(int errorType, String errorMessage) {
            super.onError(errorType, errorMessage);
            callback.onRequestFailed();
        }

        @Override
        public void onFinish() {
            // Dismisses the dialog once the request has finished, whatever the outcome.
            super.onFinish();
            dismissLoading();
        }

        @Override
        public void onResponse(int errorCode, String errorInfo) {
            super.onResponse(errorCode, errorInfo);
            callback.onRequestError(errorCode, errorInfo);
        }


        @Override
        public void onResponse(Object response) {
            handleSmsResult((ResultDecode<HttpBean>) response);
        }

        /**
         * Success needs a non-null item whose result equals Constants.errorCode2001. A null
         * payload, a null item or an empty result makes no Callback call. Other results go to
         * onResultError with isLoadData false, using resultInfo or the mapped result code when
         * resultInfo is empty. An smsType other than 1 or 2 produces nothing even on success.
         */
        public void handleSmsResult(ResultDecode<HttpBean> resultDecode) {
            super.onResponse(resultDecode);
            HttpBean mRespData = resultDecode.getCiphertext();
            if (mRespData != null && mRespData.getItem() != null && !TextUtils.isEmpty(mRespData.getItem().getResult())) {

                if (TextUtils.equals(mRespData.getItem().getResult(), Constants.errorCode2001)) {
                    //请求成功

                    if (smsType == 1) {
                        //催促
                        callback.onUrgeSmsSent();
                    } else if (smsType == 2) {
                        //重新申请授权
                        callback.onReAuthSmsSent();
                    }

                } else {
                    if (mRespData != null && mRespData.getItem() != null) {
                        if (TextUtils.isEmpty(mRespData.getItem().getResultInfo())) {
                            callback.onResultError(ErrorCodeUtils.httpErrorCode(mRespData.getItem().getResult()), false);
                        } else {
                            callback.onResultError(mRespData.getItem().getResultInfo(), false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles all three resume list loaders. It follows the same rules as
     * AuthorizationResultCallback but writes verifyReports and uses counter index 1.
     */
    protected class VerifyReportResultCallback extends ResultCallback {

        private boolean isRefresh;
        /**
         * The refresh count of verifyReports when this load was started.
         */
        private final int generation;

        /**
         * Works like the authorization constructor, but shares one counter across all three
         * verify-report loaders, so a refresh on any of them drops pending load-mores from the
         * others.
         */
        public VerifyReportResultCallback(boolean isRefresh) {
            this.isRefresh = isRefresh;
            if (isRefresh) {
                refreshGenerations[1]++;
            }
            generation = refreshGenerations[1];
        }

        @Override
        public void onNoNetWork() {
            super.onNoNetWork();
            callback.onNoNetwork();
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFailure(Exception e) {
            super.onFailure(e);
            callback.onRequestError(0, context.getResources().getString(R.string.string_net_time_error));
        }

        @Override
        public void onResponse(Object response) {
            handleVerifyReportResult((ResultDecode<VerifyReportBean>) response);
        }

        @Override
        public void onError(int errorType, String errorMessage) {
            super.onError(errorType, errorMessage);
            callback.onRequestFailed();
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onResponse(int errorCode, String errorInfo) {
            super.onResponse(errorCode, errorInfo);
            callback.onRequestError(errorCode, errorInfo);
        }

        /**
         * Uses the same result rules as handleAuthorizationResult. An item count of "0" on a
         * refresh installs a new empty list before calling onEmptyData.
         */
        public void handleVerifyReportResult(ResultDecode<VerifyReportBean> resultDecode) {
            super.onResponse(resultDecode);
            VerifyReportBean mRespData = resultDecode.getCiphertext();
            if (mRespData != null) {
                if (TextUtils.equals(mRespData.getResult(), Constants.errorCode1001)) {
                    if (!TextUtils.equals(mRespData.getItemCount(), "0")) {
                        if (isRefresh) {
                            verifyReports = mRespData.getItem();
                        } else if (generation == refreshGenerations[1]) {
                            verifyReports.addAll(mRespData.getItem());
                        }
                        callback.onDataLoaded();
                    } else {
                        if (isRefresh) {
                            verifyReports = new ArrayList<>();
                            callback.onEmptyData();
                        } else {
                            callback.onDataLoaded();
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(mRespData.getResultInfo())) {
                        callback.onResultError(ErrorCodeUtils.httpErrorCode(mRespData.getResult()), true);
                    } else {
                        callback.onResultError(mRespData.getResultInfo(), true);
                    }
                }
            } else {
                callback.onRequestError(0, context.getResources().getString(R.string.string_data_error));
            }
        }
    }

    /**
     * The list handlers call onDataLoaded or onEmptyData, and the SMS handler calls
     * onReAuthSmsSent or onUrgeSmsSent. The error methods are shared by all three callback types.
     */
    public interface Callback {
        void onDataLoaded();

        void onEmptyData();

        void onReAuthSmsSent();

        void onUrgeSmsSent();

        void onRequestError(int errorCode, String errorInfo);

        /**
         * isLoadData is true when the error comes from a list load and false when it comes from an
         * SMS request.
         */
        void onResultError(String resultError, boolean isLoadData);

        void onRequestFailed();

        void onNoNetwork();

    }
}
