/*
 * Links the screen to the model. It keeps the list of skill items that matches the visible rows,
 * copies row input into those items, validates them and sends model results on to the view. It
 * extends VerifyPaymentHelper, whose price and payment methods the activity calls directly. Model
 * callbacks arrive here and become toasts or, when a save succeeds, a call to view.submitVerify.
 */
package com.zalvilix.app.ui.activity.verify.skill;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.SkillItemBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.ui.activity.verify.VerifyPaymentHelper;
import com.zalvilix.app.views.SkillItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 枝能认证 Presenter
 */
public class SkillVerifyPresenter extends VerifyPaymentHelper implements SkillVerifyModel.ModelCallback {
    private Context context;
    private SkillVerifyModel model;
    private SkillVerifyView view;
    /**
     * Index i belongs to row i; the activity adds the items and this class only reads and fills
     * them.
     */
    private List<SkillItemBean> skillItems;

    public SkillVerifyPresenter(Context ctx, SkillVerifyView verifyView) {
        super(ctx);
        this.context = ctx;
        this.view = verifyView;
        model = new SkillVerifyModel(ctx);
        model.setCallback(this);
        skillItems = new ArrayList<>();
    }

    /**
     * 获取枝能认证数组
     */
    public List<SkillItemBean> getModelSkills() {
        // Returns the model's list itself, which a successful save replaces.
        return model.getSkillList();
    }

    /**
     * 枝能认证列表
     */
    public List<SkillItemBean> getSkillItems() {
        return skillItems;
    }

    /**
     * 保存枝能认证信息
     *
     * @param orderNo 认证编码
     * @param itemStr 认证信息
     */
    public void saveVerify(String orderNo, String itemStr) {
        model.saveVerify(orderNo, itemStr);
    }

    /**
     * 获取枝能认证费用
     */
    public void loadSkillConfig() {
        model.loadSkillConfig();
    }

    /**
     * 绑定枝能认证数据
     *
     * @param skillView 枝能认证View
     */
    public void bindFirstSkill(SkillItemView skillView) {
        // Needs at least one item, or List.get throws IndexOutOfBoundsException.
        skillItems.get(0).setSkillCertificateCode(skillView.getSkillNumber());
        skillItems.get(0).setSkillName(skillView.getSkillName());
    }

    /**
     * 绑定枝能认证数据
     *
     * @param skillView 枝能认证View
     */
    public void bindSecondSkill(SkillItemView skillView) {
        // Needs at least two items; the activity calls it only when the list has two or more
        // entries.
        skillItems.get(1).setSkillCertificateCode(skillView.getSkillNumber());
        skillItems.get(1).setSkillName(skillView.getSkillName());
    }

    /**
     * 绑定枝能认证数据
     *
     * @param skillView 枝能认证View
     */
    public void bindThirdSkill(SkillItemView skillView) {
        // Needs three items, so it is called only when the list size is 3.
        skillItems.get(2).setSkillCertificateCode(skillView.getSkillNumber());
        skillItems.get(2).setSkillName(skillView.getSkillName());
    }

    /**
     * 表单校验
     *
     * @param authorizedName 姓名
     */
    public boolean validateInput(String authorizedName) {
        // The checks run in order: at least one valid item, then the person's name, then each
        // item's fields; the first failure shows its toast and returns false.
        List<SkillItemBean> skills = getValidSkills();
        if (skills == null || skills.size() <= 0) {
            view.showToast(context.getResources().getString(R.string.string_education_item_null));
            return false;
        }
        if (TextUtils.isEmpty(authorizedName)) {
            view.showToast(context.getResources().getString(R.string.string_education_verify_name_null));
            return false;
        }
        // Any item left after filtering has at least one field set; for example, a name with no
        // number fails here with the number message.
        for (int i = 0; i < skills.size(); i++) {
            if (TextUtils.isEmpty(skills.get(i).getSkillName())) {
                view.showToast(context.getResources().getString(R.string.string_skill_verify_name_null));
                return false;
            } else if (TextUtils.isEmpty(skills.get(i).getSkillCertificateCode())) {
                view.showToast(context.getResources().getString(R.string.string_skill_verify_number_null));
                return false;
            }
        }
        return true;
    }

    /**
     * 校验有效枝能认证
     */
    public List<SkillItemBean> getValidSkills() {
        List<SkillItemBean> validSkills = new ArrayList<>();
        // A single item is kept even when blank, so validation reports the exact missing field
        // instead of a general empty message.
        if (skillItems.size() == 1) {//仅有一个枝能认证时直接添加，空值由表单校验提示
            validSkills.add(skillItems.get(0));
        } else {
            for (int i = 0; i < skillItems.size(); i++) {
                boolean isSkillNull = TextUtils.isEmpty(skillItems.get(i).getSkillName());
                boolean isNumberNull = TextUtils.isEmpty(skillItems.get(i).getSkillCertificateCode());
                // Only items with both fields empty are dropped: with rows (A, 1), (empty, empty),
                // (C, empty), the result is the first and third rows.
                if (isSkillNull & isNumberNull) {//如果都为空，不添加到有效资格认证中
                    continue;
                } else {//如果有一个不为空，添加到有效资格认证
                    validSkills.add(skillItems.get(i));
                }
            }
        }
        return validSkills;
    }

    /**
     * 添加最新枝能认证前先校验上一个是否填写完整
     */
    public boolean isLastSkillFilled() {
        // An empty list returns false without a toast; otherwise the last item needs both a name
        // and a number.
        if (skillItems != null && skillItems.size() > 0) {
            boolean isItemNull = TextUtils.isEmpty(skillItems.get(skillItems.size() - 1).getSkillName());
            boolean isNumberNull = TextUtils.isEmpty(skillItems.get(skillItems.size() - 1).getSkillCertificateCode());
            if (isItemNull | isNumberNull) {
                view.showToast(context.getResources().getString(R.string.string_education_item_null));
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public void onSuccess() {
        view.submitVerify();
    }

    @Override
    public void showAmount(String amount) {
        view.showAmount(amount);
    }

    @Override
    public void showToast(String msg) {
        view.showToast(msg);
    }

    @Override
    public void onRequestError(int code, String msg) {
        // Code 0 means the model already supplied a message, so it is shown as is.
        if (code == 0) {//0不显示错误码
            view.showToast(msg);
        } else if (TextUtils.isEmpty(msg)) {
            // A non-zero code with no message is looked up as text: code 500 is passed as "500".
            view.showToast(ErrorCodeUtils.httpErrorCode("" + code));
        } else {
            view.showToast(msg);
        }
    }

    @Override
    public void onNetworkError() {
        view.showToast(context.getResources().getString(R.string.string_http_failure));
    }
}
