/*
 * Lets a logged-in user pick a person to check, shows the fee loaded when the screen starts, and
 * submits a reputation check for that person. Work is handed to ReputationVerifyPresenter, which
 * calls back into showToast, showAmount and goToResult here. The chosen name and code arrive
 * through onActivityResult and stay in fields until submit. On success a one-item verify list is
 * built and the payment confirmation is opened. A later result for request 1005 with result code
 * 2005 closes the screen.
 */
package com.zalvilix.app.ui.activity.verify.reputation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.BaseVerifyBean;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.views.MyTxtEditHorView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <p>Title: 口碑认证</p>
 * <p/>
 * <p>Description: 口碑认证 {@link #verifyName}被查询人姓名 {@link #verifyCode}被查询人编号 </P>
 */

public class ReputationVerifyActivity extends BaseActivity implements ReputationVerifyView {

    private MyTxtEditHorView nameEdit;
    private Button sureButton;
    private TextView moneyView;


    private ReputationVerifyPresenter presenter;

    /**
     * Both stay null until a result with request code 0 arrives; validateInput refuses to submit
     * while either is empty.
     */
    private String verifyName;
    private String verifyCode;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_reputation_verify;
    }

    @Override
    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(this, msg);
        }
    }

    @Override
    public void showAmount() {
        // The amount is empty until loadConfig succeeds, so nothing is drawn before that or after
        // a failed load.
        if (!TextUtils.isEmpty(presenter.getBadAmount3())) {
            presenter.showPriceWithCount(presenter.getBadAmount3(), moneyView, "", 1);
        }
    }

    @Override
    public void goToResult(String data) {
        if (!TextUtils.isEmpty(data)) {
            // A fresh list each time keeps a second successful submit from adding a second item to
            // the payment.
            presenter.setVerifyList(new ArrayList<BaseVerifyBean>());
            BaseVerifyBean bean = new BaseVerifyBean();
            bean.setBaseVerifyCode(data);
            // The item label is the person's name followed by the screen title text.
            bean.setBaseVerifyName(verifyName + getResources().getString(R.string.string_verify_reputation_title));
            presenter.getVerifyList().add(bean);
            presenter.openConfirmPayment(this, verifyName, presenter.getPrice(), presenter.getPrice(), Constants.eventCode1005, (Serializable) presenter.getVerifyList(), verifyCode);

        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        setToolbarTitle(getResources().getString(R.string.string_verify_reputation_title));
        setToolbarNavigationIcon(R.drawable.icon_left_arrow);

        nameEdit = (MyTxtEditHorView) findViewById(R.id.tedit_name);
        moneyView = (TextView) findViewById(R.id.tv_reputation_money);
        sureButton = (Button) findViewById(R.id.btn_reputation_verify_sure);
        // Both views use this activity as their click listener.
        sureButton.setOnClickListener(this);
        nameEdit.setMyOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        presenter = new ReputationVerifyPresenter(this, this);
        presenter.loadConfig();
    }

    @Override
    protected void onClickView(int v) {
        switch (v) {
            case R.id.tedit_name:
                /*选择被查询人*/
                presenter.openAuthorization(this);
                break;
            case R.id.btn_reputation_verify_sure:
                /*认证*/
                if (isLogin()) {
                    // This runs only when logged in; with an empty name or code a toast is shown
                    // and nothing is sent.
                    if (presenter.validateInput(verifyName, verifyCode)) {
                        presenter.submitVerify(verifyCode);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && data != null) {
            verifyName = data.getStringExtra("verifyName");
            verifyCode = data.getStringExtra("verifyCode");
            // verifyCode is stored even when the name is empty, but the empty name then blocks
            // submit.
            if (!TextUtils.isEmpty(verifyName)) {
                nameEdit.setRtxt(verifyName);
            } else {
                showToast(getResources().getString(R.string.string_data_exception));
            }
        } else if (requestCode == 1005 && resultCode == 2005) {
            finish();
        }
    }

}
