/*
 * Password-login screen that collects phone and password, requires the agreement box to be ticked,
 * and passes the input to LoginPresenter, which answers through LoginPswView. initData finds the
 * views, wires clicks and the register hint in showHomeConfig, then creates the presenter and
 * marks the fragment initialized. The phone number is kept in preferences under the key mobile.
 * Every edit writes it, and showHomeConfig and setUserVisibleHint read it back to prefill the
 * field.
 */
package com.zalvilix.app.ui.activity.login.pswlogin;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.LoginItemBean;
import com.zalvilix.app.ui.activity.Html5Activity;
import com.zalvilix.app.ui.activity.login.LoginActivity;
import com.zalvilix.app.ui.activity.mine.setting.ResetPwdActivity;
import com.zalvilix.app.ui.activity.register.RegisterActivity;
import com.zalvilix.app.ui.fragment.BaseFragment;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.util.prefs.PrefsHelper;
import com.zalvilix.app.views.MyTxtEditHorView;
import com.zalvilix.app.views.PswEditText;
import com.umsagentlog.UmsAgent;

public class LoginPswFragment extends BaseFragment implements LoginPswView {

    private MyTxtEditHorView phoneEdit;
    private PswEditText pswEdit;
    private LinearLayout agreementLayout;
    private CheckBox agreementCheck;
    private TextView agreementText;
    private Button loginButton;
    private TextView registerText;
    private TextView forgetPswText;

    private LoginPresenter presenter;

    /**
     * Last phone number read from preferences; only used to prefill the phone field.
     */
    private String mobile;
    /**
     * Set at the end of initData so setUserVisibleHint does not touch phoneEdit before the views
     * exist.
     */
    protected boolean initialized = false;


    @Override
    public void loginSuccess(LoginItemBean bean) {
        hideKeyboard(pswEdit);
        // isAdded guards getResources, which needs the fragment attached to an activity.
        if (bean == null) {
            if (isAdded())
                showToast(getResources().getString(R.string.string_data_error));
        } else {
            if (!TextUtils.isEmpty(bean.getUserCode())) {
                // Only a non-empty user code is bound as the UmsAgent identifier, while
                // setJpushAlias is given the code either way.
                UmsAgent.bindUserIdentifier(getActivity(), bean.getUserCode());
            }
            setJpushAlias(bean.getUserCode());
            // When the host is a LoginActivity it finishes with a result first; if the cast or
            // that call throws, the host is only sent back.
            try {
                ((LoginActivity) getActivity()).finishWithResult();
                getActivity().onBackPressed();
            } catch (Exception e) {
                getActivity().onBackPressed();
            }
        }
    }

    @Override
    public void showToast(String message) {
        // Empty messages are dropped, so callbacks that pass an empty string show nothing.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(getActivity(), message);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_psw;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        useEventBus = false;
        phoneEdit = (MyTxtEditHorView) rootView.findViewById(R.id.tedit_login_phone);
        pswEdit = (PswEditText) rootView.findViewById(R.id.edit_psw);
        agreementLayout = (LinearLayout) rootView.findViewById(R.id.lin_user_agreement);
        agreementCheck = (CheckBox) rootView.findViewById(R.id.cb_user_agreement);
        agreementText = (TextView) rootView.findViewById(R.id.tv_user_agreement);
        loginButton = (Button) rootView.findViewById(R.id.btn_login_psw_sure);
        registerText = (TextView) rootView.findViewById(R.id.tv_go_register);
        forgetPswText = (TextView) rootView.findViewById(R.id.tv_forget_psw);
        // Views must be looked up before showHomeConfig attaches listeners to them.
        showHomeConfig();
        presenter = new LoginPresenter(getActivity(), this);
        initialized = true;
    }

    private void showHomeConfig() {
        agreementLayout.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        forgetPswText.setOnClickListener(this);
        String notMember = getResources().getString(R.string.string_no_account);
        SpannableString ss = new SpannableString(notMember + getResources().getString(R.string.string_go_register));
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.color_00adb4));
        // Colours only the appended register text: with a 10-character no-account string and a
        // 4-character register string, the span covers positions 10 to 14.
        ss.setSpan(span, notMember.length(), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        registerText.setText(ss);
        mobile = PrefsHelper.getInstance(getActivity()).getString2("mobile", "");
        if (!TextUtils.isEmpty(mobile)) {
            phoneEdit.setREdittxt(mobile);
        }
        phoneEdit.setTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                PrefsHelper prefsHelper = PrefsHelper.getInstance(getActivity());
                // Saves on every keystroke, so the typed number is kept even if no login succeeds.
                prefsHelper.putString2("mobile", phoneEdit.getReditTxt());
                prefsHelper.commit2();
            }
        });

    }

    @Override
    protected void onViewClick(int id) {
        switch (id) {
            case R.id.lin_user_agreement:
                // The whole row toggles the checkbox, not only the box itself.
                if (agreementCheck.isChecked()) {
                    agreementCheck.setChecked(false);
                } else {
                    agreementCheck.setChecked(true);
                }
                break;
            case R.id.tv_user_agreement:
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://api.appvendor.example/protocol/protocol.html");
                bundle.putString("webTitle", getResources().getString(R.string.string_user_protocol));
                startPageWithBundle(getActivity(), Html5Activity.class, bundle);
                break;
            case R.id.btn_login_psw_sure:
                // The agreement must be ticked; otherwise only a reminder toast is shown and
                // nothing is sent.
                if (agreementCheck.isChecked()) {
                    presenter.login(phoneEdit.getReditTxt(), pswEdit.getText().toString().trim());
                } else {
                    showToast(getResources().getString(R.string.string_user_agreement));
                }
                break;
            case R.id.tv_go_register:
                // Registration replaces this screen, while the reset page opens on top of it.
                startPageAndFinish(getActivity(), RegisterActivity.class);
                break;
            case R.id.tv_forget_psw:
                startPage(getActivity(), ResetPwdActivity.class);
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Rereads the stored number each time the page becomes visible after init, so a number
        // saved while this page was hidden shows up here.
        if (initialized && visible) {
            // 获取手机号
            mobile = PrefsHelper.getInstance(getActivity()).getString2("mobile", "");
            if (!TextUtils.isEmpty(mobile)) {
                phoneEdit.setREdittxt(mobile);
            }
        }
    }

}
