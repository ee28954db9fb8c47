/*
 * Shows a form for moving the account from its current mobile number to a new one, with a contact
 * name and job, and leaves checks and network work to a TransferPresenter. initView looks up the
 * widgets, and initData relies on them: it fills the old number from stored prefs, builds the
 * presenter with the two code buttons and wires the clicks. Submitting validates the form, saves
 * it into instance fields and opens a confirm dialog. That dialog comes back to
 * onClickStateDialogSure, which sends the saved fields. On success the stored session is wiped and
 * the screen finishes with result 1.
 */
package com.zalvilix.app.ui.activity.mine.setting.transfer;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;

import com.zalvilix.app.MyApplication;
import com.zalvilix.app.R;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.util.prefs.PrefsHelper;
import com.zalvilix.app.views.MyTxtEditHorView;

public class TransferActivity extends BaseActivity implements TransferView {

  // 原手机号
  MyTxtEditHorView oldPhoneView;
  // 原手机验证码
  MyTxtEditHorView oldVerifyView;
  // 新手机号
  MyTxtEditHorView newPhoneView;
  // 新手机验证码
  MyTxtEditHorView newVerifyView;
  // 原手机验证码
  Button oldVerifyButton;
  // 新手机验证码
  Button newVerifyButton;
  // 提交变更
  Button submitButton;
  // 联系人
  MyTxtEditHorView newNameView;
  // 职务
  MyTxtEditHorView newJobView;

  TransferPresenter presenter;

  /**
   * Snapshot of the form taken in submitTransfer; onClickStateDialogSure sends these instead of
   * rereading the views, so edits made while the dialog is open are not sent.
   */
  private String oldPhone;
  private String oldVerify;
  private String newPhone;
  private String newVerify;
  private String newName;
  private String newJob;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_transfer;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);
    setToolbarTitle(getString(R.string.string_transfer_title));
    setToolbarNavigationIcon(R.drawable.icon_left_arrow);
    oldPhoneView = (MyTxtEditHorView) findViewById(R.id.tv_transfer_old_phone);
    oldVerifyView = (MyTxtEditHorView) findViewById(R.id.tv_transfer_old_verify);
    newPhoneView = (MyTxtEditHorView) findViewById(R.id.tv_transfer_new_phone);
    newVerifyView = (MyTxtEditHorView) findViewById(R.id.tv_transfer_new_verify);
    oldVerifyButton = (Button) findViewById(R.id.btn_old_get_verify);
    newVerifyButton = (Button) findViewById(R.id.btn_new_get_verify);
    submitButton = (Button) findViewById(R.id.btn_transfer_sure);
    newNameView = (MyTxtEditHorView) findViewById(R.id.tv_transfer_new_name);
    newJobView = (MyTxtEditHorView) findViewById(R.id.tv_transfer_new_job);
  }

  @Override
  protected void initData() {
    super.initData();
    // The old number comes from stored prefs rather than user input; it is set with setRtxt and
    // later read back through getRTxt, not the edit text.
    String phoneString = PrefsHelper.getInstance(mContext).getString2("mobile", "");
    oldPhoneView.setRtxt(phoneString);

    // The activity acts as context, view and dialog listener at once, so the confirm dialog built
    // by the presenter reports back to onClickStateDialogSure here.
    presenter = new TransferPresenter(this, this, oldVerifyButton, newVerifyButton, this);

    oldVerifyButton.setOnClickListener(this);
    newVerifyButton.setOnClickListener(this);
    submitButton.setOnClickListener(this);

    // This must come after setOnClickListener, because Android's setOnClickListener marks a view
    // clickable and would undo it. The button stays off until the new number reaches 11
    // characters.
    newVerifyButton.setClickable(false);
    newVerifyButton.setBackgroundResource(R.drawable.icon_btn_verify_normal);
    newVerifyButton.setTextColor(getResources().getColor(R.color.color_ffcccccc));

    newPhoneView.setTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the length is checked, so 11 letters would also enable the button; real number
        // validation runs in the presenter when the button is clicked.
        if (s.length() == 11) {
          newVerifyButton.setClickable(true);
          newVerifyButton.setBackgroundResource(R.drawable.icon_btn_verify_press);
          newVerifyButton.setTextColor(
              getResources().getColor(R.color.color_00adb4));
        } else {
          newVerifyButton.setClickable(false);
          newVerifyButton.setBackgroundResource(R.drawable.icon_btn_verify_normal);
          newVerifyButton.setTextColor(
              getResources().getColor(R.color.color_ffcccccc));
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Repeats only the enable branch; turning the button off is left to onTextChanged.
        if (s.length() == 11) {
          newVerifyButton.setClickable(true);
          newVerifyButton.setBackgroundResource(R.drawable.icon_btn_verify_press);
          newVerifyButton.setTextColor(
              getResources().getColor(R.color.color_00adb4));
        }
      }
    });
  }

  // 处理事件
  @Override
  protected void onClickView(int id) {
    switch (id) {
      case R.id.btn_old_get_verify:
        // The old number is read from the display text, the new one from the edit field, matching
        // how each view was filled.
        presenter.sendOldVerifyCode(oldPhoneView.getRTxt().toString().trim());
        break;
      case R.id.btn_new_get_verify:
        presenter.sendNewVerifyCode(newPhoneView.getReditTxt().toString().trim());
        break;
      case R.id.btn_transfer_sure:
        submitTransfer();
        break;
      default:
        break;
    }
  }

  /**
   * Every field is read fresh and trimmed on each tap, so leading or trailing spaces never reach
   * validation or the request.
   */
  private void submitTransfer() {
    oldPhone = oldPhoneView.getRTxt().toString().trim();
    oldVerify = oldVerifyView.getReditTxt().toString().trim();
    newPhone = newPhoneView.getReditTxt().toString().trim();
    newVerify = newVerifyView.getReditTxt().toString().trim();
    newName = newNameView.getReditTxt().toString().trim();
    newJob = newJobView.getReditTxt().toString().trim();
    // validateTransferForm shows its own toast for the first problem it finds, so nothing more is
    // needed here on failure.
    if (presenter.validateTransferForm(oldPhone, oldVerify, newPhone, newVerify, newName, newJob)) {
      presenter.showConfirmDialog();
    }
  }

  @Override public void showAlreadyRegistered() {
    presenter.showAlreadyRegisteredDialog();
  }

  @Override public void onTransferSuccess() {
    showToast(getString(R.string.string_transfer_success));
    // Result 1 is set before finish so the screen that launched this one receives it.
    setResult(1);
    // Clearing before finish means the stored login data is already empty when the previous screen
    // resumes.
    clearSession();
    initJPuth("");
    finish();
  }

  // 清空切换账号之前的session
  private void clearSession() {
    PrefsHelper prefsHelper = PrefsHelper.getInstance(MyApplication.getInstance());
    // 清空当前用户登录信息
    prefsHelper.putString2("token", "");
    prefsHelper.putString2("userCode", "");
    prefsHelper.putString2("userAuten", "");
    prefsHelper.putString2("payPwdStatus", "");
    prefsHelper.putString2("enterpriseName", "");
    prefsHelper.putString2("userIvatar", "");
    prefsHelper.putString2("payPwdStatus", "0");
    prefsHelper.putString2("accountMessageCount", "0");
    prefsHelper.putString2("messageCount", "0");
    prefsHelper.putString2("mobile", "");
    prefsHelper.putString2("systemMessageCount", "0");
    prefsHelper.putString2("verifyMessageCount", "0");
    prefsHelper.putBoolean("allow_push", true);
    prefsHelper.putLong("updateVersion", -1L);
    prefsHelper.putString2("logError", "");
    prefsHelper.putInt("qrImgVerify", 0);
    prefsHelper.putString2("userRole", "");
    prefsHelper.putString2("authenPersonName", "");
    prefsHelper.putString2("inviteSwitch", Constants.offFlag);
    // The puts above are followed by commit2; "payPwdStatus" is put twice, the later value being
    // "0".
    prefsHelper.commit2();
  }

  @Override
  public void showToast(String msg) {
    // Empty messages are dropped, which matters because onServerError passes the body through
    // unchanged when the code is 0, even when it is empty.
    if (!TextUtils.isEmpty(msg)) {
      ToastUtil.showToast(mContext, msg);
    }
  }

  @Override public void onClickStateDialogSure() {
    // Sends the fields saved by submitTransfer, so it depends on a submit having run first.
    presenter.transferMobile2(oldPhone, oldVerify, newPhone, newVerify, newName, newJob);
  }
}
