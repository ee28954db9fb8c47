/*
 * Registration screen that collects a phone number, a password and an SMS code and hands them to
 * RegisterPresenter. The code button is enabled only while the phone field holds exactly 11
 * characters, and registering requires the agreement box to be ticked. The presenter reports back
 * through RegisterView: a sent code focuses the code field and starts the countdown. A passed
 * verification logs in with the entered phone and password, and a login success binds the user
 * with UmsAgent and closes the screen. A failure panel can be closed to bring the form back.
 */
package com.zalvilix.app.ui.activity.register;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.LoginItemBean;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.ui.activity.Html5Activity;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.util.prefs.PrefsHelper;
import com.zalvilix.app.views.MyRelValidateCodeFailureLayout;
import com.zalvilix.app.views.MyTxtEditHorView;
import com.zalvilix.app.views.PswEditText;
import com.umsagentlog.UmsAgent;

public class RegisterActivity extends BaseActivity implements RegisterView
        , MyRelValidateCodeFailureLayout.OnMyRelCloseListener {

    @Override
    public void onVerifyPassed() {
        // Logs in with the field contents at this moment. The password is trimmed of surrounding
        // spaces, as it is for register.
        presenter.login(phoneEdit.getReditTxt(), passwordEdit.getText().toString().trim());

    }

    @Override
    public void onSmsSent() {
         /* 开启倒计时时间 */
        verifyCodeEdit.getEditText().requestFocus();
        // The countdown starts only after the code is reported as sent, and the code field takes
        // focus first so the user can type into it.
        presenter.startCountDown();
    }

    @Override
    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(this, message);
        }
    }

    @Override
    public void onLoginSuccess(LoginItemBean userInfoBean) {
        // A null user is reported as a data error, and the screen stays open.
        if (userInfoBean == null) {
            showMessage(getResources().getString(R.string.string_data_error));
        } else {
            UmsAgent.bindUserIdentifier(this, userInfoBean.getUserCode());
            userInfoBean.getUserAuten();
            initJPuth(userInfoBean.getUserCode());
            hideSortInput(phoneEdit);
            super.onBackPressed();
        }
    }


    private RegisterPresenter presenter;

    private MyTxtEditHorView phoneEdit;
    private PswEditText passwordEdit;
    private MyTxtEditHorView verifyCodeEdit;
    private Button getVerifyButton;
    private LinearLayout agreementLayout;
    private CheckBox agreementCheckBox;
    private TextView agreementText;
    private Button registerButton;
    private TextView verifyFailureText;

    private RelativeLayout registerLayout;
    private MyRelValidateCodeFailureLayout verifyFailureLayout;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setToolbarTitle(getResources().getString(R.string.string_register_title));
        setToolbarNavigationIcon(R.drawable.icon_left_arrow);
        phoneEdit = (MyTxtEditHorView) findViewById(R.id.tedit_register_phone);
        passwordEdit = (PswEditText) findViewById(R.id.edit_register_psw);
        verifyCodeEdit = (MyTxtEditHorView) findViewById(R.id.tedit_register_verify);
        getVerifyButton = (Button) findViewById(R.id.btn_get_verify);
        agreementLayout = (LinearLayout) findViewById(R.id.lin_user_agreement);
        agreementCheckBox = (CheckBox) findViewById(R.id.cb_user_agreement);
        agreementText = (TextView) findViewById(R.id.tv_user_agreement);
        registerButton = (Button) findViewById(R.id.btn_register_psw_sure);
        verifyFailureText = (TextView) findViewById(R.id.tv_get_verify_failure);
        registerLayout= (RelativeLayout) findViewById(R.id.rel_register);
        verifyFailureLayout= (MyRelValidateCodeFailureLayout) findViewById(R.id.rel_failure_validatecode);
        // The activity listens for the failure panel's close event so that onClose can swap the
        // form back in.
        verifyFailureLayout.setOnMyRelCloseListener(this);
    }

    @Override
    public void onClickLeftMenu() {
        hideSortInput(phoneEdit);
        super.onClickLeftMenu();
    }

    @Override
    protected void initData() {
        getVerifyButton.setOnClickListener(this);
        agreementLayout.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        verifyFailureText.setOnClickListener(this);
        // The code button starts disabled and grey; the phone watcher below enables it.
        getVerifyButton.setClickable(false);
        getVerifyButton.setBackgroundResource(R.drawable.icon_btn_verify_normal);
        getVerifyButton.setTextColor(getResources().getColor(R.color.color_ffcccccc));
        presenter = new RegisterPresenter(this, this, getVerifyButton);

        // A number saved under "mobile" in the second preference store prefills the phone field
        // further down.
        String mobileStr = PrefsHelper.getInstance(this).getString2("mobile", "");

        phoneEdit.setTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Exactly 11 characters enables the button. Any other length, including 12 after
                // an extra keystroke, disables it and greys it out.
                if (s.length() == 11) {
                    getVerifyButton.setClickable(true);
                    getVerifyButton.setBackgroundResource(R.drawable.icon_btn_verify_press);
                    getVerifyButton.setTextColor(getResources().getColor(R.color.color_00adb4));
                } else {
                    getVerifyButton.setClickable(false);
                    getVerifyButton.setBackgroundResource(R.drawable.icon_btn_verify_normal);
                    getVerifyButton.setTextColor(getResources().getColor(R.color.color_ffcccccc));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Repeats only the enabling half, so the button ends up enabled at 11 characters;
                // disabling is left to onTextChanged.
                if (s.length() == 11) {
                    getVerifyButton.setClickable(true);
                    getVerifyButton.setBackgroundResource(R.drawable.icon_btn_verify_press);
                    getVerifyButton.setTextColor(getResources().getColor(R.color.color_00adb4));
                }
            }
        });
        // The watcher is attached before this point, so if setting the text raises change events,
        // a stored 11-character number also enables the button.
        if (!TextUtils.isEmpty(mobileStr)) {
            phoneEdit.setREdittxt(mobileStr);
        }

    }

    @Override
    protected void onClickView(int resId) {
        switch (resId) {
            case R.id.btn_get_verify:
                presenter.sendVerifyCode(phoneEdit.getReditTxt());
                break;
            case R.id.lin_user_agreement:
                // Tapping anywhere on the agreement row flips the checkbox.
                if (agreementCheckBox.isChecked()) {
                    agreementCheckBox.setChecked(false);
                } else {
                    agreementCheckBox.setChecked(true);
                }
                break;
            case R.id.tv_user_agreement://用户协议
                // Opens the user agreement in Html5Activity, passing the page address and a title
                // in the bundle.
                Bundle protocolBundle = new Bundle();
                protocolBundle.putString("url", "https://api.company.example/protocol/protocol.html");
                protocolBundle.putString("webTitle", getResources().getString(R.string.string_user_protocol));
                SkipActivity(this, Html5Activity.class, protocolBundle);
                break;
            case R.id.btn_register_psw_sure:
                // Registration is sent only when the agreement is ticked; otherwise a prompt is
                // shown and nothing is sent.
                if (agreementCheckBox.isChecked()) {
                    presenter.register(phoneEdit.getReditTxt(), passwordEdit.getText().toString().trim(), verifyCodeEdit.getReditTxt());
                } else {
                    showMessage(getResources().getString(R.string.string_user_agreement));
                }
                break;
            case R.id.tv_get_verify_failure:
                presenter.showLoading();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's countdown so it does not outlive the screen.
        presenter.cancelCountDown();
    }

    @Override
    public void onClose() {
        // Reverses the failure panel: the form becomes visible again, and the panel is removed
        // from the layout.
        registerLayout.setVisibility(View.VISIBLE);
        verifyFailureLayout.setVisibility(View.GONE);
    }
}
