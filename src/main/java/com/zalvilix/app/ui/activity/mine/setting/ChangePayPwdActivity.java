/*
 * Two-step screen for changing the payment password: the user first proves ownership of the phone
 * number with an SMS code, then enters the new password twice. All network work goes through
 * SetPayPwdPresenter, which reports back through the SetPayPwdView callbacks onSmsSent,
 * onVerifyPassed and onPwdSetSuccess. The verified flag, set only by onVerifyPassed, gates the
 * final submit. The countdown on the get-code button is prepared in initView, started once an SMS
 * is sent and stopped in onDestroy. On success the payPwdStatus preference is written before the
 * screen closes.
 */
package com.zalvilix.app.ui.activity.mine.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvilix.app.MyApplication;
import com.zalvilix.app.R;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.ui.activity.pay.paysetpwd.SetPayPwdPresenter;
import com.zalvilix.app.ui.activity.pay.paysetpwd.SetPayPwdView;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.util.prefs.PrefsHelper;
import com.zalvilix.app.views.MyTxtEditHorView;
import com.zalvilix.app.views.VerifyEditView;

/**
 * 修改支付密码
 * 先验证手机号，验证通过后再设置新的支付密码
 */
public class ChangePayPwdActivity extends BaseActivity implements SetPayPwdView {

    /**
     * Second-step panel, kept GONE until onVerifyPassed swaps it with the verification panel.
     */
    private RelativeLayout setPwdLayout;
    private VerifyEditView newPwdEdit;
    private VerifyEditView confirmPwdEdit;
    private Button setPwdButton;

    private LinearLayout verifyPhoneLayout;
    private Button getCodeButton;
    private Button verifySureButton;
    private MyTxtEditHorView phoneEdit;
    private MyTxtEditHorView codeEdit;

    /**
     * Tapping this text asks the presenter to show its loading dialog rather than sending a
     * request.
     */
    private TextView verifyFailureText;
    private SetPayPwdPresenter payPwdPresenter;
    /**
     * Becomes true only in onVerifyPassed and never resets, so the set button does nothing until
     * the SMS step has passed.
     */
    private Boolean verified = false;

    private boolean enabled = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_pay_pwd;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setToolbarNavigationIcon(R.drawable.icon_left_arrow);
        setToolbarTitle(getResources().getString(R.string.string_set_pay_pwd_title));

        verifyPhoneLayout = (LinearLayout) findViewById(R.id.lin_verify_phone);
        setPwdLayout = (RelativeLayout) findViewById(R.id.rel_set_pay_pwd);
        newPwdEdit = (VerifyEditView) findViewById(R.id.ve_edit_pay_psw);
        confirmPwdEdit = (VerifyEditView) findViewById(R.id.ve_edit_pay_psw_coonfirm);
        setPwdButton = (Button) findViewById(R.id.btn_pay_set_pwd);

        phoneEdit = (MyTxtEditHorView) findViewById(R.id.tedit_verify_phone);
        codeEdit = (MyTxtEditHorView) findViewById(R.id.tedit_verify_code);
        getCodeButton = (Button) findViewById(R.id.btn_get_verify);
        verifySureButton = (Button) findViewById(R.id.btn_verify_sure);
        verifyFailureText = (TextView) findViewById(R.id.tv_get_verify_failure);


        // The screen always opens on the phone-verification step.
        verifyPhoneLayout.setVisibility(View.VISIBLE);
        setPwdLayout.setVisibility(View.GONE);

        setPwdButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        verifySureButton.setOnClickListener(this);
        verifyFailureText.setOnClickListener(this);


        // The activity is passed as both context and view, and the countdown is bound to the
        // get-code button before any SMS is requested so that onSmsSent can start it.
        payPwdPresenter = new SetPayPwdPresenter(this, this);
        payPwdPresenter.initCountdown(getCodeButton);

    }

    @Override
    public void onClickLeftMenu() {
        // Hides the soft keyboard before the base class handles the back navigation.
        hideSortInput(newPwdEdit);
        super.onClickLeftMenu();
    }

    @Override
    protected void initData() {
        // A stored mobile number pre-fills and locks the phone field. With none stored, the field
        // stays editable and the get-code button starts disabled. The watcher below is attached
        // after the pre-fill, so the pre-filled number never passes through it.
        String mobile = PrefsHelper.getInstance(this).getString2("mobile", "");
        if (!TextUtils.isEmpty(mobile)) {
            phoneEdit.setREdittxt(mobile);
            phoneEdit.getEditText().setFocusableInTouchMode(false);
            phoneEdit.getEditText().setFocusable(false);
        } else {
            getCodeButton.setClickable(false);
            getCodeButton.setBackgroundResource(R.drawable.icon_btn_verify_normal);
            getCodeButton.setTextColor(getResources().getColor(R.color.color_ffcccccc));
        }

        // The get-code button is enabled only at exactly 11 characters: typing the 11th digit
        // enables it, and deleting back to 10 disables it. afterTextChanged only repeats the
        // enabling branch and never disables.
        phoneEdit.setTextChangedListener(new TextWatcher() {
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
                if (s.length() == 11) {
                    getCodeButton.setClickable(true);
                    getCodeButton.setBackgroundResource(R.drawable.icon_btn_verify_press);
                    getCodeButton.setTextColor(getResources().getColor(R.color.color_00adb4));
                }
            }
        });
    }


    @Override
    protected void onClickView(int resId) {
        switch (resId) {
            case R.id.btn_get_verify:
                // Sends the phone field's current text. Any checks on the number are left to the
                // presenter.
                payPwdPresenter.sendVerifySms(phoneEdit.getReditTxt());
                break;
            case R.id.tv_get_verify_failure:
                payPwdPresenter.showLoadingDialog();
                break;
            case R.id.btn_pay_set_pwd:
                // Short-circuit order matters: isPwdValid is not evaluated at all while verified
                // is false, so nothing is submitted before verification.
                if (verified &&
                        payPwdPresenter.isPwdValid(newPwdEdit.getmTextContent(), confirmPwdEdit.getmTextContent())) {
                    payPwdPresenter.submitPayPwd(newPwdEdit.getmTextContent());
                }
                break;
            case R.id.btn_verify_sure:
                payPwdPresenter.submitVerifyCode(phoneEdit.getReditTxt(), codeEdit.getReditTxt());
                break;
        }
    }

    @Override
    public void showMessage(String text) {
        // Empty messages are dropped, so callers may pass an empty string without producing a
        // blank toast.
        if (!TextUtils.isEmpty(text)) {
            ToastUtil.showToast(this, text);
        }
    }

    @Override
    public void onPwdSetSuccess() {
        showMessage(getResources().getString(R.string.string_change_pay_pwd_success));

        // Marks the payment password as set in application-wide preferences and commits before
        // leaving, so other screens reading payPwdStatus see "1".
        PrefsHelper prefs = PrefsHelper.getInstance(MyApplication.getInstance());
        prefs.putString2("payPwdStatus", "1");
        prefs.commit2();

        super.onBackPressed();
    }

    @Override
    public void onSmsSent() {
        // Moves focus to the code field and starts the button countdown only after the presenter
        // confirms the SMS was sent.
        codeEdit.getEditText().requestFocus();
        payPwdPresenter.startCountdown(getCodeButton);
    }

    @Override
    public void onVerifyPassed() {
        // Records the verification first, then switches from the phone panel to the password
        // panel.
        verified = true;
        verifyPhoneLayout.setVisibility(View.GONE);
        setPwdLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so the timer no longer updates the button after the activity is
        // destroyed.
        payPwdPresenter.stopCountdown();
    }
}
