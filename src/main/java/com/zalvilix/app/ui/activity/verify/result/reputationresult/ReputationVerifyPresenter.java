/*
 * Sits between the result activity and ReputationVerifyModel. It forwards load requests to the
 * model, receives the model's callbacks, and turns each one into view calls, usually a toast
 * followed by hideLoading. It also binds one verification result string to an icon and a text
 * view, choosing the good or bad presentation. The model is created and wired to this presenter in
 * the constructor, so the callbacks are in place before any load starts.
 */
package com.zalvilix.app.ui.activity.verify.result.reputationresult;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.entity.ReputationVerifyItemBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;

public class ReputationVerifyPresenter implements ReputationVerifyModel.ReputationVerifyCallback {

    private Context context;

    private ReputationVerifyModel model;
    private ReputationVerifyResultView view;

    /**
     * Returns the model's stored item, which stays null until a successful load.
     */
    public ReputationVerifyItemBean getItem() {
        return model.getItem();
    }

    public ReputationVerifyPresenter(Context context, ReputationVerifyResultView view){
        this.context = context;
        this.view = view;

        model = new ReputationVerifyModel(context);
        model.setCallback(this);
    }

    public void loadMyResult(String certificateNumber){
        model.loadMyResult(certificateNumber);
    }

    public void loadVerifyResult(String orderCode){
        model.loadVerifyResult(orderCode);
    }

    /**
     * 绑定结果数据
     *
     * @param iconView 绑定的数据的view
     * @param textView 描述view
     * @param result 数据
     */
    public void bindResult(ImageView iconView, TextView textView, String result){
        // Empty results and results equal to Constants.replyTwoAlt hide both views; any other
        // value shows them.
        if (!TextUtils.isEmpty(result) && !TextUtils.equals(result, Constants.replyTwoAlt)){
            iconView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            // Only a result equal to Constants.phaseZero counts as good; every other non-empty
            // value takes the bad branch.
            if (isGoodResult(result)){
                iconView.setImageResource(R.drawable.icon_reputation_good);
                textView.setText(context.getResources().getString(R.string.string_reputation_result_good));
            } else {
                iconView.setImageResource(R.drawable.icon_reputation_bad);
                showBadResultText(textView);
            }
        } else {
            iconView.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示不良结果的描述，并高亮其中第6到8个字符
     *
     * @param textView view
     */
    private void showBadResultText(TextView textView){
        // The resource is formatted with "1" before the span is applied, so the fixed span range
        // must fit inside the formatted text or setSpan throws.
        String text = String.format(context.getResources().getString(R.string.string_reputation_result_bad), "1");
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_bf974d)), 6, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    private boolean isGoodResult(String result){
        if (!TextUtils.isEmpty(result)){
            return TextUtils.equals(result, Constants.phaseZero);
        }
        // Empty input counts as good, but bindResult filters empty values out before calling this.
        return true;
    }

    @Override
    public void onLoaded() {
        view.showResult();
    }

    @Override
    public void onNoNetwork() {
        // No toast on this path; only the loading state is cleared.
        view.hideLoading();
    }

    @Override
    public void onMessage(String toast) {
        view.showToast(toast);
        view.hideLoading();
    }

    @Override
    public void onFailure(int code, String msg) {
        // Code 0 comes from the model's exception path and already carries its text. Any other
        // code with an empty message is turned into text, for example 404 becomes
        // ErrorCodeUtils.httpErrorCode("404").
        if (code == 0){
            view.showToast(msg);
        } else {
            if (TextUtils.isEmpty(msg)){
                view.showToast(ErrorCodeUtils.httpErrorCode(code + ""));
            } else {
                view.showToast(msg);
            }
        }
        view.hideLoading();
    }

    @Override
    public void onError() {
        view.showToast(context.getResources().getString(R.string.string_http_failure));
        view.hideLoading();
    }
}
