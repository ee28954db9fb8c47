/*
 * Presenter for a custom verification screen. Data getters, setters and fetch requests are passed
 * to a VerifyCustomModel, which is given this object as its VerifyCustomView; those callbacks then
 * drive the VerifyAccurateView's list, toast, failure and no-network states. It also turns
 * VerifyAmountCustomBean entries into totals, type lists and a coloured price label. It packs the
 * chosen order into a Bundle that launches ConfirmPaymentNewActivity. A caller-set amountList
 * feeds collectVerifyTypes, which sets a flag that gotoPayment reads later, so collectVerifyTypes
 * must run first for that flag to match the current list; the dialogs exist only with the
 * three-argument constructor.
 */
package com.zalvilix.app.ui.activity.verifycustom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.DensityUtils;
import com.zalvilix.app.entity.BaseVerifyBean;
import com.zalvilix.app.entity.HomeIndexConfigAuthorizeBean;
import com.zalvilix.app.entity.HomeIndexConfigBean;
import com.zalvilix.app.entity.VerifyAmountCustomBean;
import com.zalvilix.app.entity.VerifyCustomNewItemBean;
import com.zalvilix.app.entity.VerifyIndexConfigBean;
import com.zalvilix.app.entity.VerifyTimesInfoBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.ui.activity.pay.payment.ConfirmPaymentNewActivity;
import com.zalvilix.app.ui.activity.verify.VerifyPaymentHelper;
import com.zalvilix.app.ui.activity.verifyaccurate.VerifyAccurateView;
import com.zalvilix.app.views.dialog.CustomConfirmDialog;
import com.zalvilix.app.views.dialog.VerifyCustomDialog;

import java.util.ArrayList;
import java.util.List;

public class VerifyCustomPresenter extends VerifyPaymentHelper implements VerifyCustomModel.VerifyCustomView, CustomConfirmDialog.StateDialogListener {
    /**
     * Context used for the resource strings and colours in toasts and the price label.
     */
    private Context context5;
    private VerifyAccurateView verifyAccurateView;
    private VerifyCustomModel dataModel;
    /**
     * Running sum that sumVerifyAmounts adds to; only setTotalAmount resets it, so callers zero it
     * before summing a list again or earlier amounts stay included.
     */
    private double totalAmount = 0.0;
    private CustomConfirmDialog stateDialog;
    /**
     * Caller-supplied selection read by getVerifyTypesString, collectVerifyTypes and
     * collectVerifyItems; it is separate from the model's list behind getVerifyAmounts.
     */
    private List<VerifyAmountCustomBean> amountList;
    private VerifyCustomDialog loadingDialog;
    private VerifyCustomDialog.VerifyCustomDialogListener paymentCallback;
    /**
     * Set by collectVerifyTypes when any entry's type equals eventCode1002 or eventCode1003;
     * gotoPayment reads it only in its stepThree branch.
     */
    private boolean hasJobOrColleagueType = false;

    /**
     * Short form: registers this presenter as the model's view but leaves loadingDialog and
     * stateDialog null, so showConfirmDialog and dismissLoading need the three-argument
     * constructor.
     */
    public VerifyCustomPresenter(Context context, VerifyAccurateView verifyAccurateView) {
        super(context);
        this.context5 = context;
        this.verifyAccurateView = verifyAccurateView;
        dataModel = new VerifyCustomModel(context);
        dataModel.setView(this);
    }

    /**
     * Full form: besides wiring the model, builds the loading dialog with the payment listener and
     * this presenter, and the confirm dialog with this presenter as its listener.
     */
    public VerifyCustomPresenter(Context context, VerifyAccurateView verifyAccurateView, VerifyCustomDialog.VerifyCustomDialogListener customConfirmCallback) {
        super(context);
        this.context5 = context;
        this.verifyAccurateView = verifyAccurateView;
        this.paymentCallback = customConfirmCallback;
        dataModel = new VerifyCustomModel(context);
        dataModel.setView(this);
        loadingDialog = new VerifyCustomDialog(context, customConfirmCallback, this);
        stateDialog = new CustomConfirmDialog(context, this);
    }

    public void showConfirmDialog(String title, String confirmStr) {
        stateDialog.showDialog(title, confirmStr, false);
    }

    public String getVerifyTitle() {
        return this.dataModel.getVerifyTitle();
    }

    public HomeIndexConfigAuthorizeBean getAuthenBean() {
        return this.dataModel.getAuthorizeBean();
    }

    public void setAuthenBean(HomeIndexConfigAuthorizeBean authorizeBean) {
        this.dataModel.setAuthorizeBean(authorizeBean);
    }

    public List<HomeIndexConfigBean> getHomeIndexConfigs() {
        return this.dataModel.getAuthorizeItemList();
    }

    public void setHomeIndexConfigs(List<HomeIndexConfigBean> list) {
        this.dataModel.setAuthorizeItemList(list);
    }

    public void dismissLoading() {
        // Dismisses only a showing dialog, so repeated calls have no further effect.
        if (this.loadingDialog.isDialogShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    public VerifyCustomNewItemBean getCustomItem() {
        return this.dataModel.getVerifyCustomItem();
    }

    public List<VerifyIndexConfigBean> getVerifyIndexConfigs() {
        return this.dataModel.getVerifyIndexList();
    }

    public List<VerifyAmountCustomBean> getVerifyAmounts() {
        return this.dataModel.getVerifyAmountList();
    }

    public void setVerifyAmounts(List<VerifyAmountCustomBean> verifyAmountCustomBeans) {
        this.dataModel.setVerifyAmountList(verifyAmountCustomBeans);
    }

    public VerifyTimesInfoBean getTimesInfo() {
        return this.dataModel.getTimesInfo();
    }

    //主采设置
    public void setCustomItem(VerifyCustomNewItemBean customNewItemBean) {
        this.dataModel.setVerifyCustomItem(customNewItemBean);
    }

    public List<VerifyAmountCustomBean> getAmountList() {
        return amountList;
    }

    public void setAmountList(List<VerifyAmountCustomBean> amountList) {
        this.amountList = amountList;
    }

    /**
     * Leaves all local fields untouched and only asks the model to run fetchVerifyConfig.
     */
    public void clearData() {
        dataModel.fetchVerifyConfig();
    }

    /**
     * The code is not stored on this presenter; it is handed straight to
     * dataModel.fetchCustomConfig.
     */
    public void setVerifyCode(String verifyCode) {
        dataModel.fetchCustomConfig(verifyCode);
    }

    /**
     * The name is checked first, so when both are empty or null only the name toast appears; true
     * only when both strings are non-empty.
     */
    public boolean checkInputValid(String userName, String userId) {
        if (TextUtils.isEmpty(userName)) {
            this.verifyAccurateView.showToast(context5.getResources().getString(R.string.string_education_verify_name_null));
            return false;
        }
        if (TextUtils.isEmpty(userId)) {
            this.verifyAccurateView.showToast(context5.getResources().getString(R.string.string_data_error));
            return false;
        }
        return true;
    }

    /**
     * Chooses one of six icons by string equality on the type code; any other type, including
     * null, leaves the ImageView's current image unchanged.
     */
    @Override
    public void setCategoryIcon(ImageView imageView, String type) {
        if (TextUtils.equals(type, Constants.eventCode1001)) {
            imageView.setImageResource(R.drawable.icon_custom_education);
        } else if (TextUtils.equals(type, Constants.eventCode1002)) {
            imageView.setImageResource(R.drawable.icon_custom_job);
        } else if (TextUtils.equals(type, Constants.eventCode1003)) {
            imageView.setImageResource(R.drawable.icon_custom_colleague);
        } else if (TextUtils.equals(type, Constants.eventCode1004)) {
            imageView.setImageResource(R.drawable.icon_custom_skill);
        } else if (TextUtils.equals(type, Constants.eventCode1005)) {
            imageView.setImageResource(R.drawable.icon_custom_bad);
        } else if (TextUtils.equals(type, Constants.eventCode1007)) {
            imageView.setImageResource(R.drawable.icon_custom_person_id);
        }
    }

    /**
     * 开始计算主采 金额
     */
    public double sumVerifyAmounts(List<VerifyAmountCustomBean> list) {
        // An entry counts only if it is non-null, has a non-empty amount and has a status equal to
        // Constants.choiceThree. Each counted amount is added to totalAmount, but the return value
        // is the last amount parsed, or 0.0 if none. Example: amounts "10" and "20.5" add 30.5 to
        // totalAmount and return 20.5. Text that Double cannot parse changes neither value.
        double oldTotal = 0.0;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    if (!TextUtils.isEmpty(list.get(i).getVerifyAmount()) && !TextUtils.isEmpty(list.get(i).getVerifyStatus()) && TextUtils.equals(list.get(i).getVerifyStatus(), Constants.choiceThree)) {
                        try {
                            oldTotal = new Double(list.get(i).getVerifyAmount());
                            totalAmount += oldTotal;
                        } catch (java.lang.NumberFormatException event) {

                        }
                    }
                }
            }
        }
        return oldTotal;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Returns "" when amountList is null or empty; otherwise the ArrayList's toString of the
     * non-empty types, e.g. types "a" and "b" give "[a, b]", and a list whose entries all lack a
     * type gives "[]".
     */
    public String getVerifyTypesString() {
        String verifyTypeContent = "";
        List<String> types = new ArrayList<>();
        if (getAmountList() != null && getAmountList().size() > 0) {
            for (int j = 0; j < getAmountList().size(); j++) {
                if (getAmountList().get(j) != null && !TextUtils.isEmpty(getAmountList().get(j).getVerifyType())) {
                    types.add(getAmountList().get(j).getVerifyType());
                }
            }
            verifyTypeContent = types + "";
        }

        return verifyTypeContent;
    }

    public List<String> collectVerifyTypes() {
        // Reset first so the flag reflects only this pass; a null or empty amountList leaves it
        // false and returns an empty list.
        hasJobOrColleagueType = false;
        List<String> types = new ArrayList<>();
        if (getAmountList() != null && getAmountList().size() > 0) {
            for (int j = 0; j < getAmountList().size(); j++) {
                if (getAmountList().get(j) != null && !TextUtils.isEmpty(getAmountList().get(j).getVerifyType())) {
                    if (TextUtils.equals(getAmountList().get(j).getVerifyType(), Constants.eventCode1002)
                            || TextUtils.equals(getAmountList().get(j).getVerifyType(), Constants.eventCode1003)) {
                        hasJobOrColleagueType = true;
                    }
                    types.add(getAmountList().get(j).getVerifyType());
                }
            }
        }
        return types;
    }

    /**
     * Filters the same way as collectVerifyTypes but reads getVerifyItem and never touches
     * hasJobOrColleagueType.
     */
    public List<String> collectVerifyItems() {
        List<String> items = new ArrayList<>();
        if (getAmountList() != null && getAmountList().size() > 0) {
            for (int j = 0; j < getAmountList().size(); j++) {
                if (getAmountList().get(j) != null && !TextUtils.isEmpty(getAmountList().get(j).getVerifyItem())) {
                    items.add(getAmountList().get(j).getVerifyItem());
                }
            }
        }
        return items;
    }

    /**
     * Returns 0.0 for a null bean, an empty amount or unparsable text, so a result of zero does
     * not tell valid zero from invalid input.
     */
    public double parseAmount(VerifyAmountCustomBean verifyAmountCustomBean) {
        double oldTotal = 0.0;
        if (verifyAmountCustomBean != null && !TextUtils.isEmpty(verifyAmountCustomBean.getVerifyAmount())) {
            try {
                oldTotal = new Double(verifyAmountCustomBean.getVerifyAmount());
            } catch (java.lang.NumberFormatException event) {
            }
        }
        return oldTotal;
    }

    public void showAmount(TextView priceText, double money) {
        String payCh = context5.getResources().getString(R.string.string_pay_money);
        SpannableString ss = new SpannableString(payCh + DensityUtils.formatMoney(money) + "元");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context5.getResources().getColor(R.color.color_feaf3f));
        // Only the text after the prefix gets the colour, because the span runs from
        // payCh.length() to the full length; e.g. a 4-character prefix colours indexes 4 to the
        // end, which covers the formatted amount and 元.
        ss.setSpan(colorSpan, payCh.length(), ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The spannable is built even when priceText is null; only setText is skipped.
        if (priceText != null) {
            priceText.setText(ss);
        }
    }

    /**
     * Does nothing while myActivity is finishing; otherwise starts ConfirmPaymentNewActivity for
     * result with request code 1005, so the outcome arrives in myActivity's onActivityResult.
     */
    public void gotoPayment(Activity myActivity, String contentMessage, double goodsFee, double dueAmount, String verifyType,
                            BaseVerifyBean mEducationVerify, String who, String verifyCode, String isNewGraduateContent) {
        if (!myActivity.isFinishing()) {
            Bundle bundle = new Bundle();
            bundle.putString("verifyName", contentMessage);
            bundle.putDouble("money", goodsFee);
            bundle.putDouble("unitPrice", dueAmount);
            bundle.putString("type", verifyType);
            bundle.putSerializable("baseVerifyBean", mEducationVerify);
            bundle.putString("verifyCode", verifyCode);
            bundle.putString("verifyTitle", who);
            // isNewGraduate is true only for stepOne with isNewGraduateContent equal to
            // checkedFlag, or for stepThree with that match plus hasJobOrColleagueType from the
            // last collectVerifyTypes call. stepTwo stores false, and any other verifyType leaves
            // the key out of the bundle.
            if (TextUtils.equals(verifyType, Constants.stepOne)) {
                if (TextUtils.equals(isNewGraduateContent, Constants.checkedFlag)) {
                    bundle.putBoolean("isNewGraduate", true);
                } else {
                    bundle.putBoolean("isNewGraduate", false);
                }
            } else if (TextUtils.equals(verifyType, Constants.stepTwo)) {
                bundle.putBoolean("isNewGraduate", false);
            } else if (TextUtils.equals(verifyType, Constants.stepThree)) {
                if (hasJobOrColleagueType) {
                    if (TextUtils.equals(isNewGraduateContent, Constants.checkedFlag)) {
                        bundle.putBoolean("isNewGraduate", true);
                    } else {
                        bundle.putBoolean("isNewGraduate", false);
                    }
                } else {
                    bundle.putBoolean("isNewGraduate", false);
                }
            }
            Intent intent = new Intent();
            intent.setClass(myActivity, ConfirmPaymentNewActivity.class);
            intent.putExtras(bundle);
            myActivity.startActivityForResult(intent, 1005);
        }
    }

    @Override
    public void showContent() {
        this.verifyAccurateView.showVerifyList();
    }

    @Override
    public void showErrorMessage(String strInfo) {
        // Calls the view's showLoading before the toast, in the same order as showError.
        this.verifyAccurateView.showLoading();
        this.verifyAccurateView.showToast(strInfo);
    }

    @Override
    public void showError(int errorCode, String strInfo) {
        this.verifyAccurateView.showLoading();
        // Code 0 shows strInfo as given, even when empty. For any other code, strInfo is used when
        // present; otherwise ErrorCodeUtils.httpErrorCode gets the code as text, e.g. 404 becomes
        // "404".
        if (errorCode == 0) {
            this.verifyAccurateView.showToast(strInfo);
        } else {
            if (TextUtils.isEmpty(strInfo)) {
                this.verifyAccurateView.showToast(ErrorCodeUtils.httpErrorCode(errorCode + ""));
            } else {
                this.verifyAccurateView.showToast(strInfo);
            }
        }
    }

    @Override
    public void showLoadError() {
        // Shows the generic failure toast first, then switches the view to its failure state.
        this.verifyAccurateView.showToast(context5.getResources().getString(R.string.string_http_failure));
        this.verifyAccurateView.showFailure();
    }

    @Override
    public void showNoNetwork() {
        this.verifyAccurateView.showNoNetwork();
    }

    @Override
    public void onClickStateDialogSure() {

    }

}
