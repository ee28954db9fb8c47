/*
 * Login-password reset screen: the user enters a phone number, requests an SMS code and submits a
 * new password twice. ResetPwdPresenter is built in initData with the get-code button, so it
 * depends on the views found in initView. Clicks are forwarded to the presenter, which validates
 * input and answers through the ResetPwdView methods onCodeSent, showToast and onResetSuccess. A
 * separate code-failure layout reports closing through onClose, which brings the reset form back.
 */
package com.zalvilix.app.ui.activity.mine.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.util.prefs.PrefsHelper;
import com.zalvilix.app.views.MyEditTextNoEmoji;
import com.zalvilix.app.views.MyRelValidateCodeFailureLayout;
import com.zalvilix.app.views.PswEditText;

public class ResetPwdActivity extends BaseActivity implements ResetPwdView, MyRelValidateCodeFailureLayout.OnMyRelCloseListener {

    /**
     * Form container made visible again by onClose.
     */
    private LinearLayout resetLayout;
    private MyEditTextNoEmoji phoneEdit;
    private MyEditTextNoEmoji codeEdit;
    /**
     * Its clickability is toggled by the phone watcher, and it is also handed to the presenter for
     * the countdown.
     */
    private Button getCodeButton;
    private PswEditText pwdEdit;
    private PswEditText repwdEdit;
    private Button resetButton;
    private TextView verifyFailureText;

    private ResetPwdPresenter presenter;

    @Override
    public void onCodeSent() {
        // Called after the code request succeeds. It focuses the code field and starts the
        // presenter's countdown on the get-code button.
        codeEdit.requestFocus();
        presenter.startCountDown();
    }

    @Override
    public void showToast(String msg) {
        // Empty messages are ignored, so presenter paths that pass an empty message show nothing.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(this, msg);
        }
    }

    @Override
    public void onResetSuccess() {
        // Shows the success text, then leaves the screen through normal back handling.
        showToast(getResources().getString(R.string.string_reset_psw_success));
        onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setToolbarNavigationIcon(R.drawable.icon_left_arrow);
        setToolbarTitle(getResources().getString(R.string.string_reset_pwd_title));

        resetLayout = (LinearLayout) findViewById(R.id.lin_reset_pwd);
        // This field is declared further down in the class. It is looked up here so that its close
        // listener can be set below.
        verifyFailureLayout = (com.zalvilix.app.views.MyRelValidateCodeFailureLayout) findViewById(R.id.rel_failure_validatecode);
        phoneEdit = (MyEditTextNoEmoji) findViewById(R.id.et_resetpwd_phone);
        codeEdit = (MyEditTextNoEmoji) findViewById(R.id.et_resetpwd_code);
        getCodeButton = (Button) findViewById(R.id.btn_get_verify);
        pwdEdit = (PswEditText) findViewById(R.id.et_resetpwd_pwd);
        repwdEdit = (PswEditText) findViewById(R.id.et_resetpwd_repwd);
        resetButton = (Button) findViewById(R.id.btn_reset_pwd);
        verifyFailureText = (TextView) findViewById(R.id.tv_get_verify_failure);

        // The activity itself is the click listener, and onClickView dispatches on the view ids.
        getCodeButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        verifyFailureText.setOnClickListener(this);
        verifyFailureLayout.setOnMyRelCloseListener(this);
    }

    @Override
    public void onClickLeftMenu() {
        hideSortInput(phoneEdit);
        super.onClickLeftMenu();
    }

    @Override
    protected void initData() {

        String mobile = PrefsHelper.getInstance(this).getString2("mobile", "");

        // Created here rather than in initView. It needs getCodeButton to exist already, because
        // the countdown timer is bound to it.
        presenter = new ResetPwdPresenter(this, this, getCodeButton);

        /**
         * 监听手机号输入,长度为11位才允许点击获取验证码
         */
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 11) {
                    getCodeButton.setClickable(true);
                    getCodeButton.setBackgroundResource(R.drawable.icon_btn_verify_press);
                    getCodeButton.setTextColor(getResources().getColor(R.color.color_00adb4));
                } else {
                    getCodeButton.setClickable(false);
                    getCodeButton.setBackgroundResource(R.drawable.icon_btn_verify_normal);
                    getCodeButton.setTextColor(getResources().getColor(R.color.color_ffcccccc));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only enables. Disabling for lengths other than 11 happens in onTextChanged.
                if (s.length() == 11) {
                    getCodeButton.setClickable(true);
                    getCodeButton.setBackgroundResource(R.drawable.icon_btn_verify_press);
                    getCodeButton.setTextColor(getResources().getColor(R.color.color_00adb4));
                }
            }
        });
        // The watcher is already attached, so setText runs through it: an 11-digit stored number
        // enables the get-code button immediately, and an empty one leaves it disabled. The field
        // is locked only when isOnlyLogin() is true; otherwise the stored number is filled in but
        // stays editable.
        if (!TextUtils.isEmpty(mobile) && isOnlyLogin()) {
            phoneEdit.setText(mobile);
            phoneEdit.setFocusableInTouchMode(false);
            phoneEdit.setFocusable(false);
        } else {
            phoneEdit.setText(mobile);
        }
    }

    @Override
    protected void onClickView(int resId) {
        switch (resId) {
            case R.id.btn_get_verify:
                // The number is trimmed before it is validated.
                presenter.requestValidateCode(phoneEdit.getText().toString().trim());
                break;
            case R.id.tv_get_verify_failure:
                presenter.showVerifyFailureDialog();
                break;
            case R.id.btn_reset_pwd:
                // Order must match ResetPwdPresenter.resetPassword: phone, password, code,
                // repeated password, all trimmed.
                presenter.resetPassword(
                        phoneEdit.getText().toString().trim(),
                        pwdEdit.getText().toString().trim(),
                        codeEdit.getText().toString().trim(),
                        repwdEdit.getText().toString().trim());
                break;
        }
    }

    private MyRelValidateCodeFailureLayout verifyFailureLayout;
    @Override
    public void onClose() {
        resetLayout.setVisibility(View.VISIBLE);
        verifyFailureLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so it stops driving the button after destruction.
        presenter.cancelCountDown();
    }
}
