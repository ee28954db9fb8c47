/*
 * Connects VerifyAccurateActivity, through VerifyAccurateView, with VerifyAccurateModel, and
 * inherits payment helpers from VerifyPaymentHelper. The constructor builds its own model and
 * registers itself as that model's listener. Load results therefore arrive here and become view
 * calls: success shows the list, while errors switch the status view and toast a message. It also
 * validates the confirm form and maps a verify type to a display title and a category icon.
 */
package com.zalvilix.app.ui.activity.verifyaccurate;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zalvilix.app.R;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.entity.VerifyAllAmountBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.ui.activity.verify.VerifyPaymentHelper;

import java.util.List;

public class VerifyAccuratePresenter extends VerifyPaymentHelper implements VerifyAccurateModel.ModelListener {
    private VerifyAccurateView view;
    private VerifyAccurateModel model;
    private Context context;

    /**
     * Each presenter owns its model and is that model's only listener, so it must exist before
     * loadConfig is called.
     */
    public VerifyAccuratePresenter(Context context, VerifyAccurateView view) {
        super(context);
        this.context = context;
        this.view = view;
        model = new VerifyAccurateModel(context);
        model.setListener(this);
    }

    public List<VerifyAllAmountBean.VerifyAllAmountItem> getItems() {
        return model.getItems();
    }

    public void loadConfig() {
        model.loadConfig();
    }

    /**
     * Checks run in the order name, type, code and stop at the first empty one, so only one toast
     * appears. For example, a name with no chosen type toasts string_accurate_verify_type and
     * returns false even if the code is also empty.
     */
    public boolean validate(String verifyName, String verifyCode, String verifyType) {
        if (TextUtils.isEmpty(verifyName)) {
            view.showToast(context.getResources().getString(R.string.string_education_verify_name_null));
            return false;
        }
        if (TextUtils.isEmpty(verifyType)) {
            view.showToast(context.getResources().getString(R.string.string_accurate_verify_type));
            return false;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            view.showToast(context.getResources().getString(R.string.string_data_error));
            return false;
        }
        return true;
    }

    /**
     * Falls back to the generic accurate title for null or unmatched types, and returns an empty
     * string when there is no context.
     */
    public String getTitle(String verifyType) {
        if (context == null) {
            return "";
        }
        String title = context.getResources().getString(R.string.string_verify_accurate_title);
        if (TextUtils.equals(verifyType, Constants.eventCode1001)) {
            //学历验证
            title = context.getResources().getString(R.string.string_verify_education_title);
        } else if (TextUtils.equals(verifyType, Constants.eventCode1002)) {
            //工作验证
            title = context.getResources().getString(R.string.string_verify_job_title);

        } else if (TextUtils.equals(verifyType, Constants.eventCode1003)) {
            //同事验证
            title = context.getResources().getString(R.string.string_verify_workmate_title);
        } else if (TextUtils.equals(verifyType, Constants.eventCode1004)) {
            //技能验证
            title = context.getResources().getString(R.string.string_verify_skill_title);
        } else if (TextUtils.equals(verifyType, Constants.eventCode1005)) {
            // 声誉验证
            title = context.getResources().getString(R.string.string_verify_reputation_title);
        } else if (TextUtils.equals(verifyType, Constants.eventCode1006)) {
            // 职业背景验证
            title = context.getResources().getString(R.string.string_verify_line_bg_title);
        }
        return title;
    }

    @Override
    public void setCategoryIcon(ImageView categoryImage, String verifyType) {
        if (TextUtils.equals(verifyType, Constants.eventCode1001)) {
            //学历验证
            categoryImage.setImageResource(R.drawable.icon_order_education);
        } else if (TextUtils.equals(verifyType, Constants.eventCode1002)) {
            //工作验证
            categoryImage.setImageResource(R.drawable.icon_order_job);
        } else if (TextUtils.equals(verifyType, Constants.eventCode1003)) {
            //同事验证
            categoryImage.setImageResource(R.drawable.icon_order_workmate);
        } else if (TextUtils.equals(verifyType, Constants.eventCode1004)) {
            //技能验证
            categoryImage.setImageResource(R.drawable.icon_order_skill);
        } else if (TextUtils.equals(verifyType, Constants.eventCode1005)) {
            // 声誉验证
            categoryImage.setImageResource(R.drawable.icon_order_raputation);
        } else if (TextUtils.equals(verifyType, Constants.eventCode1006)) {
            // 职业背景验证
            categoryImage.setImageResource(R.drawable.icon_order_line_bg);
        }
    }

    @Override
    public void onSuccess() {
        view.showVerifyList();
    }

    @Override
    public void onErrorMessage(String errorMessage) {
        // Puts up the error layout before the toast; an empty message produces no toast because
        // the activity skips empty text.
        view.showLoading();
        view.showToast(errorMessage);
    }

    @Override
    public void onErrorCode(int errorCode, String errorMessage) {
        // Code 0 means the caller already supplied readable text. Otherwise an empty message is
        // replaced by ErrorCodeUtils.httpErrorCode of the code as a string, for example 404 is
        // looked up as the string 404.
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
        // Toasts the generic failure text first, then shows the failure layout.
        view.showToast(context.getResources().getString(R.string.string_http_failure));
        view.showFailure();
    }
}
