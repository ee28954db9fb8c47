/*
 * Connects the colleague result screen to its model and fills each colleague row. Loads are passed
 * to the model. Outcomes come back through the ColleagueCallback methods and become view calls
 * that switch the screen between content, error and no-network states, with a toast for most
 * errors. bindColleague copies a bean's name, mobile and four job fields into a ColleagueItemView
 * and sets a flag on each job field from the bean's verify result.
 */
package com.zalvilix.app.ui.activity.verify.result.colleagueresult;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.ColleagueItemBean;
import com.zalvilix.app.entity.ColleagueVerifyResultInfo;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.views.ColleagueItemView;

import java.util.List;

public class ColleagueVerifyPresenter implements ColleagueVerifyModel.ColleagueCallback {

    private Context context;

    private ColleagueVerifyView view;
    private ColleagueVerifyModel model;

    public ColleagueVerifyPresenter(Context context, ColleagueVerifyView view) {
        this.context = context;
        this.view = view;
        model = new ColleagueVerifyModel(context);
        model.setCallback(this);
    }

    public List<ColleagueItemBean> getColleagues() {
        // Returns the model's current list, so it is only meaningful after onColleaguesLoaded.
        return model.getColleagues();
    }

    public void loadMyColleagueResult(String verifyCode) {
        model.loadMyColleagueResult(verifyCode);
    }

    public void loadColleagueVerifyResult(String orderCode) {
        model.loadColleagueVerifyResult(orderCode);
    }

    /*绑定同事BEAN对象到view*/
    public void bindColleague(ColleagueItemView item, ColleagueItemBean bean) {
        // A null bean leaves the row unchanged.
        if (bean != null) {
            item.setColleaguelName(bean.getColleagueName(), false);
            item.setColleaguelMobile(bean.getColleagueMobile(), false);
            ColleagueVerifyResultInfo resultInfo = bean.getVerifyResultInfo();
            // Without a verify result every job field is set with the flag false.
            if (resultInfo == null) {
                item.setColleaguelEnterprise(bean.getCompanyName(), false);
                item.setColleaguelJob(bean.getVerifyJob(), false);
                item.setColleaguelEntryTime(bean.getJobStartTime(), false);
                item.setColleaguelQuitTime(bean.getJobEndTime(), false);
            } else {
                // The flag is true only when the matching result field equals Constants.phaseZero;
                // an empty or any other value gives false.
                if (shouldShow(resultInfo.getCompanyName())) {
                    item.setColleaguelEnterprise(bean.getCompanyName(), false);
                } else {
                    item.setColleaguelEnterprise(bean.getCompanyName(), true);
                }
                if (shouldShow(resultInfo.getVerifyJob())) {
                    item.setColleaguelJob(bean.getVerifyJob(), false);
                } else {
                    item.setColleaguelJob(bean.getVerifyJob(), true);
                }
                if (shouldShow(resultInfo.getJobStartTime())) {
                    item.setColleaguelEntryTime(bean.getJobStartTime(), false);
                } else {
                    item.setColleaguelEntryTime(bean.getJobStartTime(), true);
                }
                if (shouldShow(resultInfo.getJobEndTime())) {
                    item.setColleaguelQuitTime(bean.getJobEndTime(), false);
                } else {
                    item.setColleaguelQuitTime(bean.getJobEndTime(), true);
                }
            }
        }
    }

    /*为空或不等于 phaseZero 时返回 true*/
    private boolean shouldShow(String resultStr) {
        return TextUtils.isEmpty(resultStr) || !TextUtils.equals(resultStr, Constants.phaseZero);
    }


    @Override
    public void onColleaguesLoaded() {
        view.showColleagues();
    }

    @Override
    public void onNoNetwork() {
        view.showNoNetwork();
    }

    @Override
    public void onResultError(String msg) {
        // The error page is shown first and the toast follows; the activity drops an empty
        // message.
        view.showError();
        view.showToast(msg);
    }

    @Override
    public void onFailed(int code, String msg) {
        view.showError();
        // Code 0 is what the model sends with its own message. Otherwise an empty message is
        // replaced by the lookup for the code, e.g. 500 becomes
        // ErrorCodeUtils.httpErrorCode("500").
        if (code == 0) {
            //未知错误，没有错误码
            view.showToast(msg);
        } else {
            if (TextUtils.isEmpty(msg)) {
                view.showToast(ErrorCodeUtils.httpErrorCode(code + ""));
            } else {
                view.showToast(msg);
            }
        }
    }

    @Override
    public void onRequestError() {
        // A request error shows both a toast and the no-network page, rather than the error page.
        view.showToast(context.getResources().getString(R.string.string_http_failure));
        view.showNoNetwork();
    }
}
