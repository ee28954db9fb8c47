/*
 * Runs the three gateway requests of the work-verification flow (salary ranges, amount config and
 * saving the verification) and reports each outcome to one JobVerifyCallback. The callback must be
 * set before any request starts, since the response handlers call it without a null check.
 * Successful salary-range and amount responses are cached here for the presenter's getters. A
 * server result equal to Constants.errorCode1001 counts as success; any other result shows its
 * resultInfo, or a message mapped from the result code. The salary-range and save requests share
 * one loadingDialog field, which is opened in onStart and cleared by dismissLoading.
 */
package com.zalvilix.app.ui.activity.verify.job;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.JobAmountBean;
import com.zalvilix.app.entity.JobSalaryRangeBean;
import com.zalvilix.app.entity.JobSaveVerifyBean;
import com.zalvilix.app.entity.JobVerifyItemBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.framework.okHttp.ResultCallback;
import com.zalvilix.app.framework.okHttp.ResultDecode;
import com.zalvilix.app.framework.okHttp.gateway.AbsGateway;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.views.dialog.LoadingDialog;

import java.util.List;

/**
 * 工作证明MVP-M
 */

public class JobVerifyModel {

    /**
     * JobVerifyModel的回调
     */
    private JobVerifyCallback callback;
    /**
     * 默认薪资范围
     */
    private List<JobSalaryRangeBean.JobSalaryRangeItem> salaryRanges;
    /**
     * 验证金额费用
     */
    private JobAmountBean.JobAmountItem amountItem;
    /**
     * 上下文
     */
    private Context context;
    /**
     * Loading控件
     */
    private LoadingDialog loadingDialog;

    /**
     * The context serves the gateway calls, the loading dialogs and the error-string lookups.
     */
    public JobVerifyModel(Context context) {
        this.context = context;
    }

    public void setCallback(JobVerifyCallback callback) {
        this.callback = callback;
    }

    public List<JobSalaryRangeBean.JobSalaryRangeItem> getSalaryRanges() {
        return salaryRanges;
    }

    public JobAmountBean.JobAmountItem getAmountItem() {
        return amountItem;
    }

    /**
     * 隐藏Loading画面
     */
    private void dismissLoading() {
        // Nulling the field after dismissing makes a second call do nothing, so several handlers
        // can call this for the same request.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 验证工作信息
     * @param workCode
     * @param model
     */
    public void saveVerify(String workCode, String model) {
        // model is the JSON text of the items to verify; workCode identifies the chosen
        // verification.
        AbsGateway.getInstance().findSaveWorkVerify(context, workCode, model, new ResultCallback<ResultDecode<JobSaveVerifyBean>>() {
            @Override
            public void onStart() {
                super.onStart();
                loadingDialog = new LoadingDialog(context, "");
                loadingDialog.showMessage();
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                // The loading dialog is not dismissed here; for this request only onFinish and
                // onNoNetWork close it.
                callback.onRequestError(0, context.getResources().getString(R.string.string_net_time_error));
            }

            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                dismissLoading();
            }

            @Override
            public void onError(int httpHeadCode, String ciphertext) {
                super.onError(httpHeadCode, ciphertext);
                callback.onNetFailure();
            }

            @Override
            public void onResponse(ResultDecode<JobSaveVerifyBean> bean) {
                super.onResponse(bean);
                JobSaveVerifyBean saveVerifyBean = bean.getCiphertext();
                if (saveVerifyBean == null || saveVerifyBean.getItem() == null) {
                    callback.onRequestError(0, context.getResources().getString(R.string.string_data_error));
                } else {
                    JobSaveVerifyBean.JobSaveVerifyItem item = saveVerifyBean.getItem();
                    // Only a result equal to errorCode1001 counts as success. Any other result
                    // shows resultInfo, or a message mapped from the result code when resultInfo
                    // is empty. A null bean or item reports a data error above.
                    if (TextUtils.equals(item.getResult(), Constants.errorCode1001)) {
                        // The returned work codes travel through the presenter to the activity's
                        // showVerifyItems, which builds the payment list from them.
                        callback.showVerifyItems(item.getWorkCodeArray());
                    } else {
                        if (TextUtils.isEmpty(item.getResultInfo())) {
                            callback.showMessage(ErrorCodeUtils.httpErrorCode(item.getResult()));
                        } else {
                            callback.showMessage(item.getResultInfo());
                        }
                    }
                }
            }

            @Override
            public void onResponse(int code, String message) {
                super.onResponse(code, message);
                // A non-zero code with an empty message is turned into a mapped code message by
                // the presenter.
                callback.onRequestError(code, message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        });
    }

    /**
     * 获取工作验证配置参数（金额）
     */
    public void loadWorkConfig() {
        // No dialog is opened for this request, but its dismissLoading calls act on the shared
        // field, so they close whichever loading dialog is open at that moment.
        AbsGateway.getInstance().findWorkConfig(context, new ResultCallback<ResultDecode<JobAmountBean>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                dismissLoading();
                callback.onRequestError(0, context.getResources().getString(R.string.string_net_time_error));
            }

            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                dismissLoading();
            }

            @Override
            public void onError(int httpHeadCode, String ciphertext) {
                super.onError(httpHeadCode, ciphertext);
                dismissLoading();
                callback.onNetFailure();
            }

            @Override
            public void onResponse(ResultDecode<JobAmountBean> bean) {
                super.onResponse(bean);
                JobAmountBean amountBean = bean.getCiphertext();
                if (amountBean != null) {
                    // amountItem is stored even when its result is not success, so getAmountItem
                    // can return a failed item; only a successful result triggers onAmountLoaded.
                    amountItem = amountBean.getItem();
                    if (amountItem != null && TextUtils.equals(amountItem.getResult(), Constants.errorCode1001)) {
                        callback.onAmountLoaded();
                    } else if (amountItem != null) {
                        if (TextUtils.isEmpty(amountItem.getResultInfo())) {
                            callback.showMessage(ErrorCodeUtils.httpErrorCode(amountItem.getResult()));
                        } else {
                            callback.showMessage(amountItem.getResultInfo());
                        }
                    }
                }
            }

            @Override
            public void onResponse(int code, String message) {
                super.onResponse(code, message);
                dismissLoading();
                callback.onRequestError(code, message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 获取薪资范围
     */
    public void loadSalaryRange() {
        // The ranges are kept only after a successful result; until then getSalaryRanges returns
        // null.
        AbsGateway.getInstance().findSalaryRange(context, new SalaryRangeCallback());
    }

    class SalaryRangeCallback extends ResultCallback<ResultDecode<JobSalaryRangeBean>> {
        public SalaryRangeCallback() {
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
            callback.onRequestError(0, context.getResources().getString(R.string.string_net_time_error));
        }

        @Override
        public void onNoNetWork() {
            super.onNoNetWork();
            dismissLoading();
        }

        @Override
        public void onError(int httpHeadCode, String ciphertext) {
            super.onError(httpHeadCode, ciphertext);
            callback.onNetFailure();
        }

        @Override
        public void onResponse(ResultDecode<JobSalaryRangeBean> jobSalaryRangeBeanResultDecode) {
            super.onResponse(jobSalaryRangeBeanResultDecode);
            JobSalaryRangeBean rangeBean = jobSalaryRangeBeanResultDecode.getCiphertext();
            // A null bean reports nothing, and a failed result leaves any earlier ranges in place.
            if (rangeBean != null && TextUtils.equals(rangeBean.getResult(), Constants.errorCode1001)) {
                JobVerifyModel.this.salaryRanges = rangeBean.getItem();
                callback.onSalaryRangeLoaded();
            } else if (rangeBean != null) {
                if (TextUtils.isEmpty(rangeBean.getResultInfo())) {
                    callback.showMessage(ErrorCodeUtils.httpErrorCode(rangeBean.getResult()));
                } else {
                    callback.showMessage(rangeBean.getResultInfo());
                }
            }
        }

        @Override
        public void onResponse(int code, String message) {
            super.onResponse(code, message);
            callback.onRequestError(code, message);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            dismissLoading();
        }
    }

    /**
     * 网络请求结束后回调给JobVerifyPresenter
     */
    public interface JobVerifyCallback {

        /**
         * Receives final user-facing text; an empty string is dropped by the activity.
         */
        void showMessage(String message);

        void onSalaryRangeLoaded();

        void onRequestError(int httpHeadCode, String ciphertext);

        void onNetFailure();

        void onAmountLoaded();

        void showVerifyItems(List<JobVerifyItemBean> list);
    }
}
