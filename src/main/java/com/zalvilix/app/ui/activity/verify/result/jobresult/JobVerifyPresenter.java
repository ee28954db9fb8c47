/*
 * Connects the work result screen to its model. It registers as the model's callback, forwards
 * load requests, and turns outcomes into view calls. It also binds one work record to a row view.
 * Only the enterprise name and salary can be flagged, when the record's verify info holds
 * phaseZero for them. Start and end times are never flagged, and an empty salary is shown as a
 * dash.
 */
package com.zalvilix.app.ui.activity.verify.result.jobresult;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.JobVerifyItemBean;
import com.zalvilix.app.entity.JobVerifyResultInfo;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.views.JobItemView;

import java.util.List;

public class JobVerifyPresenter implements JobVerifyModel.JobVerifyCallback {

    private JobVerifyModel model;
    private JobVerifyResultView view;
    private Context context;

    public JobVerifyPresenter(Context context, JobVerifyResultView view) {
        this.context = context;
        this.view = view;
        // The callback is set at construction so responses from the model reach this presenter.
        model = new JobVerifyModel(context);
        model.setCallback(this);
    }

    public List<JobVerifyItemBean> getItems(){
        // Returns the model's current list, which is replaced after each successful load.
        return model.getItems();
    }

    /**
     * 加载验证列表
     * @param orderCode
     */
    public void loadVerifyResult(String orderCode){
        model.loadVerifyResult(orderCode);
    }

    /**
     * 加载我的详情
     * @param workUuid
     */
    public void loadMyResult(String workUuid){
        model.loadMyResult(workUuid);
    }


    /**
     * 绑定条目
     * @param item
     * @param bean
     */
    public void bindItem(JobItemView item, JobVerifyItemBean bean){
        // With no verify info, nothing is flagged.
        JobVerifyResultInfo info = bean.getVerifyResultInfo();
        if (info == null){
            item.setVerifyJobName(bean.getWorkEnterpriseName(), false);
            // An empty balance shows "-" instead of blank text.
            if (TextUtils.isEmpty(bean.getWorkBalance())){
                item.setSalary("-", false);
            }else{
                item.setSalary(bean.getWorkBalance(), false);
            }
            item.setWorkStartTime(bean.getWorkStartTime(), false);
            item.setWorkOutTime(bean.getWorkEndTime(), false);
        }else{
            // The flag comes from the info field, while the text comes from the bean.
            if (isFieldNormal(info.getWorkEnterpriseName())){
                item.setVerifyJobName(bean.getWorkEnterpriseName(), false);
            }else{
                item.setVerifyJobName(bean.getWorkEnterpriseName(), true);
            }

            String str;
            // The dash substitution is applied before the salary flag is decided, so a flagged
            // empty salary shows as a flagged "-".
            if (TextUtils.isEmpty(bean.getWorkBalance())){
                str = "-";
            }else{
                str = bean.getWorkBalance();
            }

            // The salary is flagged only when info's balance equals phaseZero.
            if (isFieldNormal(info.getWorkBalance())){
                item.setSalary(str, false);
            }else{
                item.setSalary(str, true);
            }

            // Times are set unflagged even when verify info is present.
            item.setWorkStartTime(bean.getWorkStartTime(), false);
            item.setWorkOutTime(bean.getWorkEndTime(), false);
        }
    }

    /**
     * 判断字段
     * @param file
     * @return
     */
    private boolean isFieldNormal(String file){
        // False only for a non-empty value equal to Constants.phaseZero. Null, empty or any other
        // value is normal.
        if (TextUtils.isEmpty(file) || !TextUtils.equals(file, Constants.phaseZero)){
            return true;
        }
        return false;
    }

    @Override
    public void onLoaded() {
        view.showJobList();
    }

    @Override
    public void onNoNetwork() {
        view.showNoNetwork();
    }

    @Override
    public void onErrorMessage(String msg) {
        // Here the toast is shown before the switch to content.
        view.showToast(msg);
        view.showContent();
    }

    @Override
    public void onRequestError(int status, String errorMsg) {
        // Status 0 comes from onFailure, whose message is already readable.
        if (status == 0){
            view.showToast(errorMsg);
        }else{
            if (TextUtils.isEmpty(errorMsg)){
                // An empty body with a non-zero status is looked up by the status as text, so 404
                // becomes "404".
                view.showToast(ErrorCodeUtils.httpErrorCode(status+""));
            }else{
                view.showToast(errorMsg);
            }
        }
        view.showContent();
    }

    @Override
    public void onRequestFailed() {
        view.showToast(context.getResources().getString(R.string.string_http_failure));
        // Generic failure toast, then the no-network state.
        view.showNoNetwork();
    }
}
