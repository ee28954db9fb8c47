/*
 * Fetches the skill verification results for one order or certificate and reports the outcome to a
 * SkillVerifyCallback. Both load methods send a gateway request with a new
 * SkillVerifyResultCallback, which shows a LoadingDialog on start and dismisses it on finish. On a
 * successful decode the skill array replaces items before onLoaded is called, so readers call
 * getItems afterwards. The callback must be set before a response arrives, since it is used
 * without a null check.
 */
package com.zalvilix.app.ui.activity.verify.result.skillresult;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.entity.SkillItemBean;
import com.zalvilix.app.entity.SkillVerifyResultBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.framework.okHttp.ResultCallback;
import com.zalvilix.app.framework.okHttp.ResultDecode;
import com.zalvilix.app.framework.okHttp.gateway.AbsGateway;
import com.zalvilix.app.views.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class SkillVerifyModel {

    private Context context;
    private LoadingDialog dialog;

    /**
     * Starts as an empty list, so getItems returns non-null before the first load. A successful
     * response replaces it with whatever getSkillArray returns, which may be null.
     */
    private List<SkillItemBean> items;  //技能认证项

    private SkillVerifyCallback callback;

    public void setCallback(SkillVerifyCallback callback) {
        this.callback = callback;
    }

    public SkillVerifyModel(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public List<SkillItemBean> getItems() {
        return items;
    }

    //dialog dismiss
    private void dismissDialog(){
        if (dialog != null){
            dialog.dismiss();
            dialog = null;
        }
    }

    public void loadMySkillResult(String certificateNumber){
        AbsGateway.getInstance().findMySkillResultInfo(context, certificateNumber, new SkillVerifyResultCallback());
    }

    public void loadSkillVerifyResult(String orderCode){
        AbsGateway.getInstance().findSkillVerifyResult(context, orderCode, new SkillVerifyResultCallback());
    }

    /**
     * 请求回调
     *
     */
    private class SkillVerifyResultCallback extends ResultCallback {

        @Override
        public void onResponse(Object o) {
            handleDecode((ResultDecode) o);
        }

        @Override
        public void onNoNetWork() {
            super.onNoNetWork();
            callback.onNoNetwork();
        }

        @Override
        public void onFailure(Exception e) {
            super.onFailure(e);
            // Code 0 with the timeout text; the presenter shows this message unchanged.
            callback.onFailure(0, context.getResources().getString(R.string.string_net_time_error));
        }

        @Override
        public void onError(int code, String msg) {
            super.onError(code, msg);
            callback.onError();
        }

        public void handleDecode(ResultDecode<SkillVerifyResultBean> result) {
            super.onResponse(result);
            SkillVerifyResultBean bean = result.getCiphertext();
            // The bean and its item are checked, but the skill array itself is not, so a success
            // can store a null or empty list.
            if (bean != null && bean.getItem() != null && TextUtils.equals(bean.getResult(), Constants.errorCode1001)){
                items = bean.getItem().getSkillArray();
                callback.onLoaded();
            } else {
                // A missing bean is reported as a timeout message through onMessage rather than
                // through onError.
                if (bean == null){
                    callback.onMessage(context.getResources().getString(R.string.string_net_time_error));
                } else if (TextUtils.isEmpty(bean.getResultInfo())){
                    // With no server text, the result code is mapped to a message by
                    // ErrorCodeUtils.httpErrorCode.
                    callback.onMessage(ErrorCodeUtils.httpErrorCode(bean.getResult()));
                } else {
                    callback.onMessage(bean.getResultInfo());
                }
            }
        }

        @Override
        public void onResponse(int code, String msg) {
            super.onResponse(code, msg);
            callback.onFailure(code, msg);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            dismissDialog();
        }

        @Override
        public void onStart() {
            super.onStart();
            // Each request replaces the dialog reference that onFinish later dismisses.
            dialog = new LoadingDialog(context, "");
            dialog.showMessage();
        }
    }

    /**
     * 结果回调接口
     *
     */
    public interface SkillVerifyCallback {

        void onLoaded();

        void onNoNetwork();

        void onMessage(String toast);

        void onFailure(int code, String msg);

        void onError();
    }
}
