/*
 * Shows the skill verification results for one person as a list. initView finds the RecyclerView,
 * status view and name row and creates the presenter. eventBundle reads the codes and name from
 * the saved-instance bundle, and initData picks which lookup to start. When the presenter reports
 * success, showResult pulls the model's list and either builds the adapter on the first load or
 * hands the new list to the existing adapter. A no-network retry reruns initData.
 */
package com.zalvilix.app.ui.activity.verify.result.skillresult;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.adapter.SkillResultAdapter;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.entity.SkillItemBean;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.views.MultipleStatusView;
import com.zalvilix.app.views.MyTxtEditHorView;

import java.util.List;

/**
 * 技能认证结果界面
 */
public class SkillVerifyResultActivity extends BaseActivity implements SkillVerifyResultView {

    private String orderCode;   //订单编号
    private String verifyName;  //认证者姓名
    private String verifyCode;  //认证者编号

    // 技能认证结果使用到的
    private SkillVerifyPresenter presenter;
    private SkillResultAdapter adapter;
    private List<SkillItemBean> skills;

    private MyTxtEditHorView nameView;  //姓名
    private RecyclerView skillList;     //列表

    @Override
    protected int getLayoutId() {
        // Uses the education result layout, so the view ids found in initView come from that
        // layout.
        return R.layout.activity_education_verify_result;
    }

    @Override
    public void showToast(String toast) {
        if (!TextUtils.isEmpty(toast)){
            ToastUtil.showToast(this, toast);
        }
    }

    @Override
    public void hideLoading() {
        mMultipleStatusView.showContent();
    }

    @Override
    public void showResult() {
        skills = presenter.getSkills();
        // Null and empty lists both show the no-data state.
        if (skills == null || skills.size() <= 0){
            mMultipleStatusView.showEmpty(getResources().getString(R.string.string_no_data));
        } else {
            mMultipleStatusView.showContent();
            // The adapter and layout manager are set up once; later loads only pass the new list
            // to the existing adapter.
            if (adapter == null){
                adapter = new SkillResultAdapter(this, skills, presenter);
                LinearLayoutManager manager = new LinearLayoutManager(this);
                skillList.setLayoutManager(manager);
                skillList.setAdapter(adapter);
            } else {
                adapter.setSkills(skills);
            }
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
        setToolbarTitle(getResources().getString(R.string.string_verify_skill_result_title));
        setToolbarNavigationIcon(R.drawable.icon_left_arrow);

        skillList = (RecyclerView) findViewById(R.id.recy_education_result);

        mMultipleStatusView = (MultipleStatusView) findViewById(R.id.education_result_list_multiple_status_view);
        nameView = (MyTxtEditHorView) findViewById(R.id.tedit_education_result_name);

        presenter = new SkillVerifyPresenter(this, this);
    }

    @Override
    protected void eventBundle(Bundle savedInstanceState) {
        super.eventBundle(savedInstanceState);

        if (savedInstanceState != null){
            // Values come only from the saved-instance bundle; when it is null the codes stay null
            // and initData ends at the data-exception toast.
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

        // The order code takes priority; the verifier code is used only when the order code is
        // empty.
        if (!TextUtils.isEmpty(orderCode)){
            presenter.loadMySkillResult(orderCode);
        } else if (!TextUtils.isEmpty(verifyCode)){
            // 当订单编号为空的时候，使用认证者编号查看结果
            presenter.loadSkillVerifyResult(verifyCode);
        } else {
            // 当两个编号都是空的时候
            showToast(getResources().getString(R.string.string_data_exception));
        }
    }

    @Override
    public void onNoNetWorkloading() {
        // The retry reruns all of initData, so the name row is set again and the same code is
        // chosen.
        initData();
    }
}
