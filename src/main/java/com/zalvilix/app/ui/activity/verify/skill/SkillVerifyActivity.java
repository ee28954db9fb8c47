/*
 * Screen where a user enters up to three qualifications, each a skill name and a certificate
 * number, plus the name of the person being verified, then saves them and goes on to payment. On
 * start it seeds one item in the presenter's list and asks the presenter for the fee, which comes
 * back through showAmount. Pressing add copies the visible rows into the presenter's items and
 * reveals the next row only when the last item is complete. Pressing submit copies the rows,
 * validates them and saves them. A successful save calls back into submitVerify, which builds the
 * verify list from the skills the server returned and opens payment.
 */
package com.zalvilix.app.ui.activity.verify.skill;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.GsonUtils;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.entity.BaseVerifyBean;
import com.zalvilix.app.entity.SkillItemBean;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.views.MyTxtEditHorView;
import com.zalvilix.app.views.SkillItemView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 技能资格认证
 */
public class SkillVerifyActivity extends BaseActivity implements SkillVerifyView {

    private MyTxtEditHorView nameEdit;
    private TextView moneyText;
    private Button submitButton, addSkillButton;
    /**
     * Row i holds the input for presenter.getSkillItems().get(i), so each row must stay paired
     * with the bind method for the same index.
     */
    private SkillItemView skillOneView, skillTwoView, skillThreeView;
    private SkillVerifyPresenter presenter;
    /**
     * The same string is used as the row label and as the matching item's title, so the view and
     * the list show the same heading.
     */
    private String skillTitleOne = "职业资格核验一", skillTitleTwo = "职业资格核验二", skillTitleThree = "职业资格核验三";
    /**
     * Set only by a result for request code 0, so both stay null until a person has been picked;
     * verifyCode is later passed to saveVerify and to the payment screen.
     */
    private String verifyName, verifyCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_skill_verify;
    }

    /**
     * 显示toast
     */
    @Override
    public void showToast(String s) {
        if (!TextUtils.isEmpty(s)) {
            ToastUtil.showToast(this, s);
        }

    }

    /**
     * 显示认证费用
     */
    @Override
    public void showAmount(String amount) {
        if (!TextUtils.isEmpty(amount)) {
            // An empty amount is ignored, leaving the fee text as it was; otherwise the presenter
            // formats it with the unit string for a count of 1.
            presenter.showPriceWithCount(amount, moneyText, getResources().getString(R.string.string_pay_money_unit), 1);
        }

    }

    /**
     * 提交认证
     */
    @Override
    public void submitVerify() {
        // Does nothing unless the last successful save filled the model's list, because the verify
        // list is built only from the codes the server returned.
        if (presenter.getModelSkills() != null && presenter.getModelSkills().size() > 0) {
            // A new list is made on each call, so a repeated success does not add the same entries
            // twice.
            presenter.setVerifyList(new ArrayList<BaseVerifyBean>());
            for (int i = 0; i < presenter.getModelSkills().size(); i++) {
                BaseVerifyBean verifyBean = new BaseVerifyBean();
                verifyBean.setBaseVerifyCode(presenter.getModelSkills().get(i).getSkillCode());
                verifyBean.setBaseVerifyName(presenter.getModelSkills().get(i).getSkillName());
                presenter.getVerifyList().add(verifyBean);
            }
            // The total is the unit price times the number of valid skills: with a price of 50 and
            // two filled rows the total passed is 100, together with the unit price, the event
            // code and verifyCode.
            presenter.openConfirmPayment(this, verifyName, presenter.getPrice() * presenter.getValidSkills().size(),
                    presenter.getPrice(), Constants.eventCode1004, (Serializable) presenter.getVerifyList(), verifyCode);
        }
    }

    /**
     * 初始化view
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setToolbarTitle(getResources().getString(R.string.string_verify_skill_title));
        setToolbarNavigationIcon(R.drawable.icon_left_arrow);
        nameEdit = (MyTxtEditHorView) findViewById(R.id.tedit_name);
        moneyText = (TextView) findViewById(R.id.tv_skill_money);
        addSkillButton = (Button) findViewById(R.id.btn_add_skill_verify);
        submitButton = (Button) findViewById(R.id.btn_skill_verify_sure);
        skillOneView = (SkillItemView) findViewById(R.id.skill_one);
        skillTwoView = (SkillItemView) findViewById(R.id.skill_two);
        skillThreeView = (SkillItemView) findViewById(R.id.skill_three);
        nameEdit.setMyOnClickListener(this);
        addSkillButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Only the first row gets its title here; rows two and three get theirs when the add
        // button reveals them.
        skillOneView.setTvSkillItem(skillTitleOne);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // The seed item matches skillOneView, so the list always starts with one entry; the add
        // and submit handlers rely on this to pick a branch by list size.
        presenter = new SkillVerifyPresenter(this, this);
        SkillItemBean skillItemBean = new SkillItemBean();
        skillItemBean.setItemTitle(skillTitleOne);
        presenter.getSkillItems().add(skillItemBean);
        presenter.loadSkillConfig();//加载认证费用金额
    }

    /**
     * 左上角的回退
     */
    @Override
    public void onClickLeftMenu() {
        super.onClickLeftMenu();
        hideSortInput(submitButton);
    }

    /**
     * 点击事件处理
     */
    @Override
    protected void onClickView(int viewId) {
        switch (viewId) {
            case R.id.tedit_name:
                presenter.openAuthorization(this);
                break;
            case R.id.btn_add_skill_verify://新增枝能认证
                if (isLogin()) {
                    // One item: the first row is read into it, and a second row and item are added
                    // only if that item has both a name and a number.
                    if (presenter.getSkillItems() != null && presenter.getSkillItems().size() < 2) {//第一个认证框
                        presenter.bindFirstSkill(skillOneView);
                        if (presenter.isLastSkillFilled()) {//校验第一个认证框内容
                            skillTwoView.setVisibility(View.VISIBLE);
                            skillTwoView.setTvSkillItem(skillTitleTwo);
                            SkillItemBean skillItemBean = new SkillItemBean();
                            skillItemBean.setItemTitle(skillTitleTwo);
                            presenter.getSkillItems().add(skillItemBean);
                        }
                    } else if (presenter.getSkillItems() != null && presenter.getSkillItems().size() >= 2
                            && presenter.getSkillItems().size() < 3) {//第二个认证框
                        // Two items: both rows are read again because the user may have edited the
                        // first row since it was added.
                        presenter.bindFirstSkill(skillOneView);
                        presenter.bindSecondSkill(skillTwoView);
                        if (presenter.isLastSkillFilled()) {//校验第二个认证框内容
                            skillThreeView.setVisibility(View.VISIBLE);
                            skillThreeView.setTvSkillItem(skillTitleThree);
                            SkillItemBean skillItemBean = new SkillItemBean();
                            skillItemBean.setItemTitle(skillTitleThree);
                            presenter.getSkillItems().add(skillItemBean);
                        }
                    } else {//最多添加三个枝能认证
                        // Reached once three items exist, so no more than three rows can be added.
                        showToast(getResources().getString(R.string.string_education_verify_no_more));
                    }
                }
                break;
            case R.id.btn_skill_verify_sure://发起枝能认证
                if (isLogin()) {
                    // The rows are copied into the items before validation; otherwise the items
                    // would still hold the text from the last add click, or nothing.
                    if (presenter.getSkillItems().size() == 1) {
                        presenter.bindFirstSkill(skillOneView);
                    } else if (presenter.getSkillItems().size() == 2) {
                        presenter.bindFirstSkill(skillOneView);
                        presenter.bindSecondSkill(skillTwoView);
                    } else if (presenter.getSkillItems().size() == 3) {
                        presenter.bindFirstSkill(skillOneView);
                        presenter.bindSecondSkill(skillTwoView);
                        presenter.bindThirdSkill(skillThreeView);
                    }
                    if (presenter.validateInput(nameEdit.getRTxt())) {//通过验证后，请求服务端保存职业资格信息
                        // Only the valid skills are sent as JSON, so an empty middle row is left
                        // out; verifyCode goes as the order number.
                        presenter.saveVerify(verifyCode, GsonUtils.toPrettyJson(presenter.getValidSkills()));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * requestCode 0: 返回核验人姓名和编码
     * requestCode 1005 且 resultCode 2005: 关闭当前页面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data is ignored; an empty name keeps the previous fields shown and
        // raises a data error toast.
        if (requestCode == 0 && data != null) {
            verifyName = data.getStringExtra("verifyName");
            verifyCode = data.getStringExtra("verifyCode");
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
