/*
 * Connects the skill result activity to SkillVerifyModel. It forwards load calls, turns model
 * callbacks into toasts and loading changes on the view, and fills a SkillItemView from one
 * SkillItemBean. The model is built and given this presenter as its callback in the constructor.
 * getSkills hands the activity the model's current list after onLoaded.
 */
package com.zalvilix.app.ui.activity.verify.result.skillresult;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.entity.SkillItemBean;
import com.zalvilix.app.entity.SkillVerifyResultInfo;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.views.SkillItemView;

import java.util.List;

public class SkillVerifyPresenter implements SkillVerifyModel.SkillVerifyCallback {

    private Context context;
    private SkillVerifyModel model;
    private SkillVerifyResultView view;

    public List<SkillItemBean> getSkills() {
        return model.getItems();
    }

    public SkillVerifyPresenter(Context context, SkillVerifyResultView view){
        this.context = context;
        this.view = view;

        model = new SkillVerifyModel(context);
        model.setCallback(this);
    }

    public void loadMySkillResult(String certificateNumber){
        // Forwards to the model's order-code lookup, and the activity passes its order code here.
        model.loadSkillVerifyResult(certificateNumber);
    }

    public void loadSkillVerifyResult(String orderCode){
        // Forwards to the model's certificate lookup, and the activity passes its verifier code
        // here.
        model.loadMySkillResult(orderCode);
    }

    /**
     * 绑定数据到
     *
     * @param item item
     * @param skill bean
     */
    public void bindSkillItem(SkillItemView item, SkillItemBean skill){
        // A null skill leaves the view untouched.
        if (skill != null){
            SkillVerifyResultInfo info = skill.getVerifyResultInfo();
            // Without result info, both fields get the flag false and the number row is not
            // hidden.
            if (info == null){
                item.setSkillName(skill.getSkillName(), false);
                item.setSkillNumber(skill.getSkillCertificateCode(), false);
            } else {
                // The flag is true only when the info field equals Constants.phaseZero.
                if (shouldShowField(info.getSkillName())){
                    item.setSkillName(skill.getSkillName(), false);
                } else {
                    item.setSkillName(skill.getSkillName(), true);
                }

                if (shouldShowField(info.getSkillCertificateCode())){
                    item.setSkillNumber(skill.getSkillCertificateCode(), false);
                } else {
                    item.setSkillNumber(skill.getSkillCertificateCode(), true);
                }

                // When result info is present the number row is hidden, after its text has been
                // set.
                item.setSkillNumberGone();
            }
        }
    }

    private boolean shouldShowField(String result){
        // True for an empty value or any value other than Constants.phaseZero. For example,
        // phaseZero itself gives false, so bindSkillItem passes true to the setter.
        return TextUtils.isEmpty(result) || !TextUtils.equals(result, Constants.phaseZero);
    }

    @Override
    public void onLoaded() {
        view.showResult();
    }

    @Override
    public void onNoNetwork() {
        view.hideLoading();
    }

    @Override
    public void onMessage(String toast) {
        view.showToast(toast);
        view.hideLoading();
    }

    @Override
    public void onFailure(int code, String msg) {
        if (code == 0){
            view.showToast(msg);
        } else {
            if (TextUtils.isEmpty(msg)){
                view.showToast(ErrorCodeUtils.httpErrorCode(code + ""));
            } else {
                view.showToast(msg);
            }
        }
        view.hideLoading();
    }

    @Override
    public void onError() {
        view.showToast(context.getResources().getString(R.string.string_http_failure));
        view.hideLoading();
    }
}
