/*
 * Sits between the transfer screen and TransferRequest: it checks phone numbers and form fields,
 * starts the network calls, and turns every TransferListener callback into a toast or a view call.
 * Two countdown timers, one per code button, are started only after the server confirms a code was
 * sent, and the isOldPhone flag carried through the request picks which one. One confirm dialog
 * instance is reused both for the submit confirmation and for the already-registered notice.
 */
package com.zalvilix.app.ui.activity.mine.setting.transfer;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;

import com.zalvilix.app.R;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.util.CountdownButtonTimer;
import com.zalvilix.app.util.ValidateUtils;
import com.zalvilix.app.views.dialog.CustomConfirmDialog;

public class TransferPresenter implements TransferRequest.TransferListener {

  private final TransferView view;
  private Context context;

  private Button oldVerifyButton;
  private Button newVerifyButton;
  private CountdownButtonTimer oldCountdown;
  private CountdownButtonTimer newCountdown;

  private CustomConfirmDialog dialog;

  private TransferRequest request;

  public TransferPresenter(Context context, TransferView view, Button oldVerifyButton,
      Button newVerifyButton, CustomConfirmDialog.StateDialogListener listener) {
    this.context = context;
    this.oldVerifyButton = oldVerifyButton;
    this.newVerifyButton = newVerifyButton;
    this.view = view;

    // Each button gets its own timer built with 60800L and 1000L, so the two code buttons count
    // down independently.
    oldCountdown = new CountdownButtonTimer(context, 60800L, 1000L, oldVerifyButton);
    newCountdown = new CountdownButtonTimer(context, 60800L, 1000L, newVerifyButton);

    dialog = new CustomConfirmDialog(context, listener);

    request = new TransferRequest(context, this);
  }

  public void sendOldVerifyCode(String mobile) {

    // Both send methods share this check and its error text; the boolean passed on is what later
    // lets onSmsSent pick the right timer.
    if (isValidPhone(mobile)) {
      request.sendSmsCode(mobile, true);
    } else {
      view.showToast(context.getString(R.string.string_register_phone_null));
    }
  }

  public void sendNewVerifyCode(String mobile) {

    if (isValidPhone(mobile)) {
      request.sendSmsCode(mobile, false);
    } else {
      view.showToast(context.getString(R.string.string_register_phone_null));
    }
  }

  public void transferMobile2(String oldMobile, String oldVCode, String newMobile, String newVCode,
      String name, String job) {
    request.requestTransfer(oldMobile, oldVCode, newMobile, newVCode, name, job);
  }

  public void showConfirmDialog() {
    String string = context.getString(R.string.string_dialog_sure);
    String msg = context.getString(R.string.string_transfer_dialog_msg);

    // The same dialog object as in showAlreadyRegisteredDialog, shown here with the two flags
    // reversed.
    dialog.showDialogWithCallbackFlag(msg, string, true, false);
  }

  public void showAlreadyRegisteredDialog() {
    String string = context.getString(R.string.string_know_dialog);
    String msg = context.getString(R.string.string_transfer_already_register_msg);

    dialog.showDialogWithCallbackFlag(msg, string, false, true);
  }

  /**
   * 判断手机号是否有效
   */
  private Boolean isValidPhone(String phone) {
    Boolean b = true;
    // Empty text fails before ValidateUtils.isPhone is consulted.
    if (TextUtils.isEmpty(phone) || !ValidateUtils.isPhone(phone)) {
      b = false;
    }
    return b;
  }

  /**
   * 验证码发送成功，启动短信计时器
   */
  @Override
  public void onSmsSent(boolean isOldPhone) {
    view.showToast(context.getResources().getString(R.string.string_verify_code_success));
    // The countdown starts only on a server success, so a failed send starts no timer.
    if (isOldPhone) {
      oldCountdown.start();
    } else {
      newCountdown.start();
    }
  }

  @Override public void onTransferSuccess() {
    view.onTransferSuccess();
  }

  @Override public void onAlreadyRegistered() {
    view.showAlreadyRegistered();
  }

  public Boolean validateTransferForm(String oldMobile, String oldVCode, String newMobile,
      String newVCode, String name, String job) {
    Boolean b = true;
    // Checks run in order and stop at the first failure, so only one toast appears: phones, then
    // codes, then name, then job. For example, valid phones with oldVCode "12345" fail the
    // length-6 test and show the code message even if the name is also empty.
    if (TextUtils.isEmpty(oldMobile) || !ValidateUtils.isPhone(oldMobile)
        || TextUtils.isEmpty(newMobile) || !ValidateUtils.isPhone(newMobile)) {
      view.showToast(context.getString(R.string.string_register_phone_null));
      b = false;
    } else if (TextUtils.isEmpty(oldVCode) || oldVCode.length() < 6 || TextUtils.isEmpty(newVCode)
        || newVCode.length() < 6) {
      view.showToast(context.getString(R.string.string_register_verifycode_null));
      b = false;
    } else if (TextUtils.isEmpty(name)) {
      view.showToast(context.getString(R.string.string_corporation_name_null));
      b = false;
    } else if (TextUtils.isEmpty(job)) {
      view.showToast(context.getString(R.string.string_company_contact_job_null));
      b = false;
    }
    return b;
  }

  @Override
  public void onError5(String msg) {
    view.showToast(msg);
  }

  @Override
  public void onServerError(int code, String message) {
    // Code 0 passes the message through as is, even when empty, and showToast then drops it.
    // Otherwise an empty message is replaced by ErrorCodeUtils text for the code as a string, so
    // 404 becomes httpErrorCode("404").
    if (code == 0) {
      view.showToast(message);
    } else {
      if (TextUtils.isEmpty(message)) {
        view.showToast(ErrorCodeUtils.httpErrorCode(code + ""));
      } else {
        view.showToast(message);
      }
    }
  }

  @Override
  public void onNetworkFailure() {
    // Reached from a callback's onError; a callback's onFailure goes through onError5 with the
    // timeout text instead.
    view.showToast(context.getResources().getString(R.string.string_http_failure));
  }
}
