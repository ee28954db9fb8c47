/*
 * Runs the network side of feedback: it saves the form and fetches an STS token through the
 * AbsGateway singleton, and starts the OSS image upload on a background thread. Gateway outcomes
 * become calls on one FeedbackRepoListener, with error text taken from resources or
 * ErrorCodeUtils. One LoadingDialog field is shared by the upload and the save, so a dialog opened
 * before the upload stays up until the save finishes.
 */
package com.zalvilix.app.ui.activity.mine.feedback;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.HttpBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.framework.okHttp.ResultCallback;
import com.zalvilix.app.framework.okHttp.ResultDecode;
import com.zalvilix.app.framework.okHttp.gateway.AbsGateway;
import com.zalvilix.app.framework.oss.OssUtils;
import com.zalvilix.app.framework.oss.StsTokenBean;
import com.zalvilix.app.framework.oss.StsTokenItemBean;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.views.dialog.LoadingDialog;

import java.util.List;

public class FeedbackRepository {

    public interface FeedbackRepoListener {
        void onTokenReceived(StsTokenItemBean stsToken);
        void onSuccess();
        void onRequestFailure(int errCode, String message);
        void onResultError(String message);
        void onNetworkError();
    }

    /**
     * Single receiver for every outcome; setListener must be called before any request, because
     * each callback calls it directly.
     */
    private FeedbackRepoListener listener;
    private Context context;
    /**
     * Shared progress dialog. It is opened by uploadImages, or by saveFeedback when there are no
     * picture URLs, and closed by dismissProgress.
     */
    private LoadingDialog progressDialog;

    public FeedbackRepository(Context context) {
        this.context = context;
    }

    public void setListener(FeedbackRepoListener listener) {
        this.listener = listener;
    }

    /**
     * Nulling the field makes a second call do nothing and lets a new dialog be opened next time.
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Posts the feedback through the gateway; each outcome maps to one listener call, and onFinish
     * closes the progress dialog, including one left open by uploadImages.
     */
    public void saveFeedback(String email, String type, String content, final String picUrls) {
        AbsGateway.getInstance().findSaveFeedback(context, email, type, content, picUrls, new ResultCallback() {
            @Override
            public void onResponse(Object result) {
                handleDecode((ResultDecode<HttpBean>) result);
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                // A thrown failure is reported with code 0 and the timeout text, which the
                // presenter shows as it is.
                listener.onRequestFailure(0, context.getResources().getString(R.string.string_net_time_error));
            }

            @Override
            public void onError(int code, String errMsg) {
                super.onError(code, errMsg);
                listener.onNetworkError();
            }

            // A result equal to Constants.errorCode1001 counts as success. Any other non-empty
            // result is an error, shown through its resultInfo, or through ErrorCodeUtils when
            // resultInfo is empty. A missing body, item or result produces no listener call.
            public void handleDecode(ResultDecode<HttpBean> result) {
                super.onResponse(result);
                HttpBean httpBean = result.getCiphertext();
                if (httpBean != null && httpBean.getItem() != null && !TextUtils.isEmpty(httpBean.getItem().getResult())) {
                    if (TextUtils.equals(httpBean.getItem().getResult(), Constants.errorCode1001)) {
                        listener.onSuccess();
                    } else {
                        if (httpBean != null && httpBean.getItem() != null) {
                            if (TextUtils.isEmpty(httpBean.getItem().getResultInfo())) {
                                //此处解析编码 code
                                listener.onResultError(ErrorCodeUtils.httpErrorCode(httpBean.getItem().getResult()));
                            } else {
                                listener.onResultError(httpBean.getItem().getResultInfo());
                            }
                        }
                    }
                }
            }

            @Override
            public void onResponse(int code, String msg) {
                super.onResponse(code, msg);
                // This overload gets a status code and message and reports them as a request
                // failure.
                listener.onRequestFailure(code, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgress();
            }

            @Override
            public void onStart() {
                super.onStart();
                // When picUrls is set, the dialog from uploadImages is still showing, so a new one
                // is opened only when picUrls is empty.
                if (TextUtils.isEmpty(picUrls)) {
                    progressDialog = new LoadingDialog(context, "");
                    progressDialog.showMessage();
                }
            }
        });
    }

    /**
     * Asks the gateway for an STS token; the decoded StsTokenNew item goes to onTokenReceived, and
     * failures map as in saveFeedback. No progress dialog is used here.
     */
    public void fetchStsToken() {
        AbsGateway.getInstance().getSTSToken(context, new ResultCallback() {
            @Override
            public void onResponse(Object result) {
                handleDecode((ResultDecode<StsTokenBean>) result);

            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                listener.onRequestFailure(0, context.getResources().getString(R.string.string_net_time_error));
            }

            @Override
            public void onError(int code, String errMsg) {
                super.onError(code, errMsg);
                listener.onNetworkError();
            }

            public void handleDecode(ResultDecode<StsTokenBean> result) {
                super.onResponse(result);
                StsTokenBean bean = result.getCiphertext();
                if (bean != null && bean.getItem() != null) {
                    // The item itself may be null; the activity ignores a null token.
                    StsTokenItemBean item = bean.getItem().getStsTokenNew();
                    listener.onTokenReceived(item);
                }

            }

            @Override
            public void onResponse(int code, String msg) {
                super.onResponse(code, msg);
                listener.onRequestFailure(code, msg);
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
     * Starts the OSS upload of every slot on a new thread. Completion goes to the OssUtils
     * listener, not to this class's listener, so the dialog opened here stays until saveFeedback
     * finishes or dismissProgress is called.
     */
    public void uploadImages(final List<String> imagePaths, final List<String> imageTypes, final OssUtils ossUtils) {
        // Null or empty lists report a data error with code 0 and open no dialog.
        if (imagePaths == null || imagePaths.size() <= 0 || imageTypes == null || imageTypes.size() <= 0) {
            listener.onRequestFailure(0, context.getResources().getString(R.string.string_data_error));
            return;
        }
        progressDialog = new LoadingDialog(context, "");
        progressDialog.showMessage();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ossUtils.asyncPutListObjectFromLocalFile("zalvilix", imageTypes, imagePaths);
            }
        }).start();
    }
}
