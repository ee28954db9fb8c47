/*
 * Issues the two network calls of the number transfer through AbsGateway, sending a code and
 * submitting the transfer, and turns each reply into TransferListener calls. Each call gets its
 * own ResultCallback subclass; both read the decoded HttpBean by its result code and fall back to
 * ErrorCodeUtils text when no resultInfo is given. Both callbacks share the outer loadingDialog
 * field, showing it in onStart and dismissing it in onFinish.
 */
package com.zalvilix.app.ui.activity.mine.setting.transfer;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.HttpBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.framework.okHttp.ResultCallback;
import com.zalvilix.app.framework.okHttp.ResultDecode;
import com.zalvilix.app.framework.okHttp.gateway.AbsGateway;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.views.dialog.LoadingDialog;

public class TransferRequest {

  private Context context;

  /**
   * Shared by both callbacks: onStart dismisses any dialog still held before replacing it, and
   * whichever callback finishes next dismisses the current one and sets the field to null.
   */
  private LoadingDialog loadingDialog;

  private TransferListener listener;

  public TransferRequest(Context context, TransferListener listener) {
    this.context = context;
    this.listener = listener;
  }

  public void sendSmsCode(String mobile, boolean isOldPhone) {
    // isOldPhone is kept in the callback so the reply can tell the listener which countdown to
    // start.
    AbsGateway.getInstance().findEnterpriseSendSMS(context, mobile, new SmsCallback(isOldPhone));
  }

  class SmsCallback extends ResultCallback {
    boolean isOldPhone;

    @Override
    public void onResponse(Object response) {
      // The generic response is cast to ResultDecode<HttpBean>; any other type would throw
      // ClassCastException here.
      this.handleSmsResult((ResultDecode<HttpBean>) response);
    }

    public SmsCallback(boolean isOldPhone) {
      this.isOldPhone = isOldPhone;
    }

    @Override
    public void onFailure(Exception e) {
      super.onFailure(e);
      // Exceptions are reported with the timeout text through onError5, while onError below
      // reports the generic network failure.
      listener.onError5(context.getResources().getString(R.string.string_net_time_error));
    }

    @Override
    public void onError(int responseCode, String responseMsg) {
      super.onError(responseCode, responseMsg);
      listener.onNetworkFailure();
    }

    public void handleSmsResult(ResultDecode<HttpBean> response) {
      // Passes the response to the base onResponse before reading it, which handleTransferResult
      // does not do.
      super.onResponse(response);
      HttpBean httpInfo = response.getCiphertext();
      // A missing bean or item triggers no listener call, so the user sees only the loading dialog
      // close.
      if (httpInfo != null && httpInfo.getItem() != null) {
        // "2001" is the code treated as sent; any other code becomes an error toast, using
        // resultInfo when present and ErrorCodeUtils text otherwise.
        if (TextUtils.equals("2001", httpInfo.getItem().getResult())) {
          listener.onSmsSent(isOldPhone);
        } else {
          if (TextUtils.isEmpty(httpInfo.getItem().getResultInfo())) {
            listener.onError5(ErrorCodeUtils.httpErrorCode(httpInfo.getItem().getResult()));
          } else {
            listener.onError5(httpInfo.getItem().getResultInfo());
          }
        }
      }
    }

    @Override
    public void onResponse(int code, String body) {
      super.onResponse(code, body);
      // The raw code and body are forwarded unchanged; TransferPresenter.onServerError decides
      // which of them to show.
      listener.onServerError(code, body);
    }

    @Override
    public void onFinish() {
      super.onFinish();
      if (loadingDialog != null) {
        loadingDialog.dismiss();
        loadingDialog = null;
      }
    }

    @Override
    public void onStart() {
      super.onStart();
      if (loadingDialog != null) {
        loadingDialog.dismiss();
      }
      loadingDialog = new LoadingDialog(context, "");
      loadingDialog.showMessage();
    }
  }

  public void requestTransfer(String oldMobile, String oldVCode, String newMobile, String newVCode,
      String name, String job) {
    AbsGateway.getInstance()
        .transferMobile(context, oldMobile, oldVCode, newMobile, newVCode, name, job,
            new TransferCallback());
  }

  class TransferCallback extends ResultCallback {

    @Override
    public void onResponse(Object response) {
      this.handleTransferResult((ResultDecode<HttpBean>) response);
    }

    public void handleTransferResult(ResultDecode<HttpBean> response) {
      HttpBean httpInfo = response.getCiphertext();
      if (httpInfo != null && httpInfo.getItem() != null) {
        // Three outcomes: Constants.errorCode1001 reports success, "2006" leads to the
        // already-registered dialog, and anything else becomes an error message.
        if (TextUtils.equals(Constants.errorCode1001, httpInfo.getItem().getResult())) {
          listener.onTransferSuccess();
        } else if (TextUtils.equals("2006", httpInfo.getItem().getResult())) {
          listener.onAlreadyRegistered();
        } else {
          if (TextUtils.isEmpty(httpInfo.getItem().getResultInfo())) {
            listener.onError5(ErrorCodeUtils.httpErrorCode(httpInfo.getItem().getResult()));
          } else {
            listener.onError5(httpInfo.getItem().getResultInfo());
          }
        }
      }
    }

    @Override
    public void onFailure(Exception e) {
      super.onFailure(e);
      listener.onError5(context.getResources().getString(R.string.string_net_time_error));
    }

    @Override
    public void onError(int responseCode, String responseMsg) {
      super.onError(responseCode, responseMsg);
      listener.onNetworkFailure();
    }

    @Override
    public void onResponse(int code, String body) {
      super.onResponse(code, body);
      listener.onServerError(code, body);
    }

    @Override
    public void onFinish() {
      super.onFinish();
      if (loadingDialog != null) {
        loadingDialog.dismiss();
        loadingDialog = null;
      }
    }

    @Override
    public void onStart() {
      super.onStart();
      if (loadingDialog != null) {
        loadingDialog.dismiss();
      }
      loadingDialog = new LoadingDialog(context, "");
      loadingDialog.showMessage();
    }
  }

  /**
   * Implemented by TransferPresenter; every call comes from the two callbacks above.
   */
  public interface TransferListener {

    void onSmsSent(boolean isOldPhone);

    void onTransferSuccess();

    void onError5(String msg);

    void onServerError(int code, String message);

    void onAlreadyRegistered();

    void onNetworkFailure();
  }
}
