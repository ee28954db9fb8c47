/*
 * Sits between the add-authorization screen and AuthorAddModel: it checks the form before saving,
 * forwards SMS requests, and maps each AddView outcome onto AuthorizationCallback methods. The
 * constructor creates the model and registers itself as the model's view, so the model can report
 * back as soon as a request returns.
 */
package com.zalvilix.app.ui.activity.myauthorization;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.util.ValidateUtils;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.views.dialog.CustomConfirmDialog;

public class AuthorAddPresenter implements AuthorAddModel.AddView {
    private AuthorizationCallback view;
    private Context context;
    private AuthorAddModel model;
    private CustomConfirmDialog dialog;

    public AuthorAddPresenter(Context context, AuthorizationCallback view) {
        this.context = context;
        this.view = view;
        model = new AuthorAddModel(context);
        model.setView(this);
    }

    public void requestVerifyCode(String mobile) {
        model.sendVerifySms(mobile);
    }

    public void submit(String name, String mobile, String verifyTitle, String verifyCode, boolean validForAll) {
        if (validate(name, mobile, verifyTitle, verifyCode, validForAll)) {
            // The save is sent only when validate passes; otherwise validate has already shown the
            // reason.
            this.model.saveVerify(name, mobile, verifyTitle, verifyCode, validForAll);
        }
    }

    /**
     * Checks the fields in order and stops at the first failure, reporting its message. For
     * example, an empty name is reported even when the mobile is also invalid. The verify code is
     * required only when the flag is true, and submit fills that flag from validForAll.
     */
    public boolean validate(String name, String mobile, String verifyTitle, String verifyCode, boolean isExternal) {

        if (TextUtils.isEmpty(name)) {
            view.onErrorMessage(context.getResources().getString(R.string.string_author_add_name_null));
            return false;
        }

        if (TextUtils.isEmpty(mobile) || !ValidateUtils.isValidMobile(mobile)) {
            view.onErrorMessage(context.getResources().getString(R.string.string_author_add_mobile_null));
            return false;
        }

        if (TextUtils.isEmpty(verifyTitle)) {
            view.onErrorMessage(context.getResources().getString(R.string.string_author_add_job_null));
            return false;
        }

        if (isExternal) {
            if (TextUtils.isEmpty(verifyCode)) {
                view.onErrorMessage(context.getResources().getString(R.string.string_verify_code_null));
                return false;
            }
        }

        return true;
    }

    /**
     * The dialog is built once, so the first listener stays attached and a listener passed on a
     * later call is ignored.
     */
    public void showDialog(CustomConfirmDialog.StateDialogListener listener) {
        if(dialog != null) {
            dialog.showDialog(context.getResources().getString(R.string.string_dialog_authen),
                    context.getResources().getString(R.string.string_dialog_sure),false);
        } else {
            dialog = new CustomConfirmDialog(context,listener);
            dialog.showDialog(context.getResources().getString(R.string.string_dialog_authen),
                    context.getResources().getString(R.string.string_dialog_sure),false);
        }
    }

    @Override
    public void onVerifyCodeReceived(String verifyMsg) {
        this.view.showToast(verifyMsg);
    }

    @Override
    public void onAlreadyAuthorized() {
        this.view.showContent();
    }

    @Override
    public void onCodeSent() {
        // A sent code makes the screen reload its data.
        this.view.reloadData();
    }

    @Override
    public void onErrorMessage(String errorMsg) {
        this.view.onErrorMessage(errorMsg);
    }

    @Override
    public void onRequestError(int errorCode, String errorMsg) {
        // Code 0 carries text already meant for the user. For other codes the server's message
        // wins, and an empty one falls back to ErrorCodeUtils mapped by the code as a string, so
        // 500 is looked up as "500".
        if (errorCode == 0) {
            view.onErrorMessage(errorMsg);
        } else {
            if (TextUtils.isEmpty(errorMsg))
                view.onErrorMessage(ErrorCodeUtils.httpErrorSaveVerify(errorCode + ""));
            else
                view.onErrorMessage(errorMsg);
        }
    }

    @Override
    public void onHttpFailure() {
        view.onErrorMessage(context.getResources().getString(R.string.string_http_failure));
    }
}
