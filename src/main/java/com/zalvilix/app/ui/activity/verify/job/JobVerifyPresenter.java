/*
 * Mediates between JobVerifyActivity and JobVerifyModel: it forwards load and save requests to the
 * model and turns the model's callbacks into view calls and messages. It also holds the form
 * state: verifyFlag for salary checking, a list of work items seeded with one empty item, and the
 * work amount, salary amount and total parsed by showMoney. getPrice and the amount getters return
 * 0.0 until showMoney has parsed a work amount. Before submission, getValidItems picks the items
 * to send and checkVerifyInput reports the first missing field.
 */
package com.zalvilix.app.ui.activity.verify.job;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.JobAmountBean;
import com.zalvilix.app.entity.JobSalaryRangeBean;
import com.zalvilix.app.entity.JobVerifyItemBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.ui.activity.verify.VerifyPaymentHelper;
import com.zalvilix.app.util.DensityUtils;
import com.zalvilix.app.views.picker.MonthPickerDialog;
import com.zalvilix.app.views.picker.SalaryPickerDialog;

import java.util.ArrayList;
import java.util.List;

public class JobVerifyPresenter extends VerifyPaymentHelper implements JobVerifyModel.JobVerifyCallback {

    /**
     * MVP中的View接口回调
     */
    private JobVerifyView view;
    /**
     * JobVerifyModel对象
     */
    private JobVerifyModel model;
    private Context context;
    private ArrayList<String> nameListA;
    private ArrayList<String> nameListB;
    /**
     * Created by the first showItemPicker and then reused, so the callback passed on that first
     * call stays in effect for later calls.
     */
    private MonthPickerDialog picker;

    /**
     * 薪资支付金额
     */
    private double salaryAmount = 0.0;
    /**
     * 工作证明费用
     */
    private double workAmount = 0.0;

    /**
     * 总费用
     */
    @Override
    public double getPrice() {
        // Returns the total last computed by showMoney.
        return total;
    }

    private double total = 0.0;

    /**
     * 获取工资验证金额
     *
     * @return
     */
    public double getSalaryAmount2() {
        return salaryAmount;
    }

    /**
     * 获取工作证明费用
     *
     * @return
     */
    public double getWorkAmount2() {
        return workAmount;
    }

    /**
     * 是否验证工资
     */
    private String verifyFlag = "1";
    /**
     * 已添加的校验工作信息列表
     */
    private List<JobVerifyItemBean> verifyItems;

    /**
     * 工作证明是否验证工资
     *
     * @return
     */
    public String getVerifyFlag() {
        return verifyFlag;
    }

    /**
     * 获取list[JobVerifyItemBean]
     *
     * @return
     */
    public List<JobVerifyItemBean> getVerifyItems() {
        return verifyItems;
    }

    /**
     * The presenter registers itself as the model's callback before any request can start. The
     * list is seeded with one empty bean, so get(0) in setVerifyItem is valid and the activity's
     * size check holds.
     */
    public JobVerifyPresenter(Context context, JobVerifyView view) {
        super(context);
        this.context = context;
        this.view = view;
        this.model = new JobVerifyModel(context);
        model.setCallback(this);
        nameListA = new ArrayList<>();
        nameListB = new ArrayList<>();
        verifyItems = new ArrayList<>();
        verifyItems.add(new JobVerifyItemBean());
    }

    /**
     * 获取验证金额费用
     *
     * @return
     */
    public JobAmountBean.JobAmountItem getAmountItem() {
        return model.getAmountItem();
    }

    /**
     * 获取默认范围工资
     *
     * @return
     */
    public List<JobSalaryRangeBean.JobSalaryRangeItem> getSalaryRanges() {
        return model.getSalaryRanges();
    }

    /**
     * 从服务器获取工作配置参数并更新总金额
     */
    public void loadWorkConfig() {
        model.loadWorkConfig();
    }

    /**
     * 获取默认薪资范围
     */
    public void loadSalaryRange() {
        model.loadSalaryRange();
    }

    /**
     * 调用model保存验证工作信息
     *
     * @param workCode
     * @param model
     */
    public void saveVerify(String workCode, String model) {
        this.model.saveVerify(workCode, model);
    }

    /**
     * 设置verifyItems的第一个元素
     * 用于收集提交数据
     *
     * @param workName
     * @param salary
     * @param salaryFlag
     * @param workStartTime
     * @param workEndTime
     */
    public void setVerifyItem(String workName, String salary, String salaryFlag, String workStartTime, String workEndTime) {
        // Overwrites the fields of the first item in place; the list keeps its size.
        verifyItems.get(0).setWorkEnterpriseName(workName);
        verifyItems.get(0).setWorkBalance(salary);
        verifyItems.get(0).setIsVerifySalary(salaryFlag);
        verifyItems.get(0).setWorkStartTime(workStartTime);
        verifyItems.get(0).setWorkEndTime(workEndTime);
    }

    /**
     * 验证工资checkbox改变状态
     * 1.选中
     * 2.未选中
     *
     * @param salaryCheckbox 工资验证checkbox
     * @param isChecked      checkbox状态
     * @param moneyView      总金额
     */
    public void onSalaryCheckChanged(CheckBox salaryCheckbox, boolean isChecked, TextView moneyView) {
        // The flag is "0" when salary is not verified and "1" when it is; checkVerifyInput
        // requires a salary only under "1".
        if (!isChecked) {
            verifyFlag = "0";  //不验证工资
            salaryCheckbox.setChecked(false);
            // When the amount config has not loaded, only the flag changes and the money text is
            // left as it was.
            if (getAmountItem() != null) {
                // Passing "0" sets the salary amount to zero, so the total becomes the work amount
                // alone: with work "30" and salary "20", checked gives 50 and unchecked gives 30.
                showMoney(getAmountItem().getWorkAmount(), "0", moneyView);
            }
        } else {
            verifyFlag = "1";  //验证工资
            salaryCheckbox.setChecked(true);
            if (getAmountItem() != null) {
                showMoney(getAmountItem().getWorkAmount(), getAmountItem().getSalaryAmount(), moneyView);
            }
        }
    }

    /**
     * 显示总金额
     *
     * @param workAmount
     * @param salaryAmount
     * @param view
     */
    public void showMoney(String workAmount, String salaryAmount, TextView view) {
        // An empty work amount leaves the view unchanged, and an empty salary amount keeps the
        // previously parsed salary amount in the total.
        if (!TextUtils.isEmpty(workAmount)) {
            String tagMoney = context.getResources().getString(R.string.string_pay_money);
            SpannableString sb;
            try {
                this.workAmount = new Double(workAmount);
                if (!TextUtils.isEmpty(salaryAmount)) {
                    this.salaryAmount = new Double(salaryAmount);
                }
                // With work "30" and salary "20.5", the total is 50.5, formatted by
                // DensityUtils.formatPrice after the currency sign.
                total = this.workAmount + this.salaryAmount;
                sb = new SpannableString(tagMoney + "￥" + DensityUtils.formatPrice(total));
            } catch (NumberFormatException e) {
                // On a parse failure the raw work text is shown without a total. A work amount
                // parsed before the failure stays stored.
                sb = new SpannableString(tagMoney + "￥" + workAmount);
            }

            // Only the currency sign and amount, from the end of the label to the end of the text,
            // take the highlight colour.
            sb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ff1452)), tagMoney.length(), sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(sb);
        }
    }

    /**
     * 打开薪资选择弹框
     *
     * @param salaryCallback
     * @param list
     */
    public void showSalaryPicker(SalaryPickerDialog.SalaryCallback salaryCallback, List<JobSalaryRangeBean.JobSalaryRangeItem> list) {
        // A new dialog is built on each call, and populate(list, 0) is called only once the salary
        // ranges have loaded.
        SalaryPickerDialog salaryPicker = new SalaryPickerDialog(context);
        salaryPicker.setCallback(salaryCallback);
        if (list != null && list.size() > 0) {
            salaryPicker.populate(list, 0);
        }
    }

    /**
     * 打开月份选择弹窗
     *
     * @param date        打开视图默认的日期
     * @param monthDialog 底部弹窗的回调接口
     */
    public void showItemPicker(String date, MonthPickerDialog.MonthCallback monthDialog) {
        if (picker == null) {
            picker = new MonthPickerDialog(context, monthDialog, false, false);
        }
        picker.showWithValue(date);
    }

    /**
     * 工作证明信息验证：
     * 1.Item列表不能为0
     * 2.证明名称是否为空
     * 3.所有Item中信息是否完整
     *
     * @param verifyName
     * @return
     */
    public boolean checkVerifyInput(String verifyName) {
        // Checks run item by item in a fixed order (enterprise name, start time, end time, then
        // salary when the flag is "1"), and only the first failure is shown. The verification name
        // is checked once before the loop.
        List<JobVerifyItemBean> list = getValidItems();
        if (list != null && list.size() > 0) {
            if (!TextUtils.isEmpty(verifyName)) {
                for (int i = 0; i < list.size(); i++) {
                    if (TextUtils.isEmpty(list.get(i).getWorkEnterpriseName())) {
                        view.showMessage(context.getResources().getString(R.string.string_job_enterprise_name_null));
                        return false;
                    } else if (TextUtils.isEmpty(list.get(i).getWorkStartTime())) {
                        view.showMessage(context.getResources().getString(R.string.string_work_start_time_null));
                        return false;
                    } else if (TextUtils.isEmpty(list.get(i).getWorkEndTime())) {
                        view.showMessage(context.getResources().getString(R.string.string_work_end_time_null));
                        return false;
                    } else if (TextUtils.equals(list.get(i).getIsVerifySalary(), "1") && TextUtils.isEmpty(list.get(i).getWorkBalance())) {
                        view.showMessage(context.getResources().getString(R.string.string_work_balance_null));
                        return false;
                    }
                }
            } else {
                view.showMessage(context.getResources().getString(R.string.string_education_verify_name_null));
                return false;
            }
            return true;
        } else {
            view.showMessage(context.getResources().getString(R.string.string_education_item_null));
            return false;
        }
    }

    /**
     * 提取非空的工作验证信息项填充list[JobVerifyItemBean]并返回（用于收集提交数据）
     *
     * @return
     */
    public List<JobVerifyItemBean> getValidItems() {
        // A single item is returned even when blank, so validation can report its missing fields.
        // With several items, those whose five fields are all empty are dropped. The
        // non-short-circuit & evaluates every check but gives the same result as &&.
        List<JobVerifyItemBean> validItems = new ArrayList<>();
        //  页面上只有一个item
        if (verifyItems.size() == 1) {
            validItems.add(verifyItems.get(0));
            //  多个item时跳过全部为空的item
        } else {
            boolean allEmpty;
            for (int i = 0; i < verifyItems.size(); i++) {
                allEmpty = TextUtils.isEmpty(verifyItems.get(i).getWorkEnterpriseName()) &
                        TextUtils.isEmpty(verifyItems.get(i).getIsVerifySalary()) &
                        TextUtils.isEmpty(verifyItems.get(i).getWorkBalance()) &
                        TextUtils.isEmpty(verifyItems.get(i).getWorkStartTime()) &
                        TextUtils.isEmpty(verifyItems.get(i).getWorkEndTime());
                if (!allEmpty) {
                    validItems.add(verifyItems.get(i));
                }
            }
        }
        return validItems;
    }

    /**
     * 弹出信息验证缴费窗口
     *
     * @param list
     */
    @Override
    public void showVerifyItems(List<JobVerifyItemBean> list) {
        view.showVerifyItems(list);
    }

    @Override
    public void onAmountLoaded() {
        view.updateMoney();
    }

    @Override
    public void onSalaryRangeLoaded() {
        view.onVerifyDone();
    }

    @Override
    public void showMessage(String message) {
        view.showMessage(message);
    }

    /**
     * 请求出错时提示信息
     *
     * @param httpHeadCode
     * @param ciphertext
     */
    @Override
    public void onRequestError(int httpHeadCode, String ciphertext) {
        // Code 0 means the text is already a message, as the model passes for timeouts and data
        // errors. Otherwise an empty text is replaced by the mapped code, so code 500 with no text
        // shows httpErrorCode("500").
        if (httpHeadCode == 0) {
            view.showMessage(ciphertext);
        } else {
            if (TextUtils.isEmpty(ciphertext)) {
                view.showMessage(ErrorCodeUtils.httpErrorCode(httpHeadCode + ""));
            } else {
                view.showMessage(ciphertext);
            }
        }
    }

    @Override
    public void onNetFailure() {
        view.showMessage(context.getResources().getString(R.string.string_http_failure));
    }
}
