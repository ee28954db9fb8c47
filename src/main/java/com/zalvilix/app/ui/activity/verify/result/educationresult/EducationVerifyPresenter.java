/*
 * Sits between the education result screen and its model. It registers itself as the model's
 * callback, forwards load requests, and turns each outcome into view calls: the list, a toast, the
 * no-network state or the content state. It also binds one education record to a row view. Each of
 * five fields is flagged when the record's verify info holds the phaseZero constant for that
 * field. The adapter reads the list from the model through getItems.
 */
package com.zalvilix.app.ui.activity.verify.result.educationresult;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.EducationItemBean;
import com.zalvilix.app.entity.EducationVerifyResultInfo;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.views.EducationItemView;

import java.util.List;

public class EducationVerifyPresenter implements EducationVerifyModel.EducationVerifyCallback {

    private EducationVerifyModel model;
    private EducationVerifyResultView view;
    private Context context;

    public EducationVerifyPresenter(Context context, EducationVerifyResultView view) {
        this.context = context;
        this.view = view;
        // The callback is set right after construction so any response from the model reaches this
        // presenter.
        model = new EducationVerifyModel(context);
        model.setCallback(this);
    }

    public List<EducationItemBean> getItems(){
        // Returns the model's current list reference, which is replaced on each successful load.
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
     * @param educationUuid
     */
    public void loadMyResult(String educationUuid){
        model.loadMyResult(educationUuid);
    }


    /**
     * 绑定条目
     * @param item
     * @param bean
     */
    public void bindItem(EducationItemView item, EducationItemBean bean){
        // With no verify info, every field is shown without a flag.
        EducationVerifyResultInfo info = bean.getVerifyResultInfo();
        if (info == null){
            item.setSchoolName(bean.getEducationSchoolName(), false);
            item.setEducation(bean.getEducationGrade(), false);
            item.setMajor(bean.getEducationMajor(), false);
            item.setEntrance(bean.getEducationStartTime(), false);
            item.setGraducation(bean.getEducationEndTime(), false);
        }else{
            // The flag is decided from the info field, while the displayed text comes from the
            // bean. The same pattern repeats for grade, major, start time and end time.
            if (isFieldNormal(info.getEducationSchoolName())){
                item.setSchoolName(bean.getEducationSchoolName(), false);
            }else{
                item.setSchoolName(bean.getEducationSchoolName(), true);
            }

            if (isFieldNormal(info.getEducationGrade())){
                item.setEducation(bean.getEducationGrade(), false);
            }else{
                item.setEducation(bean.getEducationGrade(), true);
            }

            if (isFieldNormal(info.getEducationMajor())){
                item.setMajor(bean.getEducationMajor(), false);
            }else{
                item.setMajor(bean.getEducationMajor(), true);
            }

            if (isFieldNormal(info.getEducationStartTime())){
                item.setEntrance(bean.getEducationStartTime(), false);
            }else{
                item.setEntrance(bean.getEducationStartTime(), true);
            }

            if (isFieldNormal(info.getEducationEndTime())){
                item.setGraducation(bean.getEducationEndTime(), false);
            }else{
                item.setGraducation(bean.getEducationEndTime(), true);
            }
        }
    }

    /**
     * 判断字段
     * @param file
     * @return
     */
    private boolean isFieldNormal(String file){
        // Returns false only for a non-empty string equal to Constants.phaseZero. Null, empty or
        // any other value counts as normal, so the field is not flagged.
        if (TextUtils.isEmpty(file) || !TextUtils.equals(file, Constants.phaseZero)){
            return true;
        }
        return false;
    }

    @Override
    public void onLoaded() {
        view.showEducationList();
    }

    @Override
    public void onNoNetwork() {
        view.showNoNetwork();
    }

    @Override
    public void onErrorMessage(String msg) {
        // Leaves the loading or status layout for content before showing the message.
        view.showContent();
        view.showToast(msg);
    }

    @Override
    public void onRequestError(int status, String errorMsg) {
        view.showContent();
        // Status 0 comes from the model's onFailure, which already supplies readable text.
        if (status == 0){
            view.showToast(errorMsg);
        }else{
            if (TextUtils.isEmpty(errorMsg)){
                // A non-zero status with an empty body is mapped from the status as a string, so
                // status 500 is looked up as "500".
                view.showToast(ErrorCodeUtils.httpErrorCode(status+""));
            }else{
                view.showToast(errorMsg);
            }
        }
    }

    @Override
    public void onRequestFailed() {
        // Shows a generic failure toast, then switches the screen to the no-network state.
        view.showToast(context.getResources().getString(R.string.string_http_failure));
        view.showNoNetwork();
    }
}
