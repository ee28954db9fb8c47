/*
 * Connects the reputation screen to its model: it starts the fee load and the submit, checks
 * input, and turns each model outcome into a view call, mostly a toast. It registers itself as the
 * model's callback in its constructor. Payment helpers the screen uses, such as the price, the
 * verify list and the payment screen launcher, come from VerifyPaymentHelper.
 */
package com.zalvilix.app.ui.activity.verify.reputation;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.ui.activity.verify.VerifyPaymentHelper;

public class ReputationVerifyPresenter extends VerifyPaymentHelper implements ReputationVerifyModel.ReputationCallback {


    private Context context;
    private ReputationVerifyView view;
    private ReputationVerifyModel model;

    public ReputationVerifyPresenter(Context context, ReputationVerifyView view) {
        super(context);
        this.context = context;
        this.view = view;
        model = new ReputationVerifyModel(context);
        model.setCallback(this);
    }

    public String getBadAmount3() {
        return model.getBadAmount2();
    }

    public void loadConfig() {
        model.loadConfig();
    }

    public void submitVerify(String otherCode) {
        model.saveVerify(otherCode);
    }

    /*判断输入非空*/
    public boolean validateInput(String editName, String editSchool) {
        boolean isContinue = true;
        if (TextUtils.isEmpty(editName)) {
            view.showToast(context.getResources().getString(R.string.string_education_verify_name_null));
            isContinue = false;
            // Returning here keeps to one toast: an empty name and an empty code together show
            // only the name message.
            return isContinue;
        }
        if (TextUtils.isEmpty(editSchool)) {
            view.showToast(context.getResources().getString(R.string.string_data_error));
            isContinue = false;
        }
        return isContinue;
    }

    @Override
    public void onVerifySuccess(String code) {
        view.goToResult(code);
    }

    @Override
    public void onAmountLoaded() {
        view.showAmount();
    }

    @Override
    public void onSaveError(String msg) {
        view.showToast(msg);
    }

    @Override
    public void onFailed(int code, String msg) {
        // Code 0 is what the model passes with its own ready message. Example: code 404 with an
        // empty message shows ErrorCodeUtils.httpErrorCode("404").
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
        view.showToast(context.getResources().getString(R.string.string_http_failure));
    }
}
