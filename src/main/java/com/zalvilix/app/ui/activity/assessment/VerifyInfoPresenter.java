/*
 * Connects VerifyInfoRequest to an AssessmentView. It registers itself as the request's callback,
 * forwards loads, and turns each request outcome into a message plus a screen state. It also maps
 * verification state codes to status icons on PoseAssessmentView rows. Ordinary categories use one
 * mapping; reputation uses a second mapping with success and failure swapped between stateTwo and
 * stateThree.
 */
package com.zalvilix.app.ui.activity.assessment;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.entity.PostVerifyBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.views.PoseAssessmentView;

/**
 * 描  述：认证信息数据加载
 */

public class VerifyInfoPresenter implements VerifyInfoRequest.VerifyInfoCallback{
    private VerifyInfoRequest request;
    private AssessmentView callback;
    private Context context;

    public VerifyInfoPresenter(Context context,AssessmentView callback){
        this.context = context;
        this.callback = callback;
        request = new VerifyInfoRequest(context);
        // This must happen before any load, because the request calls its callback without a null
        // check.
        request.setCallback(this);
    }

    public PostVerifyBean.PostVerifyItem getVerifyItem(){
        // Returns null until a response carrying the success result code has been parsed.
        return request.getVerifyItem();
    }

    //查询认证信息
    public void loadVerifyInfo(String verifyCode){
        //请求网络数据
        request.requestVerifyInfo(verifyCode);
    }

    //设置状态icon
    public void setStatusIcon(PoseAssessmentView view,String state){
        // The mapping is: stateTwo shows success, stateThree or stateFour shows failure, stateFive
        // shows in progress and stateSix shows no data; a value matching none of these hides the
        // icon.
        if(TextUtils.equals(state,Constants.stateTwo)){
            view.setIvAssStateImageRes(R.drawable.icon_verify_success);
        }else if(TextUtils.equals(state,Constants.stateThree)
                || TextUtils.equals(state,Constants.stateFour)){
            view.setIvAssStateImageRes(R.drawable.icon_verify_failure);
        }else if(TextUtils.equals(state,Constants.stateFive)){
            view.setIvAssStateImageRes(R.drawable.icon_verifing);
        }else if(TextUtils.equals(state,Constants.stateSix)){
            view.setIvAssStateImageRes(R.drawable.icon_verifing_not_data);
        }else{
            view.setIcAssStateGone();
        }
    }

    //设置口碑状态icon
    public void setReputationStatusIcon(PoseAssessmentView view, String state){
        // Unlike setStatusIcon, stateThree counts as success here and stateTwo as failure; for
        // example, stateTwo gives the success icon on the education row but the failure icon on
        // the reputation row.
        if(TextUtils.equals(state,Constants.stateThree)){
            view.setIvAssStateImageRes(R.drawable.icon_verify_success);
        }else if(TextUtils.equals(state,Constants.stateTwo)
                || TextUtils.equals(state,Constants.stateFour)){
            view.setIvAssStateImageRes(R.drawable.icon_verify_failure);
        }else if(TextUtils.equals(state,Constants.stateFive)){
            view.setIvAssStateImageRes(R.drawable.icon_verifing);
        }else if(TextUtils.equals(state,Constants.stateSix)){
            view.setIvAssStateImageRes(R.drawable.icon_verifing_not_data);
        }else{
            view.setIcAssStateGone();
        }
    }
    @Override
    public void onSuccess() {
        callback.showVerifyInfo();
    }

    @Override
    public void onFailure2(int errCode, String errMsg) {
        // Code 0 marks a message produced locally (timeout or bad data), and the message is shown
        // as it is.
        if(errCode == 0){
            callback.showMessage(errMsg);
        }else{
            if (TextUtils.isEmpty(errMsg)) {
                // A non-zero code with no text is turned into a message by ErrorCodeUtils; for
                // example, code 500 is passed as the string "500".
                callback.showMessage(ErrorCodeUtils.httpErrorCode("" + errCode));
            }else{
                callback.showMessage(errMsg);
            }
        }
        // Every path through this method ends in the error state after its message is shown.
        callback.showError();
    }

    @Override
    public void onNoNetwork() {
        callback.showNoNetwork();
    }

    @Override
    public void onMessage(String errMsg) {
        callback.showMessage(errMsg);
        callback.showError();
    }

    @Override
    public void onError2() {
        callback.showMessage(context.getResources().getString(R.string.string_http_failure));
        // Unlike the other failures, this one ends in the no-network state instead of the error
        // state.
        callback.showNoNetwork();
    }
}
