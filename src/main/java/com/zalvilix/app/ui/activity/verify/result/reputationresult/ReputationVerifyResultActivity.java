/*
 * Shows the result of a reputation verification for one person. initView builds the presenter and
 * finds the views. eventBundle reads the order code, name and verifier code from the
 * saved-instance bundle, and initData uses them to pick which lookup to run. When the model
 * reports success, the presenter calls showResult, which reads the stored item back from the
 * presenter and either binds it or shows an empty state.
 */
package com.zalvilix.app.ui.activity.verify.result.reputationresult;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.entity.ReputationVerifyItemBean;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.views.MultipleStatusView;
import com.zalvilix.app.views.MyTxtEditHorView;

/**
 * 不良信息认证结果界面
 */
public class ReputationVerifyResultActivity extends BaseActivity implements ReputationVerifyResultView {

    private String orderCode;   //订单编号
    private String verifyName;  //认证者姓名
    private String verifyCode;  //认证者编号

    private ReputationVerifyPresenter presenter;
    private ReputationVerifyItemBean item;

    private MyTxtEditHorView nameView;      //姓名

    private ImageView resultIcon;   //结果图标
    private TextView resultText;    //结果描述

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reputation_verify_result;
    }

    @Override
    public void showToast(String toast) {
        // Empty messages are dropped, so no blank toast appears.
        if (!TextUtils.isEmpty(toast)){
            ToastUtil.showToast(this, toast);
        }
    }

    @Override
    public void hideLoading() {
        // Switching the status view to its content state is how every error and message path ends
        // loading.
        mMultipleStatusView.showContent();
    }

    @Override
    public void showResult() {
        item = presenter.getItem();
        // A null item shows the no-data empty state instead of binding.
        if (item == null){
            mMultipleStatusView.showEmpty(getResources().getString(R.string.string_no_data));
        } else {
            mMultipleStatusView.showContent();
            presenter.bindResult(resultIcon, resultText, item.getVerifyResult());
        }
    }

    @Override
    public void showLoading() {
        mMultipleStatusView.showLoading();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        isLoadImg = false;
        setToolbarTitle(getResources().getString(R.string.string_verify_reputation_result_title));
        setToolbarNavigationIcon(R.drawable.icon_left_arrow);

        mMultipleStatusView = (MultipleStatusView) findViewById(R.id.reputation_result_list_multiple_status_view);
        nameView = (MyTxtEditHorView) findViewById(R.id.tedit_reputation_result_name);

        resultIcon = (ImageView) findViewById(R.id.iv_reputation_result);
        resultText = (TextView) findViewById(R.id.tv_reputation_result_content);

        presenter = new ReputationVerifyPresenter(this, this);
    }

    @Override
    protected void eventBundle(Bundle savedInstanceState) {
        super.eventBundle(savedInstanceState);

        // Values come only from the saved-instance bundle; when it is null all three codes stay
        // null, and initData then reaches the data-exception toast.
        if (savedInstanceState != null){
            orderCode = savedInstanceState.getString("orderCode", "");
            verifyName = savedInstanceState.getString("verifyName", "");
            verifyCode = savedInstanceState.getString("verifyCode", "");
        }
    }

    @Override
    protected void initData() {
        nameView.setRtxtShow();
        if (!TextUtils.isEmpty(verifyName)){
            nameView.setRtxt(verifyName);
        }

        if (!TextUtils.isEmpty(orderCode)){
            // 优先使用订单编号查看结果
            presenter.loadVerifyResult(orderCode);
        } else if (!TextUtils.isEmpty(verifyCode)) {
            // 当订单编号为空的时候，使用认证者编号查看结果
            presenter.loadMyResult(verifyCode);
        } else {
            // 当两个编号都是空的时候
            showToast(getResources().getString(R.string.string_data_exception));
        }
    }
}
