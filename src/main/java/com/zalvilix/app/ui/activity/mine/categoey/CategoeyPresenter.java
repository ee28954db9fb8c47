/*
 * Owns a CategoeyModel and registers itself as its callback. Each model outcome is mapped onto a
 * CategoeyView state, plus a toast where there is a message. It also formats the selected-count
 * label.
 */
package com.zalvilix.app.ui.activity.mine.categoey;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.CategoryItemBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;

import java.util.List;

/**
 * 体系presenter
 */

public class CategoeyPresenter implements CategoeyModel.CategoeyModelCallback {
    private Context context;
    private CategoeyView view;
    private CategoeyModel model;

    public CategoeyPresenter(Context context, CategoeyView view) {
        this.context = context;
        this.view = view;
        model = new CategoeyModel(context, this);
    }

    /**
     * 获取体系
     */
    public List<CategoryItemBean> getCategoryItems() {
        return model.getItems();
    }

    /**
     * 更新已选个数
     */
    public void showCount(TextView textView, int count) {
        String suffix = context.getResources().getString(R.string.string_choose_categoey_number);
        // Only the number is coloured: the span runs from 0 to the length minus the suffix length.
        // For example, count 12 with a 3-character suffix gives 5 characters, with characters 0
        // and 1 coloured.
        SpannableString ss = new SpannableString(String.valueOf(count) + suffix);
        ss.setSpan(new ForegroundColorSpan(
                        context.getResources().getColor(R.color.color_00adb4)), 0,
                ss.length() - suffix.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
    }

    /**
     * 请求体系内容
     */
    public void requestCategories() {
        model.loadCategories();
    }


    @Override
    public void onCategoriesLoaded() {
        view.showContent();
    }

    @Override
    public void onNoNetwork() {
        // No network maps to view.showLoading, which MyCategoeyActivity renders as its no-network
        // state.
        view.showLoading();
    }

    @Override
    public void onRequestError() {
        // A request error shows the empty state and the generic HTTP-failure toast.
        view.showEmpty();
        view.showToast(context.getResources().getString(R.string.string_http_failure));
    }

    @Override
    public void onLoadMessage(String message) {
        view.showError();
        view.showToast(message);
    }

    @Override
    public void onLoadFailed(int errorCode, String message) {
        view.showError();
        // Same rule as elsewhere: code 0 uses the message. A non-zero code uses the message if
        // present, otherwise the ErrorCodeUtils text.
        if(errorCode == 0) {
            view.showToast(message);
        }else {
            if(TextUtils.isEmpty(message)) {
                view.showToast(ErrorCodeUtils.httpErrorCode(errorCode + ""));
            }else {
                view.showToast(message);
            }
        }
    }
}
