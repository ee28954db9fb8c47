/*
 * Runs the verification-info query through the shared gateway and turns the gateway's callback
 * events into VerifyInfoCallback calls. A loading dialog is shown from onStart until onFinish. A
 * successful response is cached in verifyItem before onSuccess fires, so the listener can read it
 * back through getVerifyItem. Every other outcome reaches the listener as a failure, message,
 * no-network or error call.
 */
package com.zalvilix.app.ui.activity.assessment;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.entity.PostVerifyBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.framework.okHttp.ResultCallback;
import com.zalvilix.app.framework.okHttp.ResultDecode;
import com.zalvilix.app.framework.okHttp.gateway.AbsGateway;
import com.zalvilix.app.views.dialog.LoadingDialog;

/**
 * 描  述：认证信息数据加载
 */

public class VerifyInfoRequest {
    private VerifyInfoCallback callback;
    /**
     * Set in onStart and cleared in onFinish.
     */
    private LoadingDialog dialog;
    private Context context;

    /**
     * Holds the item from the last successful response; a later failed response leaves it
     * unchanged.
     */
    private PostVerifyBean.PostVerifyItem verifyItem;

    public VerifyInfoRequest(Context context){
        this.context = context;
    }

    public void setCallback(VerifyInfoCallback callback) {
        this.callback = callback;
    }

    public PostVerifyBean.PostVerifyItem getVerifyItem(){
        return verifyItem;
    }

    //查询认证信息
    public void requestVerifyInfo(String verifyCode){
        AbsGateway.getInstance().findGetVerifyInfo(context, verifyCode, new ResultCallback() {

            @Override
            public void onResponse(Object response) {
                // The response is cast to ResultDecode; an object of another type would throw
                // ClassCastException here.
                parseResult((ResultDecode) response);
            }

            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                callback.onNoNetwork();
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                // Transport exceptions are reported with code 0 and the timeout text, so the
                // presenter shows that text directly.
                callback.onFailure2(0,context.getResources().getString(R.string.string_net_time_error));
            }

            @Override
            public void onError(int error, String desc) {
                super.onError(error, desc);
                callback.onError2();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The null check and reset let onFinish run without error even if no dialog was
                // created.
                if(dialog != null){
                    dialog.dismiss();
                    dialog = null;
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                dialog = new LoadingDialog(context,"");
                dialog.showMessage();
            }
            private void parseResult(ResultDecode<PostVerifyBean> response) {
                // super here refers to the anonymous ResultCallback, so the base class handles the
                // response in its usual way before parsing begins.
                super.onResponse(response);
                PostVerifyBean ciphertext = response.getCiphertext();
                // A missing body or item is reported as a data error with code 0 before the result
                // code is checked, so a failure response without an item never shows its
                // resultInfo.
                if (null != ciphertext &&
                        ciphertext.getItem() != null) {
                    //数据获取成功
                    if (TextUtils.equals(ciphertext.getResult(), Constants.errorCode1001)) {
                        // The item is stored before onSuccess because the presenter's listener
                        // reads it back at once.
                        verifyItem = ciphertext.getItem();
                        callback.onSuccess();
                    }else {
                        // When the server sends no text, ErrorCodeUtils turns the result code
                        // itself into a message.
                        if (TextUtils.isEmpty(ciphertext.getResultInfo())) {
                            callback.onMessage(ErrorCodeUtils.httpErrorCode(ciphertext.getResult()));
                        } else {
                            callback.onMessage(ciphertext.getResultInfo());
                        }
                    }
                }else{
                    callback.onFailure2(0,context.getResources().getString(R.string.string_data_error));
                }
            }
            @Override
            public void onResponse(int errCode, String errMsg) {
                super.onResponse(errCode, errMsg);
                // The gateway's code and text are passed through unchanged, so the presenter
                // resolves a non-zero code with empty text.
                callback.onFailure2(errCode, errMsg);
            }

        });

    }



    /**
     * Implemented by VerifyInfoPresenter, which turns each outcome into AssessmentView calls.
     */
    public interface VerifyInfoCallback{

        void onSuccess();

        void onFailure2(int errCode, String errMsg);

        void onNoNetwork();

        void onMessage(String errMsg);

        void onError2();
    }
}
