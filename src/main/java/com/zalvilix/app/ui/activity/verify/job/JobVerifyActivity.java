/*
 * Collects one work record (enterprise name, salary, entry and quit months) and a verification
 * name and code, then hands them to JobVerifyPresenter for checking and submission. initData
 * creates the presenter and starts the salary-range and amount loads. Clicks route through
 * onClickView, and the picker callbacks fill the form views. On submit, the form values are copied
 * into the presenter's single item, validated, serialized to JSON and saved with verifyCode. The
 * reply returns through showVerifyItems, which opens payment confirmation. verifyName and
 * verifyCode arrive from the authorization result, and date and pickTarget are shared between the
 * two month pickers.
 */
package com.zalvilix.app.ui.activity.verify.job;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.BaseVerifyBean;
import com.zalvilix.app.entity.JobVerifyItemBean;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.DateUtils;
import com.zalvilix.app.util.GsonUtils;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.views.MyTxtEditHorView;
import com.zalvilix.app.views.picker.MonthPickerDialog;
import com.zalvilix.app.views.picker.SalaryPickerDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 工作证明Activity
 */

public class JobVerifyActivity extends BaseActivity implements JobVerifyView,
        SalaryPickerDialog.SalaryCallback,MonthPickerDialog.MonthCallback{

    private RelativeLayout salaryLayout;
    /**
     * 工资金额
     */
    private MyTxtEditHorView salaryView;
    /**
     * 是否验证工资
     */
    private CheckBox salaryCheckBox;
    /**
     * 工作名称
     */
    private MyTxtEditHorView jobNameView;
    /**
     * 入职时间
     */
    private MyTxtEditHorView entryDateView;
    /**
     * 离职时间
     */
    private MyTxtEditHorView quitDateView;
    /**
     * 缴费金额
     */
    private TextView moneyView;
    /**
     * 确认支付按钮
     */
    private Button sureButton;
    /**
     * 证明的工作名称
     */
    private MyTxtEditHorView verifyJobNameView;
    /**
     * JobVerifyActivity的presenter
     */
    private JobVerifyPresenter presenter;
    /**
     * 证明名称（从返回结果中接收，如果非空则赋值jobNameView）
     */
    private String verifyName;
    /**
     * 工作代码
     */
    private String verifyCode;
    /**
     * 月份选择控件的默认日期，初始为当前日期
     */
    String date;
    /**
     * entryTarget and quitTarget tag which date view the month picker is filling; pickTarget
     * starts at -1, so a pick before either view is tapped changes no view.
     */
    private int entryTarget = 0;
    private int quitTarget = 1;
    private int pickTarget = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_job_verify;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setToolbarNavigationIcon(R.drawable.icon_left_arrow);
        setToolbarTitle(getResources().getString(R.string.string_verify_job_title));
        salaryLayout=findViewById(R.id.rel_saraly);
        salaryView=findViewById(R.id.tedit_salary);
        salaryCheckBox=findViewById(R.id.ctv_saraly_verify);
        jobNameView=findViewById(R.id.tedit_job_name);
        entryDateView=findViewById(R.id.tedit_entry_job);
        quitDateView=findViewById(R.id.tedit_quit_job);
        moneyView=findViewById(R.id.tv_job_money);
        sureButton=findViewById(R.id.btn_job_verify_sure);
        verifyJobNameView=findViewById(R.id.tedit_verify_job_name);

        salaryView.setMyOnClickListener(this);
        jobNameView.setMyOnClickListener(this);
        entryDateView.setMyOnClickListener(this);
        quitDateView.setMyOnClickListener(this);
        sureButton.setOnClickListener(this);

        // The box is checked before its listener is attached, so this first change does not reach
        // the presenter, which is assigned only in initData.
        salaryCheckBox.setChecked(true);
        salaryCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.onSalaryCheckChanged(salaryCheckBox,isChecked,moneyView);
            }
        });
    }

    @Override
    protected void initData() {
        // The entry and quit pickers share this value, and onSelected overwrites it, so after
        // choosing an entry month the quit picker opens on that same month.
        date = DateUtils.formatMonth(System.currentTimeMillis());
        // The activity is passed twice: as the Context for resources and dialogs, and as the
        // JobVerifyView that receives results.
        presenter=new JobVerifyPresenter(this,this);
        presenter.loadSalaryRange();
        presenter.loadWorkConfig();
    }

    @Override
    protected void onClickView(int id) {
        switch (id) {
            case R.id.tedit_job_name:
                presenter.openAuthorization(this);
                break;
            case R.id.tedit_salary:
                if (isLogin()){
                    presenter.showSalaryPicker(this,presenter.getSalaryRanges());
                }
                break;
            case R.id.tedit_entry_job:
                if (isLogin()){
                    // pickTarget must be set before the picker opens because the presenter reuses
                    // one month picker for both fields and onSelected routes the result by this
                    // tag.
                    pickTarget = entryTarget;
                    presenter.showItemPicker(date,this);
                }
                break;
            case R.id.tedit_quit_job:
                if (isLogin()){
                    pickTarget = quitTarget;
                    presenter.showItemPicker(date, this);
                }
                break;
            case R.id.btn_job_verify_sure:
                    if (isLogin()){
                        // The presenter seeds its list with exactly one item, so in this form the
                        // copy always happens; a list of any other size would be left as it is.
                        if (presenter.getVerifyItems().size()==1){
                            presenter.setVerifyItem(verifyJobNameView.getReditTxt(),salaryView.getRTxt(),
                                    presenter.getVerifyFlag(),entryDateView.getRTxt(),
                                    quitDateView.getRTxt());
                        }
                        // jobNameView holds the verification name returned by the authorization
                        // screen, while verifyJobNameView holds the enterprise name copied into
                        // the item above.
                        if (presenter.checkVerifyInput(jobNameView.getRTxt())){
                            // verifyCode comes from the authorization result; the item list is
                            // sent as a pretty-printed JSON string.
                            presenter.saveVerify(verifyCode, GsonUtils.toPrettyJson(presenter.getValidItems()));
                        }
                    }
                break;
        }
    }

    @Override
    public void onSelected(String min, String max) {
        // Shows the upper bound when there is one, otherwise the lower: ("5000", "8000") shows
        // 8000, and ("20000", "-") or ("20000", "") shows 20000.
        if (!TextUtils.isEmpty(max)&&!TextUtils.equals(max,"-")){
            salaryView.setRtxt(max);
        }else {
            salaryView.setRtxt(min);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 is the authorization screen; a missing verifyName leaves jobNameView unchanged
        // and shows a data-exception message instead.
        if (requestCode==0&&data!=null){
            verifyName=data.getStringExtra("verifyName");
            verifyCode=data.getStringExtra("verifyCode");
            if (!TextUtils.isEmpty(verifyName)){
                jobNameView.setRtxt(verifyName);
            }else {
                showMessage(getResources().getString(R.string.string_data_exception));
            }
        }else if (requestCode==1005&& resultCode==2005){
            finish();
        }
    }


    @Override
    public void showMessage(String message) {
        // Empty or null messages are dropped, so callers may pass unresolved texts without
        // producing an empty toast.
        if (!TextUtils.isEmpty(message)){
            ToastUtil.showToast(this,message);
        }
    }

    @Override
    public void updateMoney() {
        // Runs after the amount config has loaded successfully, and passes the configured salary
        // amount together with the work amount to build the total.
        presenter.showMoney(presenter.getAmountItem().getWorkAmount(), presenter.getAmountItem().getSalaryAmount(), moneyView);
    }

    /**
     * 薪资范围加载完成后的回调
     */
    @Override
    public void onVerifyDone() {

    }

    @Override
    public void showVerifyItems(List<JobVerifyItemBean> list) {
        // A null or empty list does nothing, and no payment screen opens.
        if (list!=null&&list.size()>0){
            // A fresh list replaces the presenter's earlier one, so a repeated submission does not
            // add duplicate entries.
            presenter.setVerifyList(new ArrayList<BaseVerifyBean>());
            for (int i = 0; i < list.size(); i++) {
                BaseVerifyBean verifyBean=new BaseVerifyBean();
                verifyBean.setBaseVerifyCode(list.get(i).getWorkCode());
                verifyBean.setBaseVerifyName(list.get(i).getWorkEnterpriseName());
                verifyBean.setIsVerifySalary(list.get(i).getIsVerifySalary());
                presenter.getVerifyList().add(verifyBean);
            }
            // The amount passed is the work amount plus the salary amount, as last parsed by
            // showMoney; the price is the total that showMoney stored.
            presenter.openConfirmPayment(this,verifyName,presenter.getPrice(),
                    presenter.getWorkAmount2()+presenter.getSalaryAmount2(), Constants.eventCode1002
            ,(Serializable) presenter.getVerifyList(),verifyCode);
        }
    }

    @Override
    public void onSelected(int year, int month) {
        // The month is zero-padded to two digits, so month 3 becomes "03" and month 11 stays "11".
        date=year+"-"+(month<10?"0"+month:month);
        if (pickTarget == entryTarget) {
            entryDateView.setRtxt(date);
        }else if(pickTarget == quitTarget) {
            quitDateView.setRtxt(date);
        }
    }
}
