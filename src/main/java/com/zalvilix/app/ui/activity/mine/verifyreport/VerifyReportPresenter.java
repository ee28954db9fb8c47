/*
 * Drives the verification report list screen: it builds the fixed filter menus for report type and
 * status, styles the sort headers, binds each report row's icon and title, and passes list queries
 * to a VerifyReportModel. The constructor gives the model this presenter as its view, so query
 * results and errors come back through the ReportView callbacks at the end, which forward them to
 * the MineActionListener screen. One drop-down popup serves both filter menus; it is created up
 * front and gets its listener through setPopupListener. Email checking uses the emailSelector kept
 * by the parent class.
 */
package com.zalvilix.app.ui.activity.mine.verifyreport;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.TopPopWindowItemBean;
import com.zalvilix.app.entity.VerifyReportItemBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.ui.activity.mine.MineActionListener;
import com.zalvilix.app.ui.activity.mine.ReportPresenter;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.ValidateUtils;
import com.zalvilix.app.views.dialog.EmailDialog;
import com.zalvilix.app.views.popup.DropDownPopup;
import com.zalvilix.app.views.popup.EmailPopup;

import java.util.ArrayList;
import java.util.List;

public class VerifyReportPresenter extends com.zalvilix.app.ui.activity.mine.VerifyReportPresenter
        implements ReportPresenter.ReportView {
    /**
     * Filter menu entries, filled with four items each by getReportTypes and getStatusItems on
     * first use and then reused.
     */
    List<TopPopWindowItemBean> reportTypes, statusItems;
    private final Activity activity;
    private DropDownPopup.DropDownListener popupListener;
    private DropDownPopup popup;
    private Context appContext;
    private VerifyReportModel reportModel;
    private MineActionListener mineListener;

    public VerifyReportPresenter(Activity activity, Context context,
                                 MineActionListener view, EmailPopup.EmailPopupListener popupListener,
                                 EmailDialog.EmailDialogListener listener, String verifyType) {
        super(context, view, listener, popupListener, verifyType);
        this.appContext = context;
        this.activity = activity;
        this.mineListener = view;
        // The model reports back through this presenter, so it has to be given the view before any
        // query method runs.
        reportModel = new VerifyReportModel(context);
        reportModel.setView(this);
        this.popupListener = this.popupListener;
        reportTypes = new ArrayList<>();
        statusItems = new ArrayList<>();
        popup = new DropDownPopup(activity, this.popupListener);
    }

    /**
     * Stores the drop-down listener in the field and also sets it on the existing popup. The field
     * is used if showPopup has to rebuild the popup.
     */
    public void setPopupListener(DropDownPopup.DropDownListener popupListener) {
        this.popupListener = popupListener;
        popup.setListener(popupListener);
    }

    /**
     * Reads the list straight from the model rather than keeping a copy here.
     */
    public List<VerifyReportItemBean> getReportItems() {
        return reportModel.getVerifyReportItems();
    }

    /**
     * 获取报告类型
     */
    public List<TopPopWindowItemBean> getReportTypes() {
        // Builds the four entries only while the list is empty, so repeated calls return the same
        // list object instead of adding duplicates. Index 0 is the all-reports entry.
        if (reportTypes == null || reportTypes.size() <= 0) {
            TopPopWindowItemBean tip1 = new TopPopWindowItemBean("全部报告", Constants.zeroCode);
            TopPopWindowItemBean tip2 = new TopPopWindowItemBean("全面职信报告", Constants.oneCode);
            TopPopWindowItemBean tip3 = new TopPopWindowItemBean("基本职信报告", Constants.twoCode);
            TopPopWindowItemBean tip4 = new TopPopWindowItemBean("单项职信报告", Constants.threeCode);
            reportTypes.add(0, tip1);
            reportTypes.add(1, tip2);
            reportTypes.add(2, tip3);
            reportTypes.add(3, tip4);
        }
        return reportTypes;
    }

    /**
     * 获取状态类型
     */
    public List<TopPopWindowItemBean> getStatusItems() {
        // Same fill-once pattern as getReportTypes: four entries, from the all-statuses item to
        // the no-result item, built once and then returned as they are.
        if (statusItems == null || statusItems.size() <= 0) {
            TopPopWindowItemBean tip1 = new TopPopWindowItemBean("全部状态", Constants.bgZero);
            TopPopWindowItemBean tip2 = new TopPopWindowItemBean("一致", Constants.bgOne);
            TopPopWindowItemBean tip3 = new TopPopWindowItemBean("不一致", Constants.bgTwo);
            TopPopWindowItemBean tip4 = new TopPopWindowItemBean("无结果", Constants.bgThree);
            statusItems.add(0, tip1);
            statusItems.add(1, tip2);
            statusItems.add(2, tip3);
            statusItems.add(3, tip4);
        }
        return statusItems;
    }

    /**
     * 加载职信报告列表
     */
    public void queryReports(String offset, String pageSize, String verifyType,
                             String verifyCol, boolean isRefresh) {
        // Returns nothing; the model reports the outcome through the view it was given in the
        // constructor.
        reportModel.loadResumeVerifyReport(offset, pageSize, verifyType, verifyCol, isRefresh);
    }

    /**
     * 加载职信报告列表 根据状态
     */
    public void queryReportsByStatus(String verifyType, String status,
                                     String verifyCol, boolean isRefresh) {
        // Status-filtered query without offset or page size, handed to the model's searchReports.
        reportModel.searchReports(verifyType, status, verifyCol, isRefresh);
    }

    /**
     * 设置排序箭头向下
     */
    public void setSortArrowsDown(TextView tvDate, TextView tvStatus) {
        // Both headers share one drawable instance. Its bounds are set from the minimum size
        // because setCompoundDrawables, unlike setCompoundDrawablesWithIntrinsicBounds, draws
        // nothing for a drawable without bounds.
        Drawable drawable = appContext.getResources().getDrawable(R.drawable.icon_verify_report_square_down);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvDate.setCompoundDrawables(null, null, drawable, null);
        tvStatus.setCompoundDrawables(null, null, drawable, null);
        tvDate.setTextColor(appContext.getResources().getColor(R.color.color_333333));
        tvStatus.setTextColor(appContext.getResources().getColor(R.color.color_333333));
    }

    /**
     * 设置箭头状态
     */
    public void setSortArrows(TextView tvDate, TextView tvStatus, boolean isDate) {
        Drawable drawable1, drawable2;
        // With isDate true, the date header gets the up arrow and color_333333 text, and the
        // status header gets the normal down arrow and color_999999 text. With false, the two
        // headers swap.
        if (isDate) {
            drawable1 = appContext.getResources().getDrawable(R.drawable.icon_verify_report_square_up);
            drawable2 = appContext.getResources().getDrawable(R.drawable.icon_verify_report_square_down_normal);
            tvDate.setTextColor(appContext.getResources().getColor(R.color.color_333333));
            tvStatus.setTextColor(appContext.getResources().getColor(R.color.color_999999));
        } else {
            drawable2 = appContext.getResources().getDrawable(R.drawable.icon_verify_report_square_up);
            drawable1 = appContext.getResources().getDrawable(R.drawable.icon_verify_report_square_down_normal);
            tvDate.setTextColor(appContext.getResources().getColor(R.color.color_999999));
            tvStatus.setTextColor(appContext.getResources().getColor(R.color.color_333333));
        }

        // Bounds must be set before setCompoundDrawables, as in setSortArrowsDown.
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        tvDate.setCompoundDrawables(null, null, drawable1, null);
        tvStatus.setCompoundDrawables(null, null, drawable2, null);
    }

    /**
     * 是否到底
     */
    @Override
    public boolean isAtBottom(RecyclerView rl_list_scroller) {
        // True when the visible extent plus the scroll offset reaches the total range. For
        // example, range 2000, extent 800 and offset 1200 give 2000 >= 2000. A null list is never
        // at the bottom.
        return rl_list_scroller != null
                && rl_list_scroller.computeVerticalScrollExtent()
                + rl_list_scroller.computeVerticalScrollOffset()
                >= rl_list_scroller.computeVerticalScrollRange();
    }

    /**
     * 显示报告类型和状态
     */
    public void showPopup(View view, int index, List<TopPopWindowItemBean> items) {
        // A null or empty item list shows nothing. Otherwise index is handed to the popup along
        // with the items.
        if (items != null && items.size() > 0) {
            if (popup == null) {
                popup = new DropDownPopup(activity, popupListener);
            }
            popup.showBelow(view, index, items);
        }
    }

    /**
     * 校验邮箱的合法性
     */
    @Override
    public boolean isEmailValid() {
        boolean isValid = false;
        // With no emailSelector from the parent class, the result is false and no toast appears.
        // Otherwise an empty or malformed address shows the addressee toast and returns false.
        if (emailSelector != null) {
            if (!TextUtils.isEmpty(emailSelector.getEmail())
                    && ValidateUtils.isValidEmail(emailSelector.getEmail())) {
                isValid = true;
            } else {
                mineListener.showToast(appContext.getResources().getString(R.string.string_email_addressee_null));
            }
        }
        return isValid;
    }

    /**
     * 绑定数据
     */
    public void bindReportItem(ImageView imgReportType, TextView tvReportType,
                               ImageView imgReportStatus, VerifyReportItemBean bean) {
        if (bean != null) {
            // packageCode picks the report family, and only the single-item family also checks
            // verifyType to choose one of six icons and titles. A code that matches no branch
            // leaves the icon as it was and sets an empty title.
            String typeName = "";
            if (TextUtils.equals(bean.getPackageCode(), Constants.zeroLabel)) {//单项
                if (TextUtils.equals((CharSequence) bean.getVerifyType(), Constants.eventCode1001)) {
                    imgReportType.setImageResource(R.drawable.icon_verify_report_education);
                    typeName = appContext.getResources().getString(R.string.string_verify_education_title);
                } else if (TextUtils.equals((CharSequence) bean.getVerifyType(), Constants.eventCode1002)) {
                    imgReportType.setImageResource(R.drawable.icon_verify_report_job);
                    typeName = appContext.getResources().getString(R.string.string_verify_job_title);
                } else if (TextUtils.equals((CharSequence) bean.getVerifyType(), Constants.eventCode1006)) {
                    imgReportType.setImageResource(R.drawable.icon_verify_report_line_bg);
                    typeName = appContext.getResources().getString(R.string.string_verify_line_bg_title);
                } else if (TextUtils.equals((CharSequence) bean.getVerifyType(), Constants.eventCode1005)) {
                    imgReportType.setImageResource(R.drawable.icon_verify_report_reputation);
                    typeName = appContext.getResources().getString(R.string.string_verify_reputation_title);
                } else if (TextUtils.equals((CharSequence) bean.getVerifyType(), Constants.eventCode1004)) {
                    imgReportType.setImageResource(R.drawable.icon_verify_report_skill);
                    typeName = appContext.getResources().getString(R.string.string_verify_skill_title);
                } else if (TextUtils.equals((CharSequence) bean.getVerifyType(), Constants.eventCode1003)) {
                    imgReportType.setImageResource(R.drawable.icon_verify_report_colleague);
                    typeName = appContext.getResources().getString(R.string.string_verify_workmate_title);
                }
            } else if (TextUtils.equals(bean.getPackageCode(), Constants.oneMark)) {//全面

                imgReportType.setImageResource(R.drawable.icon_verify_report_over_all);
                typeName = appContext.getResources().getString(R.string.string_verify_all_title);
            } else if (TextUtils.equals(bean.getPackageCode(), Constants.twoMark)) {//基本

                imgReportType.setImageResource(R.drawable.icon_verify_report_basic);
                typeName = appContext.getResources().getString(R.string.string_verify_base_title);
            } else if (TextUtils.equals(bean.getPackageCode(), Constants.threeMark)) {//自定义
                imgReportType.setImageResource(R.drawable.icon_order_custom);
                typeName = appContext.getResources().getString(R.string.string_verify_custom_title);
            }
            tvReportType.setText(typeName);

            // Three status codes map to icons; any other status leaves the previous status image
            // in place.
            if (TextUtils.equals(bean.getVerifyStatus(), Constants.zeroText)) {
                imgReportStatus.setImageResource(R.drawable.icon_verify_report_not_result);
            } else if (TextUtils.equals(bean.getVerifyStatus(), Constants.oneText)) {
                imgReportStatus.setImageResource(R.drawable.icon_verify_report_same);
            } else if (TextUtils.equals(bean.getVerifyStatus(), Constants.twoText)) {
                imgReportStatus.setImageResource(R.drawable.icon_verify_report_differ);
            }
        }
    }

    /**
     * Called by the model and passed on unchanged to the screen listener, like the other
     * ReportView callbacks below.
     */
    @Override
    public void onHtmlLoaded() {
        mineListener.onHtmlLoaded();
    }

    @Override
    public void onVerifyListEmpty() {
        mineListener.onVerifyListEmpty();
    }

    @Override
    public void showMessage(String message) {
        mineListener.showToast(message);
    }

    @Override
    public void showRequestError(int errCode, String errMessage) {
        // Code 0 shows errMessage as given. Any other code shows errMessage when it is present,
        // and otherwise the text ErrorCodeUtils maps from the code as a string; for example, 500
        // is looked up as "500".
        if (errCode == 0) {
            mineListener.showToast(errMessage);
        } else {
            if (TextUtils.isEmpty(errMessage)) {
                mineListener.showToast(ErrorCodeUtils.httpErrorCode(errCode + ""));
            } else {
                mineListener.showToast(errMessage);
            }
        }
    }

    @Override
    public void onNetworkUnavailable() {
        mineListener.onNetworkUnavailable();
    }

    @Override
    public void onRequestFailed() {
        // A failed request both shows the failure toast and switches the screen to its no-network
        // state.
        mineListener.showToast(appContext.getResources().getString(R.string.string_http_failure));
        mineListener.onNetworkUnavailable();
    }
}
