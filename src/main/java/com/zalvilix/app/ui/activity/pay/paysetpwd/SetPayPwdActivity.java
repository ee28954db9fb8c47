/*
 * Screen where the user types a payment password twice. On the button click it asks
 * SetPayPwdPresenter to check both entries and, if they pass, to submit the first one. The
 * presenter reports back through SetPayPwdView: messages appear as toasts, and on success a
 * password-set flag is stored in preferences and the screen closes.
 */
package com.zalvilix.app.ui.activity.pay.paysetpwd;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import com.zalvilix.app.MyApplication;
import com.zalvilix.app.R;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.util.prefs.PrefsHelper;
import com.zalvilix.app.views.VerifyEditView;

public class SetPayPwdActivity extends BaseActivity implements SetPayPwdView {
    private SetPayPwdPresenter presenter;

    private VerifyEditView payPwdEdit,confirmPwdEdit;
    private Button setPwdButton;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_pay_pwd;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setToolbarNavigationIcon(R.drawable.icon_left_arrow);
        setToolbarTitle(getResources().getString(R.string.string_set_pay_pwd_title));

        payPwdEdit= (VerifyEditView) findViewById(R.id.ve_edit_pay_psw);
        confirmPwdEdit= (VerifyEditView) findViewById(R.id.ve_edit_pay_psw_coonfirm);
        setPwdButton= (Button) findViewById(R.id.btn_pay_set_pwd);
        setPwdButton.setOnClickListener(this);

        // Created after the views are bound. Passing this as both context and view makes the
        // presenter's messages and its success call land back on this activity.
        presenter = new SetPayPwdPresenter(this, this);

    }

    @Override
    protected void onClickView(int resId) {
        switch (resId){
            case R.id.btn_pay_set_pwd:
                // isPwdValid shows its own message when it fails, so nothing more is needed here
                // when it returns false.
                if(presenter.isPwdValid(payPwdEdit.getmTextContent(),confirmPwdEdit.getmTextContent())){
                    presenter.submitPayPwd(payPwdEdit.getmTextContent());
                }
                break;
        }
    }

    @Override
    public void onVerifyPassed() {

    }

    @Override
    public void showMessage(String message) {
        // Empty or null messages are dropped instead of being shown as a blank toast.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(this, message);
        }
    }

    @Override
    public void onPwdSetSuccess() {
        showMessage("支付密码设置成功");
        PrefsHelper prefsHelper= PrefsHelper.getInstance(MyApplication.getInstance());
        // Stores "1" under payPwdStatus in the application-wide preferences, and commits before
        // the screen is closed.
        prefsHelper.putString2("payPwdStatus","1");
        prefsHelper.commit2();
        super.onBackPressed();
    }

    @Override
    public void onSmsSent() {

    }
}
