/*
 * Connects VerifyAllActivity, through VerifyAllView, with VerifyAllModel, and inherits payment
 * helpers from VerifyPaymentHelper. It owns the model and acts as its listener, turning load
 * outcomes into list, status-layout and toast calls. It also keeps a running totalAmount, adjusted
 * by the activity as items are checked, and provides helpers that parse item prices, join item
 * types into one string and draw a coloured price label.
 */
package com.zalvilix.app.ui.activity.verifyall;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.util.DensityUtils;
import com.zalvilix.app.entity.VerifyAllAmountBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.ui.activity.verify.VerifyPaymentHelper;

import java.util.ArrayList;
import java.util.List;

public class VerifyAllPresenter extends VerifyPaymentHelper implements VerifyAllModel.ModelListener {
    private VerifyAllView view;
    private VerifyAllModel model;
    private Context context;
    //累加的最小验证价格
    private double totalAmount = 0;
    //添加一个基本信息价格
    private double basicAmount = 0;

    public VerifyAllPresenter(Context context, VerifyAllView view) {
        super(context);
        this.context = context;
        this.view = view;
        model = new VerifyAllModel(context);
        model.setListener(this);
    }

    public List<VerifyAllAmountBean.VerifyAllAmountItem> getItems() {
        return model.getItems();
    }

    public String getOverallAmount() {
        return model.getOverallAmount();
    }

    public String getBasicAmount() {
        return model.getBasicAmount();
    }

    public void loadOverallConfig() {
        model.loadOverallConfig();
    }

    public void loadBasicConfig() {
        model.loadBasicConfig();
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Name is checked before type; an empty type toasts the generic data-error text.
     */
    public boolean validate(String verifyName, String verifyType) {
        if (TextUtils.isEmpty(verifyName)) {
            view.showToast(context.getResources().getString(R.string.string_education_verify_name_null));
            return false;
        }
        if (TextUtils.isEmpty(verifyType)) {
            view.showToast(context.getResources().getString(R.string.string_data_error));
            return false;
        }
        return true;
    }

    /**
     * Uses List.toString, so items typed A, untyped, and B give [A, B]. A non-empty list with no
     * typed items gives [], and a null or empty list gives an empty string.
     */
    public String getVerifyTypesJson() {
        String result = "";
        List<String> verifyTypes = new ArrayList<>();
        if (getItems() != null && getItems().size() > 0) {
            for (int i = 0; i < getItems().size(); i++) {
                if (getItems().get(i) != null && !TextUtils.isEmpty(getItems().get(i).getVerifyType())) {
                    verifyTypes.add(getItems().get(i).getVerifyType());
                }
            }
            result = verifyTypes + "";
        }
        return result;
    }

    /**
     * An amount of 19.9 parses to 19.9, while an empty or non-numeric amount such as abc yields 0
     * without an error.
     */
    public double parseAmount(VerifyAllAmountBean.VerifyAllAmountItem item) {
        double priceAmount = 0;
        if (item != null && !TextUtils.isEmpty(item.getVerifyAmount())) {
            try {
                priceAmount = new Double(item.getVerifyAmount());
            } catch (NumberFormatException n) {
            }
        }
        return priceAmount;
    }

    public void showAmount(TextView moneyText, double totalAmount) {
        String money = context.getResources().getString(R.string.string_pay_money);
        // The text is label, currency sign, then the formatted total. The colour span runs from
        // the label's length to the end, so with a 4-character label it covers index 4 onward: the
        // sign and the number.
        SpannableString spannableString = new SpannableString(money + "\uFFE5" + DensityUtils.format(totalAmount));
        //设置字体颜色
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ff1452))
                , money.length(), spannableString.length()
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        moneyText.setText(spannableString);
    }

    @Override
    public void onOverallLoaded() {
        // Every successful load, overall or basic, ends here.
        view.showVerifyList();
    }

    @Override
    public void onErrorMessage(String errorMessage) {
        view.showLoading();
        view.showToast(errorMessage);
    }

    @Override
    public void onErrorCode(int errorCode, String errorMessage) {
        // Code 0 shows the message as given. Other codes with an empty message are looked up as
        // text through ErrorCodeUtils.
        view.showLoading();
        if (errorCode == 0) {
            view.showToast(errorMessage);
        } else {
            if (TextUtils.isEmpty(errorMessage)) {
                view.showToast(ErrorCodeUtils.httpErrorCode(errorCode + ""));
            } else {
                view.showToast(errorMessage);
            }
        }
    }

    @Override
    public void onNoNetwork() {
        view.showNoNetwork();
    }

    @Override
    public void onHttpFailure() {
        // Shows the failure layout first, then the generic toast.
        view.showFailure();
        view.showToast(context.getResources().getString(R.string.string_http_failure));
    }
}
