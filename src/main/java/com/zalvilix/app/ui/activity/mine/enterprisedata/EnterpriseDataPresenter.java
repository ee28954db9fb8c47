/*
 * Wraps four gateway requests: the STS token, the enterprise HR data, the enterprise
 * authentication info, and saving the HR data. It turns each ResultCallback event into calls on an
 * EnterprisePresenterListener. uploadAvatar sends a local image to OSS on a background thread, and
 * the result goes to whatever listener the OssUtils instance has. A result string equal to
 * Constants.errorCode1001 counts as success. Other results go to onAuthenState, using resultInfo
 * when present and otherwise the text ErrorCodeUtils gives for the code. The listener must be set
 * before any request, because the callbacks call it without a null check.
 */
package com.zalvilix.app.ui.activity.mine.enterprisedata;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.MyApplication;
import com.zalvilix.app.R;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.NetworkUtils;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.entity.EnterpriseAuthenBean;
import com.zalvilix.app.entity.EnterpriseDataBean;
import com.zalvilix.app.entity.EnterpriseDataItem;
import com.zalvilix.app.entity.HttpBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.framework.okHttp.ResultCallback;
import com.zalvilix.app.framework.okHttp.ResultDecode;
import com.zalvilix.app.framework.okHttp.gateway.AbsGateway;
import com.zalvilix.app.framework.oss.OssUtils;
import com.zalvilix.app.framework.oss.StsTokenBean;
import com.zalvilix.app.framework.oss.StsTokenItemBean;
import com.zalvilix.app.views.dialog.LoadingDialog;

import java.io.File;

public class EnterpriseDataPresenter {
    /**
     * Shared by uploadAvatar and the HR fetch's onStart; dismissLoading closes it and clears the
     * field.
     */
    private LoadingDialog loadingDialog;
    private Context context;
    /**
     * Used by the callbacks with no null check, so setListener must be called before any fetch or
     * save.
     */
    private EnterprisePresenterListener listener;
    public void setListener(EnterprisePresenterListener listener) {
        this.listener = listener;
    }
    /**
     * Set only by an HR fetch whose result equals Constants.errorCode1001; it stays null before
     * that.
     */
    private EnterpriseDataItem item;

    public EnterpriseDataPresenter(Context context) {
        this.context = context;
    }
    public EnterpriseDataItem getItem2() {
        return item;
    }

    public void dismissLoading() {
        // Clearing the field after dismissing makes a repeated call harmless.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 上传头像
     * @param imageName
     * @param ossUtils
     */
    public void uploadAvatar(String imageName,OssUtils ossUtils){
        // The network check runs only when a context exists. With no network it shows a toast and
        // returns before anything is uploaded.
        if (context!=null){
            if(!NetworkUtils.isNetworkAvailable(MyApplication.getInstance())){
                ToastUtil.showToast(context, context.getResources().getString(R.string.string_net_error));
                return ;
            }
        }
        // The file path is Constants.imageDir followed by imageName. A null name or a missing file
        // returns silently, with no dialog and no callback.
        if (imageName!=null){
            final String filePath = Constants.imageDir+imageName;
            File file = new File(filePath);
            if(file!=null && file.exists()){
                loadingDialog = new LoadingDialog(context, "");
                loadingDialog.showMessage();;
                // The upload runs off the main thread; its outcome reaches the listener registered
                // on ossUtils, not this presenter's listener.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ossUtils.asyncPutObjectFromLocalFile("zalvilix", Constants.getUploadPath(Constants.photoTypeUser), filePath, true);
                    }
                }).start();
            }
        }
    }
    /**
     * 获取sts token
     */
    public void fetchStsToken() {
        AbsGateway.getInstance().getSTSToken(context, new ResultCallback<ResultDecode<StsTokenBean>>() {
            @Override
            public void onResponse(ResultDecode<StsTokenBean> resultDecode) {
                super.onResponse(resultDecode);
                // The decoded body is read from getCiphertext, and the token item is passed on
                // even when null. A status error goes to onRequestError; the rest defer to super.
                StsTokenBean encrypt = resultDecode.getCiphertext();
                StsTokenItemBean item = (encrypt != null && encrypt.getItem() != null) ? encrypt.getItem().getStsTokenNew() : null;
                listener.onStsToken(item);
            }

            // With no network nothing is forwarded, so the listener gets no signal for this
            // request.
            @Override
            public void onNoNetWork() {
            }

            @Override
            public void onFailure(Exception ex) {
                super.onFailure(ex);
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
            }


            @Override
            public void onResponse(int code, String message) {
                super.onResponse(code, message);
                // Status errors are forwarded to the listener with their code and message.
                listener.onRequestError(code,message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

    /**
     * 获取企业Hr信息
     */
    public void fetchEnterpriseHr() {
        AbsGateway.getInstance().findEnterpriseHr(context,new ResultCallback<ResultDecode<EnterpriseDataBean>>() {
            @Override
            public void onResponse(ResultDecode<EnterpriseDataBean> resultDecode) {
                super.onResponse(resultDecode);
                // A null body is ignored. For example, a result other than Constants.errorCode1001
                // with an empty resultInfo sends ErrorCodeUtils.httpErrorCode(result) to
                // onAuthenState, and item keeps its previous value.
                EnterpriseDataBean encrypt = resultDecode.getCiphertext();
                if(encrypt!=null){
                    if(TextUtils.equals(encrypt.getResult(), Constants.errorCode1001)){
                        item = encrypt.getItem();
                        listener.onDataLoaded();
                    }else {
                        if(TextUtils.isEmpty(encrypt.getResultInfo())){
                            listener.onAuthenState(ErrorCodeUtils.httpErrorCode(encrypt.getResult()));
                        }else {
                            listener.onAuthenState(encrypt.getResultInfo());
                        }
                    }
                }
            }

            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                // Switches the listener back to content so a loading state does not stay on
                // screen.
                listener.showContent();
            }

            @Override
            public void onFailure(Exception ex) {
                super.onFailure(ex);
                // Transport failures are reported with code 0 and the network-timeout text.
                listener.onRequestError(0,context.getResources().getString(R.string.string_net_time_error));
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                listener.showLoading();
            }


            @Override
            public void onResponse(int code, String message) {
                super.onResponse(code, message);
                listener.onRequestError(code,message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the dialog that onStart opened, whether the request succeeded or failed.
                dismissLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                // Only the HR fetch opens a dialog when it starts; the other requests do not.
                loadingDialog = new LoadingDialog(context, "");
                loadingDialog.showMessage();
            }
        });
    }

    /**
     * 获取企业认证信息
     */
    public void fetchEnterpriseAuthen() {
        AbsGateway.getInstance().findEnterpriseAuthen(context,new ResultCallback<ResultDecode<EnterpriseAuthenBean>>() {
            @Override
            public void onResponse(ResultDecode<EnterpriseAuthenBean> resultDecode) {
                super.onResponse(resultDecode);
                EnterpriseAuthenBean encrypt = resultDecode.getCiphertext();
                if(encrypt!=null && encrypt.getItem()!=null ){
                    // Only a success code with a non-null item forwards the authentication text,
                    // through showMessage; every other outcome is silent.
                    if(TextUtils.equals(encrypt.getItem().getResult(), Constants.errorCode1001)){
                        listener.showMessage(encrypt.getItem().getEnterpriseAuthen());
                    }
                }
            }

            @Override
            public void onNoNetWork() {
            }

            @Override
            public void onFailure(Exception ex) {
                super.onFailure(ex);
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
            }


            @Override
            public void onResponse(int code, String message) {
                super.onResponse(code, message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

    /**
     * 保存企业Hr信息
     */
    public void saveEnterpriseHr(String enterpriseName,String hrName, String hrSex,String hrJob,String enterpriseArea,
                                 String educationSchoolName,String educationGrade,String educationStartTime,String imgUrl) {
        // No dialog is opened here, but onFinish calls dismissLoading, which also closes a dialog
        // left open by uploadAvatar.
        AbsGateway.getInstance().findSaveEnterpriseHr(context,enterpriseName,hrName,hrSex
                                                ,hrJob,enterpriseArea,educationSchoolName,educationGrade
                                                    ,educationStartTime,imgUrl,new ResultCallback<ResultDecode<HttpBean>>() {
            @Override
            public void onResponse(ResultDecode<HttpBean> resultDecode) {
                super.onResponse(resultDecode);
                HttpBean encrypt = resultDecode.getCiphertext();
                // A null body, a null item or an empty result string sends nothing to the
                // listener.
                if(encrypt!=null &&  encrypt.getItem()!=null && !TextUtils.isEmpty(encrypt.getItem().getResult())){
                    if(TextUtils.equals(encrypt.getItem().getResult(), Constants.errorCode1001)){
                        listener.onSaveSuccess();
                    }else {
                        if(encrypt!=null && encrypt.getItem()!=null ){
                            if(TextUtils.isEmpty(encrypt.getItem().getResultInfo())){
                                listener.onAuthenState(ErrorCodeUtils.httpErrorCode(encrypt.getItem().getResult()));
                            }else {
                                listener.onAuthenState(encrypt.getItem().getResultInfo());
                            }
                        }
                    }
                }
            }

            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
            }

            @Override
            public void onFailure(Exception ex) {
                super.onFailure(ex);
                // Transport failures are reported with code 0 and the network-timeout text, the
                // same as in the HR fetch.
                listener.onRequestError(0,context.getResources().getString(R.string.string_net_time_error));
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                listener.showLoading();
            }


            @Override
            public void onResponse(int code, String message) {
                super.onResponse(code, message);
                listener.onRequestError(code,message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }
    /**
     * The callbacks this presenter drives. Besides the load, save, token and authentication
     * results, it has onRequestError for status codes and transport failures.
     */
    public interface EnterprisePresenterListener {
        void showLoading();
        void showContent();
        void showMessage(String text);
        void onRequestError(int errorCode,String message);
        void onStsToken(StsTokenItemBean item);
        void onSaveSuccess();
        void onDataLoaded();
        void onAuthenState(String item);
    }
}
