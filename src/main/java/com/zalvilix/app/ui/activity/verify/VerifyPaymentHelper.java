/*
 * Supports the verify payment screens. It keeps a list of BaseVerifyBean items and the last parsed
 * price, and writes highlighted price text into a TextView. It opens the authorization, status and
 * payment-confirmation activities with their Bundle extras, and picks a category icon. The two
 * price methods store the parsed amount in price as a side effect, so getPrice reflects the last
 * call whose text parsed. Each open method does nothing while the activity is finishing, and the
 * result returns to that activity under request code 0 or 1005.
 */
package com.zalvilix.app.ui.activity.verify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.DensityUtils;
import com.zalvilix.app.entity.BaseVerifyBean;
import com.zalvilix.app.entity.VerifyTimesInfoBean;
import com.zalvilix.app.ui.activity.myauthorization.MyAuthorizationActivity;
import com.zalvilix.app.ui.activity.myauthorization.MyAuthorizationVerifyStatusActivity;
import com.zalvilix.app.ui.activity.pay.payment.ConfirmPaymentNewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VerifyPaymentHelper   {
    private Context context;


    public List<BaseVerifyBean> verifyList;//调查数据项的结果集合


    public List<BaseVerifyBean> getVerifyList() {
        return verifyList;
    }

    public void setVerifyList(List<BaseVerifyBean> verifyList) {
        this.verifyList = verifyList;
    }

    /**
     * Last amount parsed by showPriceWithCount or showTotalPrice; text that does not parse leaves
     * it unchanged.
     */
    private double price = 0;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }


    public VerifyPaymentHelper(Context context) {
        this.context = context;
        verifyList = new ArrayList<BaseVerifyBean>();
    }


    /**
     * 显示价格信息
     * @param textMoney
     */
    public void showPriceWithCount(String textMoney, TextView textViewTitle, String title, int verifyCount) {
        // Nothing is written when the amount is empty or the count is zero or less, so the
        // TextView keeps its old text.
        if (!TextUtils.isEmpty(textMoney) && verifyCount>0) {
            if (TextUtils.isEmpty(title)) {
                title = context.getResources().getString(R.string.string_pay_money);
            }
            // The title stays plain; the span below colors everything after it with color_feaf3f.
            SpannableString text;
            try {
                // new Double parses text such as "12.5"; with title "Pay" and count 3 the line
                // becomes "Pay￥", the formatted price, then " X 3". If parsing throws, the raw
                // text is shown without the count and price keeps its previous value.
                price = new Double(textMoney);
                text = new SpannableString(title + "￥" + DensityUtils.formatPrice(price) + " X " + verifyCount);
            } catch (NumberFormatException ex) {
                text = new SpannableString(title + "￥" + textMoney);
            }

            //高亮显示关键字
            text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_feaf3f)), title.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textViewTitle.setText(text);
        }
    }


    /**
     * 显示价格信息
     * @param textMoney
     */
    public void showTotalPrice(String textMoney, TextView textViewTitle, String title) {
        // Unlike showPriceWithCount, there is no count check; only an empty amount skips the
        // update.
        if (!TextUtils.isEmpty(textMoney)) {
            if (TextUtils.isEmpty(title)) {
                title = context.getResources().getString(R.string.string_pay_money);
            }
            SpannableString text;
            try {
                // A parsed amount is shown with the total label and formatted price; otherwise the
                // raw text goes into a fixed literal label. The span below colors everything after
                // the title white.
                price = new Double(textMoney);
                text = new SpannableString(title + "(" + context.getResources().getString(R.string.string_custom_verify_payment_total) + DensityUtils.formatPrice(price) + "元)");
            } catch (NumberFormatException ex) {
                text = new SpannableString(title + "(合计：" + textMoney + "元)");
            }

            //高亮显示关键字
            text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), title.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textViewTitle.setText(text);
        }
    }


    public void openAuthorization(Activity activity) {
        if (!activity.isFinishing()) {
            Bundle bundle = new Bundle();
            // The authorization screen receives Constants.verifyKey under "authorType"; this
            // method and openVerifyStatus both use request code 0.
            bundle.putString("authorType", Constants.verifyKey);
            Intent intent = new Intent();
            intent.setClass(activity, MyAuthorizationActivity.class);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, 0);
        }
    }

    public void openVerifyStatus(Activity activity, String verifyCode, VerifyTimesInfoBean bean) {
        if (!activity.isFinishing()) {
            Bundle bundle = new Bundle();
            bundle.putString("verifyCode", verifyCode);
            // The limits bean travels as a Serializable under "verifyLimitBean", next to the code.
            bundle.putSerializable("verifyLimitBean", bean);
            Intent intent = new Intent();
            intent.setClass(activity, MyAuthorizationVerifyStatusActivity.class);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, 0);
        }
    }

    /**
     * verifyDatas is sent unchanged under "VerifyDatas" and is also cast to a List of
     * BaseVerifyBean for the loop, so it must be such a list or a ClassCastException follows.
     */
    public void openConfirmPayment(Activity activity, String verifyName, double money, double unitPrice, String type, Serializable verifyDatas, String verifyCode) {
        if (!activity.isFinishing()) {
            Bundle bundle = new Bundle();
            bundle.putString("verifyName", verifyName);
            bundle.putDouble("money", money);
            bundle.putDouble("unitPrice", unitPrice);
            bundle.putString("type", type);
            bundle.putSerializable("VerifyDatas", verifyDatas);
            // The payment screen reads one bean under "baseVerifyBean": the items' codes, joined as
            // the list text "[a, b]", and their names as titles.
            BaseVerifyBean baseVerifyBean = new BaseVerifyBean();
            // Fresh lists are set first because the loop adds to whatever the getters return.
            baseVerifyBean.setBaseVerifyCodeList(new ArrayList<String>());
            baseVerifyBean.setBaseVerifyTitleList(new ArrayList<String>());
            for (BaseVerifyBean item : (List<BaseVerifyBean>) verifyDatas) {
                baseVerifyBean.getBaseVerifyCodeList().add(item.getBaseVerifyCode());
                baseVerifyBean.getBaseVerifyTitleList().add(item.getBaseVerifyName());
            }
            baseVerifyBean.setBaseVerifyCode(baseVerifyBean.getBaseVerifyCodeList() + "");
            bundle.putSerializable("baseVerifyBean", baseVerifyBean);
            bundle.putString("verifyCode", verifyCode);
            Intent intent = new Intent();
            intent.setClass(activity, ConfirmPaymentNewActivity.class);
            intent.putExtras(bundle);
            // Both payment methods start the confirmation screen with request code 1005.
            activity.startActivityForResult(intent, 1005);
        }
    }


    /**
     * Same extras as openConfirmPayment, except that the caller supplies the combined bean and no
     * "VerifyDatas" list is sent.
     */
    public void openConfirmPaymentWithBean(Activity activity, String verifyName, double money, double unitPrice, String type, BaseVerifyBean baseVerifyBean, String verifyCode) {
        if (!activity.isFinishing()) {
            Bundle bundle = new Bundle();
            bundle.putString("verifyName", verifyName);
            bundle.putDouble("money", money);
            bundle.putDouble("unitPrice", unitPrice);
            bundle.putString("type", type);
            bundle.putSerializable("baseVerifyBean", baseVerifyBean);
            bundle.putString("verifyCode", verifyCode);
            Intent intent = new Intent();
            intent.setClass(activity, ConfirmPaymentNewActivity.class);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, 1005);
        }
    }

    public void setCategoryIcon(ImageView imageView, String categoryCode) {
        // Any code not listed here leaves the ImageView's current image unchanged.
        if (TextUtils.equals(categoryCode, Constants.eventCode1001)) {
            imageView.setImageResource(R.drawable.icon_custom_education);
        } else if (TextUtils.equals(categoryCode, Constants.eventCode1002)) {
            imageView.setImageResource(R.drawable.icon_custom_job);
        } else if (TextUtils.equals(categoryCode, Constants.eventCode1003)) {
            imageView.setImageResource(R.drawable.icon_custom_colleague);
        } else if (TextUtils.equals(categoryCode, Constants.eventCode1004)) {
            imageView.setImageResource(R.drawable.icon_custom_skill);
        } else if (TextUtils.equals(categoryCode, Constants.eventCode1005)) {
            imageView.setImageResource(R.drawable.icon_custom_bad);
        } else if (TextUtils.equals(categoryCode, Constants.eventCode1007)) {
            imageView.setImageResource(R.drawable.icon_custom_person_id);
        }
    }

}
