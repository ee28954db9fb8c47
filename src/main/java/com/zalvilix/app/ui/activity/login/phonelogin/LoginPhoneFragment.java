/*
 * Runs the phone-number and SMS-code login screen: initViews binds the views, then
 * setupVerifyButton wires the clicks and builds a LoginPresenter, which validates input, calls the
 * network and reports back through the LoginPhoneView methods here. The phone number is written to
 * prefs on every edit and read back during setup and each time the fragment becomes visible. The
 * get-code button is enabled only while the field holds exactly 11 characters, and login is
 * blocked until the agreement box is checked. The presenter's countdown starts from onSmsSent and
 * is cancelled in onDestroy.
 */
package com.zalvilix.app.ui.activity.login.phonelogin;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.ui.activity.Html5Activity;
import com.zalvilix.app.ui.activity.login.LoginActivity;
import com.zalvilix.app.entity.LoginItemBean;
import com.zalvilix.app.ui.fragment.BaseFragment;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.util.prefs.PrefsHelper;
import com.zalvilix.app.views.MyRelValidateCodeFailureLayout;
import com.zalvilix.app.views.MyTxtEditHorView;
import com.umsagentlog.UmsAgent;

public class LoginPhoneFragment extends BaseFragment implements LoginPhoneView, MyRelValidateCodeFailureLayout.OnMyRelCloseListener {
    private MyTxtEditHorView phoneEdit;
    private MyTxtEditHorView verifyEdit;
    private Button getVerifyButton;
    private LinearLayout userAgreementLayout;
    private CheckBox userAgreementCheckBox;
    private TextView userAgreementText;
    private Button loginButton;
    private TextView verifyFailureText;
    private LoginPresenter presenter;
    private LinearLayout loginPhoneLayout;
    private MyRelValidateCodeFailureLayout verifyFailureLayout;
    private String mobile;
    /**
     * Guards setUserVisibleHint, which can arrive before initViews has bound phoneEdit; while
     * false, visibility changes do not touch the views.
     */
    protected boolean viewReady = false;

    /**
     * A null bean shows the data-error toast, but only while the fragment is attached, because
     * getResources needs a host. Otherwise it binds the analytics identifier when a user code is
     * present, sets the push alias, and asks LoginActivity to finish with a result before going
     * back. If the cast or the call throws, for example under a different host activity, it falls
     * back to a plain back press.
     */
    @Override
    public void onLoginSuccess(LoginItemBean loginItemBean) {
        hideKeyboard(phoneEdit);
        if (loginItemBean == null) {
            if (isAdded())
                showMessage(getResources().getString(R.string.string_data_error));
        } else {
            if (!TextUtils.isEmpty(loginItemBean.getUserCode()))
                UmsAgent.bindUserIdentifier(getActivity(), loginItemBean.getUserCode());
            setJpushAlias(loginItemBean.getUserCode());
            try {
                ((LoginActivity) getActivity()).finishWithResult();
                getActivity().onBackPressed();
            } catch (Exception e) {
                getActivity().onBackPressed();
            }
        }
    }

    /**
     * Called after the presenter's toast: it moves focus to the code field so the user can type
     * the SMS code, then starts the countdown that relabels the get-code button.
     */
    @Override
    public void onSmsSent() {
        verifyEdit.getEditText().requestFocus();
        presenter.startCountdown();
    }

    /**
     * Empty or null messages are dropped here, so callers may pass an unset resultInfo without
     * showing a blank toast.
     */
    @Override
    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message))
            ToastUtil.showToast(getActivity(), message);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_phone;
    }

    @Override
    protected void initViews() {
        super.initViews();
        useEventBus = false;
        phoneEdit = (MyTxtEditHorView) rootView.findViewById(R.id.tedit_login_phone);
        verifyEdit = (MyTxtEditHorView) rootView.findViewById(R.id.tedit_login_verify);
        getVerifyButton = (Button) rootView.findViewById(R.id.btn_get_verify);
        userAgreementLayout = (LinearLayout) rootView.findViewById(R.id.lin_user_agreement);
        userAgreementCheckBox = (CheckBox) rootView.findViewById(R.id.cb_user_agreement);
        userAgreementText = (TextView) rootView.findViewById(R.id.tv_user_agreement);
        loginButton = (Button) rootView.findViewById(R.id.btn_login_sure);
        verifyFailureText = (TextView) rootView.findViewById(R.id.tv_login_verify_failure);
        loginPhoneLayout = (LinearLayout) rootView.findViewById(R.id.lin_login_phone);
        verifyFailureLayout = (MyRelValidateCodeFailureLayout) rootView.findViewById(R.id.rel_failure_validatecode);
        // Closing the code-failure panel calls onClose, which swaps the login form back in.
        verifyFailureLayout.setOnMyRelCloseListener(this);
        setupVerifyButton();
        // Set last so setUserVisibleHint() refills the phone field only once every view is bound.
        viewReady = true;
    }

    /**
     * The five views registered here are the ids that onViewClick switches on. The presenter is
     * built here and not in the constructor because it needs the activity and the bound button.
     */
    private void setupVerifyButton() {
        getVerifyButton.setOnClickListener(this);
        userAgreementLayout.setOnClickListener(this);
        userAgreementText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        verifyFailureText.setOnClickListener(this);
        // The button is handed to the presenter so that its countdown timer can change the
        // button's label and clickability directly.
        presenter = new LoginPresenter(getActivity(), this, getVerifyButton);
        // The button starts disabled and grey until the text watcher sees 11 characters.
        getVerifyButton.setClickable(false);
        getVerifyButton.setBackgroundResource(R.drawable.icon_btn_verify_normal);
        getVerifyButton.setTextColor(getActivity().getResources().getColor(R.color.color_ffcccccc));
        mobile = PrefsHelper.getInstance(getActivity()).getString2("mobile", "");
        phoneEdit.setTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This is only a length check. For example, 10 characters disables the button and
                // turns it grey, and 11 enables it and turns it teal. The real format check
                // happens later in the presenter's isPhoneValid.
                if (s.length() == 11) {
                    getVerifyButton.setClickable(true);
                    getVerifyButton.setBackgroundResource(R.drawable.icon_btn_verify_press);
                    getVerifyButton.setTextColor(getActivity().getResources().getColor(R.color.color_00adb4));
                } else {
                    getVerifyButton.setClickable(false);
                    getVerifyButton.setBackgroundResource(R.drawable.icon_btn_verify_normal);
                    getVerifyButton.setTextColor(getActivity().getResources().getColor(R.color.color_ffcccccc));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This only re-enables the button. Disabling is left to onTextChanged, which has
                // already run for the same edit.
                if (s.length() == 11) {
                    getVerifyButton.setClickable(true);
                    getVerifyButton.setBackgroundResource(R.drawable.icon_btn_verify_press);
                    getVerifyButton.setTextColor(getActivity().getResources().getColor(R.color.color_00adb4));
                }
                // Every edit is written to prefs at once, so setUserVisibleHint() restores the last typed number,
                // even an incomplete one.
                PrefsHelper prefsHelper = PrefsHelper.getInstance(getActivity());
                prefsHelper.putString2("mobile", phoneEdit.getReditTxt());
                prefsHelper.commit2();
            }
        });
        // The watcher is attached before this point, so restoring a stored 11-character number
        // also enables the get-code button and writes the same value back to prefs.
        if (!TextUtils.isEmpty(mobile)) {
            phoneEdit.setREdittxt(mobile);
        }
    }

    @Override
    protected void onViewClick(int id) {
        // Each case matches a view registered in setupVerifyButton. Other ids are ignored.
        switch (id) {
            case R.id.btn_get_verify:
                presenter.sendVerifyCode(phoneEdit.getReditTxt());
                break;
            case R.id.lin_user_agreement:
                // Tapping anywhere on the agreement row flips the checkbox, not only the box
                // itself.
                if (userAgreementCheckBox.isChecked()) {
                    userAgreementCheckBox.setChecked(false);
                } else {
                    userAgreementCheckBox.setChecked(true);
                }
                break;
            case R.id.tv_user_agreement:
                // Opens the user agreement page in Html5Activity, passing the page address and
                // title under the "url" and "webTitle" keys.
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://api.company.example/protocol/protocol.html");
                bundle.putString("webTitle", getResources().getString(R.string.string_user_protocol));
                startPageWithBundle(getActivity(), Html5Activity.class, bundle);
                break;
            case R.id.btn_login_sure:
                // An unchecked agreement box stops the request here. Phone and code validation
                // happen afterwards in presenter.login.
                if (userAgreementCheckBox.isChecked()) {
                    presenter.login(phoneEdit.getReditTxt(), verifyEdit.getReditTxt());
                } else {
                    showMessage(getResources().getString(R.string.string_user_agreement));
                }
                break;
            case R.id.tv_login_verify_failure:
                presenter.showVerifyFailureDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so it no longer updates the button after super.onDestroy().
        presenter.cancelCountdown();
    }


    @Override
    public void onClose() {
        // Callback from verifyFailureLayout: the login form is shown again and the failure panel
        // is removed from layout.
        loginPhoneLayout.setVisibility(View.VISIBLE);
        verifyFailureLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (viewReady && visible) {
            mobile = PrefsHelper.getInstance(getActivity()).getString2("mobile", "");
            if (!TextUtils.isEmpty(mobile)) {
                phoneEdit.setREdittxt(mobile);
            }
        }
    }
}
