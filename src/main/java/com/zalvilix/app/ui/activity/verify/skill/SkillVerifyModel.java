/*
 * Runs the two network calls of the skill verification screen through the gateway: loading the fee
 * and saving the entered skills. Each call shows a loading dialog in onStart, kept in one shared
 * field, and closes it in onFinish and on some error paths. Results and errors go back through
 * ModelCallback, which must be set before either call. On a successful save, skillList is replaced
 * with the server's skill list before onSuccess fires, so code that reads getSkillList inside that
 * callback sees the new data.
 */
package com.zalvilix.app.ui.activity.verify.skill;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.entity.SkillAmountBean;
import com.zalvilix.app.entity.SkillItemBean;
import com.zalvilix.app.entity.SkillSaveVerifyBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.framework.okHttp.ResultCallback;
import com.zalvilix.app.framework.okHttp.ResultDecode;
import com.zalvilix.app.framework.okHttp.gateway.AbsGateway;
import com.zalvilix.app.views.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 枝能认证 Model
 */
public class SkillVerifyModel {
    private Context context;
    /**
     * Starts empty and is replaced, not added to, on each successful save.
     */
    private List<SkillItemBean> skillList;
    private LoadingDialog loadingDialog;
    /**
     * Every handler calls it without a null check, so setCallback must run before any request is
     * answered.
     */
    private SkillVerifyModel.ModelCallback callback;

    public SkillVerifyModel(Context ctx) {
        this.context = ctx;
        skillList = new ArrayList<>();
    }

    public void setCallback(ModelCallback callback) {
        this.callback = callback;
    }

    public List<SkillItemBean> getSkillList() {
        return skillList;
    }

    /**
     * The presenter implements these callbacks and turns each one into a view update.
     */
    public interface ModelCallback {
        void showAmount(String amount);

        void showToast(String msg);

        void onRequestError(int code, String msg);

        void onSuccess();

        void onNetworkError();
    }

    /**
     * 关闭dialog
     */
    private void dismissLoading() {
        // Setting the field to null makes a second call harmless, for example onNoNetWork followed
        // by onFinish.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 保存枝能认证信息
     *
     * @param orderNo  认证编码
     * @param itemJson 枝能实体
     */
    public void saveVerify(final String orderNo, String itemJson) {
        AbsGateway.getInstance().findSaveSkillVerify(context, orderNo, itemJson, new ResultCallback() {
            @Override
            public void onStart() {
                super.onStart();
                loadingDialog = new LoadingDialog(context, "");
                loadingDialog.showMessage();
            }

            @Override
            public void onResponse(Object o) {
                // The raw response is cast to the decoded save type; any other type would throw
                // ClassCastException here.
                handleSaveResponse((ResultDecode<SkillSaveVerifyBean>) o);
            }

            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                dismissLoading();
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                dismissLoading();
                // Code 0 tells the presenter to show the message without looking up an error code.
                callback.onRequestError(0, context.getResources().getString(R.string.string_net_time_error));
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                dismissLoading();
                // The code and message from the gateway are not passed on; the presenter shows its
                // generic network failure text.
                callback.onNetworkError();
            }

            public void handleSaveResponse(ResultDecode<SkillSaveVerifyBean> bean) {
                super.onResponse(bean);
                SkillSaveVerifyBean skillSave = bean.getCiphertext();
                // Only a result equal to Constants.errorCode1001 counts as success; any other
                // result with an item becomes a toast.
                if (skillSave != null && skillSave.getItem() != null && TextUtils.equals(skillSave.getItem().getResult(), Constants.errorCode1001)) {
                    // Assigned before onSuccess, because that callback leads straight to
                    // submitVerify, which reads this list.
                    skillList = skillSave.getItem().getSkillCodeArray();
                    callback.onSuccess();
                } else if (skillSave != null && skillSave.getItem() != null) {
                    // When the server gives no readable text, the message is looked up from the
                    // result code instead.
                    if (TextUtils.isEmpty(skillSave.getItem().getResultInfo())) {
                        callback.showToast(ErrorCodeUtils.httpErrorCode(skillSave.getItem().getResult()));
                    } else {
                        callback.showToast(skillSave.getItem().getResultInfo());
                    }
                } else {
                    // A missing body or item is reported as a data error with code 0.
                    callback.onRequestError(0, context.getResources().getString(R.string.string_data_error));
                }
            }

            @Override
            public void onResponse(int code, String msg) {
                super.onResponse(code, msg);
                // Code and message are passed as received; the presenter decides whether to look
                // up the code.
                callback.onRequestError(code, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        });
    }

    /**
     * 获取枝能认证费用
     */
    public void loadSkillConfig() {
        // Fetches the fee once, when the screen loads; the amount reaches the view through
        // showAmount.
        AbsGateway.getInstance().findSkillConfig(context, new ResultCallback() {
            @Override
            public void onStart() {
                super.onStart();
                loadingDialog = new LoadingDialog(context, "");
                loadingDialog.showMessage();
            }

            @Override
            public void onResponse(Object o) {
                handleConfigResponse((ResultDecode<SkillAmountBean>) o);
            }

            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                dismissLoading();
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                callback.onRequestError(0, context.getResources().getString(R.string.string_net_time_error));

            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                callback.onNetworkError();
            }

            public void handleConfigResponse(ResultDecode<SkillAmountBean> bean) {
                super.onResponse(bean);
                SkillAmountBean moneyBean = bean.getCiphertext();
                if (moneyBean != null && moneyBean.getItem() != null) {
                    if (TextUtils.equals(moneyBean.getItem().getResult(), Constants.errorCode1001)) {
                        // The amount string is passed on unchanged; the view ignores it when it is
                        // empty.
                        callback.showAmount(moneyBean.getItem().getSkillAmount());
                    } else {
                        if (TextUtils.isEmpty(moneyBean.getItem().getResultInfo())) {
                            callback.showToast(ErrorCodeUtils.httpErrorCode(moneyBean.getItem().getResult()));
                        } else {
                            callback.showToast(moneyBean.getItem().getResultInfo());
                        }
                    }
                } else {
                    callback.onRequestError(0, context.getResources().getString(R.string.string_data_error));
                }
            }

            @Override
            public void onResponse(int code, String msg) {
                super.onResponse(code, msg);
                callback.onRequestError(code, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        });
    }
}
