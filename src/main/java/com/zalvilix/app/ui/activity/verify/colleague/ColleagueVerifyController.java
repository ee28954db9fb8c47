/*
 * Holds the colleague form beans and sits between the activity and the network model. The activity
 * adds one bean for each visible form to items and copies view contents into them with the fill
 * methods; getFilledItems and validateAll then decide what is sent. Model results arrive through
 * the ModelCallback methods and are passed on to the activity's ColleagueVerifyView, and a
 * successful save becomes a call to submitVerify. It extends VerifyPaymentHelper, whose price and
 * payment methods the activity also calls through it.
 */
package com.zalvilix.app.ui.activity.verify.colleague;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.ColleagueItemBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.ui.activity.verify.VerifyPaymentHelper;
import com.zalvilix.app.views.ColleagueItemView;
import com.zalvilix.app.views.picker.MonthPickerDialog;

import java.util.ArrayList;
import java.util.List;

public class ColleagueVerifyController extends VerifyPaymentHelper implements ColleagueVerifyModel.ModelCallback {
    private Context context;
    private ColleagueVerifyView callback;
    private ColleagueVerifyModel model;
    /**
     * One bean for each form opened on screen, in form order, so index 0 is the first form.
     */
    private List<ColleagueItemBean> items;
    /**
     * Created on first use and reused afterwards.
     */
    private MonthPickerDialog dateDialog;

    public ColleagueVerifyController(Context context, ColleagueVerifyView callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        model = new ColleagueVerifyModel(context);
        model.setCallback(this);
        items = new ArrayList<>();
    }

    /**
     * Returns the codes from the last successful save, not the beans in items.
     */
    public List<ColleagueItemBean> getColleagueList() {
        return model.getColleagues();
    }

    public List<ColleagueItemBean> getItems() {
        return items;
    }

    public void saveVerify(String verifyCode, String jsonStr) {
        model.saveVerify(verifyCode, jsonStr);
    }

    public void loadConfig() {
        model.loadConfig();
    }

    public void showDatePicker(String pickerValue, MonthPickerDialog.MonthCallback monthCallback) {
        // The dialog is created once, so the callback passed on the first call receives every
        // later pick.
        if (dateDialog == null) {
            dateDialog = new MonthPickerDialog(context, monthCallback, false, false);
        }
        dateDialog.showWithValue(pickerValue);
    }

    // flag 0 sets the entry time, flag 1 the quit time
    public void setTime( ColleagueItemView colleagueItemView, String months, int flag) {
        if(flag == 0) {
            colleagueItemView.setColleaguelEntryTime(months, false);
        } else if(flag == 1) {
            colleagueItemView.setColleaguelQuitTime(months, false);
        }
    }

    /**
     * Needs at least one bean in items; all six fields are copied, overwriting earlier values.
     */
    public void fillFirstItem(ColleagueItemView itemView) {
        items.get(0).setColleagueName(itemView.getColleagueName());
        items.get(0).setColleagueMobile(itemView.getColleagueMobile());
        items.get(0).setCompanyName(itemView.getColleagueEnterprise());
        items.get(0).setVerifyJob(itemView.getColleagueJob());
        items.get(0).setJobStartTime(itemView.getColleagueEntryTime());
        items.get(0).setJobEndTime(itemView.getColleagueQuitTime());
    }

    /**
     * Needs at least two beans in items, or get(1) throws.
     */
    public void fillSecondItem(ColleagueItemView itemView) {
        items.get(1).setColleagueName(itemView.getColleagueName());
        items.get(1).setColleagueMobile(itemView.getColleagueMobile());
        items.get(1).setCompanyName(itemView.getColleagueEnterprise());
        items.get(1).setVerifyJob(itemView.getColleagueJob());
        items.get(1).setJobStartTime(itemView.getColleagueEntryTime());
        items.get(1).setJobEndTime(itemView.getColleagueQuitTime());
    }

    /**
     * Needs at least three beans in items, or get(2) throws.
     */
    public void fillThirdItem(ColleagueItemView itemView) {
        items.get(2).setColleagueName(itemView.getColleagueName());
        items.get(2).setColleagueMobile(itemView.getColleagueMobile());
        items.get(2).setCompanyName(itemView.getColleagueEnterprise());
        items.get(2).setVerifyJob(itemView.getColleagueJob());
        items.get(2).setJobStartTime(itemView.getColleagueEntryTime());
        items.get(2).setJobEndTime(itemView.getColleagueQuitTime());
    }

    /**
     * The checks run in order: at least one filled item, a non-empty subject name, then for each
     * item the name, mobile, company, job, entry month and quit month. It stops at the first gap
     * with a toast for that field, so two items where the second has only a name fail on that
     * item's mobile.
     */
    public boolean validateAll(String name) {
        List<ColleagueItemBean> colleagueItemBeans = getFilledItems();
        if(colleagueItemBeans != null && colleagueItemBeans.size() > 0) {
            if(!TextUtils.isEmpty(name)) {
                for (int i = 0; i < colleagueItemBeans.size(); i++) {
                    if(TextUtils.isEmpty(colleagueItemBeans.get(i).getColleagueName())) {
                        callback.showToast(context.getResources().getString(R.string.string_colleague_name_null));
                        return false;
                    } else if(TextUtils.isEmpty(colleagueItemBeans.get(i).getColleagueMobile())) {
                        callback.showToast(context.getResources().getString(R.string.string_colleague_mobile_null));
                        return false;
                    } else if(TextUtils.isEmpty(colleagueItemBeans.get(i).getCompanyName())) {
                        callback.showToast(context.getResources().getString(R.string.string_colleague_enterprise_null));
                        return false;
                    } else if(TextUtils.isEmpty(colleagueItemBeans.get(i).getVerifyJob())) {
                        callback.showToast(context.getResources().getString(R.string.string_colleague_job_null));
                        return false;
                    } else if(TextUtils.isEmpty(colleagueItemBeans.get(i).getJobStartTime())) {
                        callback.showToast(context.getResources().getString(R.string.string_colleague_entry_time_null));
                        return false;
                    } else if(TextUtils.isEmpty(colleagueItemBeans.get(i).getJobEndTime())) {
                        callback.showToast(context.getResources().getString(R.string.string_colleague_quit_time_null));
                        return false;
                    }
                }
                return true;
            } else {
                callback.showToast(context.getResources().getString(R.string.string_education_verify_name_null));
            }
        } else {
            // Reached only when items is empty, or when there are several items and every one is
            // fully blank.
            callback.showToast(context.getResources().getString(R.string.string_education_item_null));
        }
        return false;
    }

    // A single item is always kept; otherwise completely blank items are skipped.
    public List<ColleagueItemBean> getFilledItems() {
        boolean flag1, flag2, flag3, flag4, flag5, flag6;
        List<ColleagueItemBean> filledItem = new ArrayList<>();
        if(items.size() == 1) {
            filledItem.add(items.get(0));
        } else {
            for(int i = 0; i < items.size(); i ++) {
                flag1 = TextUtils.isEmpty(items.get(i).getColleagueName());
                flag2 = TextUtils.isEmpty(items.get(i).getColleagueMobile());
                flag3 = TextUtils.isEmpty(items.get(i).getCompanyName());
                flag4 = TextUtils.isEmpty(items.get(i).getVerifyJob());
                flag5 = TextUtils.isEmpty(items.get(i).getJobStartTime());
                flag6 = TextUtils.isEmpty(items.get(i).getJobEndTime());
                // An item is dropped only when all six fields are empty, so with three items where
                // the second is blank, the result is the first and the third.
                if(!(flag1 & flag2 & flag3 & flag4 & flag5 & flag6)) {
                    filledItem.add(items.get(i));
                }

            }
        }
        return filledItem;
    }

    /**
     * Checked before another form is added: all six fields of the newest bean must be set. An
     * empty list returns false without a toast.
     */
    public boolean isLastItemFilled() {
        if(items != null && items.size() > 0) {
            if(TextUtils.isEmpty(items.get(items.size() - 1).getColleagueName()) || TextUtils.isEmpty(items.get(items.size() - 1).getColleagueMobile()) ||
                    TextUtils.isEmpty(items.get(items.size() - 1).getCompanyName()) || TextUtils.isEmpty(items.get(items.size() - 1).getVerifyJob()) ||
                    TextUtils.isEmpty(items.get(items.size() - 1).getJobStartTime()) || TextUtils.isEmpty(items.get(items.size() - 1).getJobEndTime())) {
                callback.showToast(context.getResources().getString(R.string.string_education_item_null));
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onSaveSuccess() {
        callback.submitVerify();
    }

    @Override
    public void showAmount(String amount) {
        callback.showAmount(amount);
    }

    @Override
    public void showToast(String msg) {
        callback.showToast(msg);
    }

    @Override
    public void showError(int code, String msg) {
        // Code 0 means msg is already display text; for other codes an empty msg is replaced by
        // text mapped from the code.
        if(code == 0) {
            callback.showToast(msg);
        } else {
            if(TextUtils.isEmpty(msg)) {
                callback.showToast(ErrorCodeUtils.httpErrorCode("" + code));
            } else {
                callback.showToast(msg);
            }
        }
    }

    @Override
    public void onNetworkError() {
        // Every network error reported by the model shows the same failure text.
        callback.showToast(context.getResources().getString(R.string.string_http_failure));
    }
}
