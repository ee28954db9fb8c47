/*
 * Shows a job-verification record: four text rows for name, phone, ID card and post, plus six
 * category rows whose status icons reflect each category's verification state. The activity
 * implements AssessmentView and owns a VerifyInfoPresenter, which wraps a VerifyInfoRequest. The
 * query code arrives through eventBundle and initData starts the load. The presenter then calls
 * back into showVerifyInfo, showError, showNoNetwork or showMessage. The only data shared with the
 * presenter is the cached item, which is read back on success.
 */
package com.zalvilix.app.ui.activity.assessment;

import android.os.Bundle;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.entity.PostVerifyBean;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.views.MultipleStatusView;
import com.zalvilix.app.views.MyTxtEditHorView;
import com.zalvilix.app.views.PoseAssessmentView;

/**
 * 描  述：任职认证
 */

public class PostAssessmentActivity extends BaseActivity  implements AssessmentView{

    //姓名
    private MyTxtEditHorView nameEdit;
    //电话
    private MyTxtEditHorView phoneEdit;
    //身份证
    private MyTxtEditHorView idCardEdit;
    //岗位
    private MyTxtEditHorView jobEdit;

    //学历
    private PoseAssessmentView educationView;
    //工作
    private PoseAssessmentView jobView;
    //技能
    private PoseAssessmentView skillView;
    //同事
    private PoseAssessmentView workmateView;
    //个人
    private PoseAssessmentView personView;
    //口碑
    private PoseAssessmentView reputationView;

    //验证数据
    private PostVerifyBean.PostVerifyItem verifyItem;
    //认证信息数据加载
    private VerifyInfoPresenter presenter;

    //认证姓名
    private String verifyName;
    //任职认证编码
    private String verifyCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_assessment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        //设置导航条
        setToolbarNavigationIcon(R.drawable.icon_left_arrow);
        //设置标题
        setToolbarTitle(getResources().getString(R.string.string_post_assessment_title));

        // Each cast must match the view class declared in activity_post_assessment; a mismatch
        // throws ClassCastException when the screen is built.
        nameEdit = (MyTxtEditHorView)findViewById(R.id.tedit_ass_name);
        phoneEdit = (MyTxtEditHorView)findViewById(R.id.tedit_ass_phone);
        idCardEdit = (MyTxtEditHorView)findViewById(R.id.tedit_ass_idcard);
        jobEdit = (MyTxtEditHorView)findViewById(R.id.tedit_ass_job);

        educationView = (PoseAssessmentView)findViewById(R.id.lin_education);
        jobView = (PoseAssessmentView)findViewById(R.id.lin_job);
        skillView = (PoseAssessmentView)findViewById(R.id.lin_skill);
        workmateView = (PoseAssessmentView)findViewById(R.id.lin_workmate);
        personView = (PoseAssessmentView)findViewById(R.id.lin_person);
        reputationView = (PoseAssessmentView)findViewById(R.id.lin_raputation);

        // mMultipleStatusView is not declared in this class, so it comes from BaseActivity; the
        // show* callbacks below need this assignment to have happened first.
        mMultipleStatusView = (MultipleStatusView)findViewById(R.id.post_ass_multiple_status_view);
        // The activity itself is the click listener for all six category rows.
        educationView.setOnClickListener(this);
        jobView.setOnClickListener(this);
        skillView.setOnClickListener(this);
        workmateView.setOnClickListener(this);
        personView.setOnClickListener(this);
        reputationView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Icons and titles are fixed per row here; only each row's status icon changes later, in
        // showVerifyInfo.
        educationView.setIvLogoImageRes(R.drawable.icon_order_education);
        educationView.setTvAssTitle(getResources().getString(R.string.string_verify_education_title));

        jobView.setIvLogoImageRes(R.drawable.icon_order_job);
        jobView.setTvAssTitle(getResources().getString(R.string.string_verify_job_title));

        skillView.setIvLogoImageRes(R.drawable.icon_order_skill);
        skillView.setTvAssTitle(getResources().getString(R.string.string_verify_skill_title));

        workmateView.setIvLogoImageRes(R.drawable.icon_order_workmate);
        workmateView.setTvAssTitle(getResources().getString(R.string.string_verify_workmate_title));

        personView.setIvLogoImageRes(R.drawable.icon_order_person);
        personView.setTvAssTitle(getResources().getString(R.string.string_verify_person));

        reputationView.setIvLogoImageRes(R.drawable.icon_order_raputation);
        reputationView.setTvAssTitle(getResources().getString(R.string.string_verify_reputation_title));

        // The activity is passed twice: as the Context used for the request and resource strings,
        // and as the AssessmentView the presenter reports back to.
        presenter = new VerifyInfoPresenter(this,this);
        // No request is made when verifyCode is null or empty, for example when the bundle lacked
        // the key and the empty default was taken; the screen then keeps its initial state.
        if(!TextUtils.isEmpty(verifyCode)
                && !TextUtils.isEmpty(verifyCode)){
            //查询认证信息
            presenter.loadVerifyInfo(verifyCode);
        }
    }

    @Override
    protected void eventBundle(Bundle bundle) {
        super.eventBundle(bundle);
        if(bundle != null){
            // Missing keys fall back to empty strings, so after a non-null bundle these fields are
            // never null; with a null bundle they stay null, which TextUtils.isEmpty also treats
            // as empty.
            verifyName = bundle.getString("verifyName","");
            verifyCode = bundle.getString("verifyCode","");
        }
    }

    @Override
    public void onNoNetWorkloading() {
        // Repeats the query with the same code, and only when a code was supplied.
        if(!TextUtils.isEmpty(verifyCode)){
            //查询认证信息
            presenter.loadVerifyInfo(verifyCode);
        }
    }

    @Override
    protected void onClickView(int id) {
        switch (id){
        }
    }

    @Override
    public void showNoNetwork() {
        mMultipleStatusView.showNoNetwork();
    }

    @Override
    public void showError() {
        mMultipleStatusView.showError();
    }

    @Override
    public void showVerifyInfo() {
        // The status view switches to content before the fields are filled, so the rows become
        // visible even when the item turns out to be null.
        mMultipleStatusView.showContent();
        // VerifyInfoRequest stores the item just before it signals success, so this reads the item
        // from the latest successful response.
        verifyItem = presenter.getVerifyItem();
        // All six status icons are set only when an item exists; reputation goes through a
        // separate presenter mapping in which stateThree, not stateTwo, means success.
        if(verifyItem != null){
            // Each text row is set only for a non-empty value, so a missing field keeps what the
            // layout already showed instead of being blanked.
            if(!TextUtils.isEmpty(verifyItem.getVerifyName())){
                //设置姓名
                nameEdit.setRtxt(verifyItem.getVerifyName());
                // Replaces the name taken from the bundle with the server's value.
                verifyName = verifyItem.getVerifyName();
            }
            if(!TextUtils.isEmpty(verifyItem.getVerifyMobile())){
                //设置电话
                phoneEdit.setRtxt(verifyItem.getVerifyMobile());
            }
            if(!TextUtils.isEmpty(verifyItem.getVerifyIdCard())){
                //设置身份证
                idCardEdit.setRtxt(verifyItem.getVerifyIdCard());
            }
            if(!TextUtils.isEmpty(verifyItem.getVerifyJob())){
                //设置岗位
                jobEdit.setRtxt(verifyItem.getVerifyJob());
            }

            //设置学历状态icon
            presenter.setStatusIcon(educationView,verifyItem.getVerifyEducationStatus());
            //设置口碑的认证icon
            presenter.setReputationStatusIcon(reputationView,verifyItem.getVerifyBadStatus());
            //设置同事状态icon
            presenter.setStatusIcon(workmateView,verifyItem.getVerifyColleagueStatus());
            //设置个人状态icon
            presenter.setStatusIcon(personView,verifyItem.getVerifyIdentityStatus());
            //设置技能状态icon
            presenter.setStatusIcon(skillView,verifyItem.getVerifySkillStatus());
            //设置工作状态icon
            presenter.setStatusIcon(jobView,verifyItem.getVerifyWorkStatus());
        }
    }

    @Override
    public void showMessage(String message) {
        // Empty or null messages are dropped, so callers can pass blank error text without
        // producing an empty toast.
        if(!TextUtils.isEmpty(message)){
            ToastUtil.showToast(this,message);
        }
    }
}
