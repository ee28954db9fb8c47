/*
 * Sits between a MineActionListener view and a ReportPresenter model. It registers itself as the
 * model's ReportView so model events reach the view, and forwards the view's actions to single
 * model calls. It also owns the screen's helpers: a filter popup, a lazily built search popup, an
 * email-picker dialog and one shared confirm dialog. Alongside these it keeps the selection state:
 * chosen emails, resume codes, order codes and a reportId marker written by the confirm-dialog
 * methods. Error callbacks choose between the server message and an ErrorCodeUtils lookup before
 * telling the view the request failed.
 */
package com.zalvilix.app.ui.activity.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.PersonReportListBean;
import com.zalvilix.app.entity.VerifyReportItemBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.ValidateUtils;
import com.zalvilix.app.views.dialog.CustomConfirmDialog;
import com.zalvilix.app.views.dialog.EmailDialog;
import com.zalvilix.app.views.popup.EmailPopup;
import com.zalvilix.app.views.popup.MoreMenuPopup;

import java.util.ArrayList;
import java.util.List;

public class VerifyReportPresenter implements ReportPresenter.ReportView {
    private Context context;
    private MoreMenuPopup.MoreMenuListener searchListener;
    private EmailPopup.EmailPopupListener filterListener;
    private MoreMenuPopup searchPopup;// 列表搜索弹窗
    private EmailPopup filterPopup; // 筛选弹窗
    protected EmailDialog emailSelector; // 添加邮件地址对话框
    private List<String> selectedEmails; // 接收邮件地址集合
    private EmailDialog.EmailDialogListener pickerListener;
    private List<String> resumeCodes; // 报告编码集合
    private List<String> orderCodes; // 整体报告编码集合
    private ReportPresenter model;  //model层
    private MineActionListener view;  // view层接口
    private CustomConfirmDialog confirmDialog; //自定义提示对话框
    /**
     * Written by setReportId and also by the three confirm-dialog methods, which store
     * Constants.optOne, optZero or optTwo before showing the dialog. Its value therefore records
     * which of those dialogs was shown last.
     */
    private String reportId; // 报告ID

    public VerifyReportPresenter(Context context, MineActionListener view,
                                 EmailDialog.EmailDialogListener pickerListener, EmailPopup.EmailPopupListener audit, String rightTitle) {
        super();
        this.context = context;
        this.view = view;
        this.pickerListener = pickerListener;
        // The audit listener is kept so that showFilterPopup can rebuild the filter popup with it
        // if the popup is ever null.
        this.filterListener = audit;
        model = new ReportPresenter(context);
        // Registering this object as the model's view routes the model's callbacks to the
        // ReportView overrides further down.
        model.setView(this);
        // 初始化筛选popup
        filterPopup = new EmailPopup(context, audit);
        filterPopup.setRightText(rightTitle);
        // 初始化emailSelector
        emailSelector = new EmailDialog(context, pickerListener, true);
        // The lists start empty, not null, so the getters and addCurrentEmail work before any
        // setter has run.
        selectedEmails = new ArrayList<>();
        orderCodes = new ArrayList<>();
        resumeCodes = new ArrayList<>();
    }

    /**
     * 添加左侧标题
     *
     */
    public void applyFilter(String leftTitle) {
        if (filterPopup != null) {
            filterPopup.setLeftText(leftTitle);
        }
    }

    /**
     * 初始化查询弹窗
     *
     * @param searchListener 查询按钮监听
     */
    public void initSearchPopup(MoreMenuPopup.MoreMenuListener searchListener) {
        this.searchListener = searchListener;
        // If this is never called, showSearchPopup builds the popup with a null searchListener.
        searchPopup = new MoreMenuPopup(context, searchListener);
    }

    public void loadData() {
        model.dismissLoading();
    }

    /**
     * 获取邮件选择器
     */
    public EmailDialog getEmailSelector() {
        return emailSelector;
    }

    /**
     * 获取报告标题
     */
    public String getReportTitle() {
        // These getters forward to model accessors without caching, so each call reflects whatever
        // the model holds at that moment.
        return model.getHtmlContent();
    }

    /**
     * 获取报告说明
     */
    public String getReportSubtitle() {
        return model.getPrintHtml();
    }

    /**
     * 获取报告申请数量
     */
    public int getReportCount() {
        return model.getStatus();
    }

    /**
     * 获取订单orderCode
     */
    public List<String> getOrderCodes() {
        return orderCodes;
    }

    /**
     * 获取简历编码resumeCode
     */
    public List<String> getResumeCodes() {
        return resumeCodes;
    }

    /**
     * 设置简历编码
     */
    public void setResumeCodes(List<VerifyReportItemBean> list) {
        // The list is replaced, not appended to, so a list returned earlier by getResumeCodes does
        // not change. Null or empty input gives an empty list. Otherwise there is one code per
        // item in input order, duplicates kept; for example, three items give three codes.
        resumeCodes = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                resumeCodes.add(list.get(i).getResumeCode());
            }
        }
    }

    /**
     * 设置订单编码
     */
    public void setOrderCodes(List<VerifyReportItemBean> list) {
        // Same replace-not-append rule as setResumeCodes, but it reads getOrderCode from each
        // item.
        orderCodes = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                orderCodes.add(list.get(i).getOrderCode());
            }
        }
    }

    /**
     * 获取报告ID
     */
    public String getReportId() {
        return reportId;
    }

    /**
     * 设置报告ID
     */
    public void setReportId(String orderType) {
        this.reportId = orderType;
    }

    public void refresh() {
        model.dismissDownloadDialog();
    }

    /**
     * 获取报告申请列表
     */
    public List<PersonReportListBean.PersonReportListItem> getReportList() {
        return model.getPersonReportItems();
    }

    /**
     * 请求报告列表数据
     */
    public void requestReports(String orderType) {
        model.loadPersonReportList(orderType);
    }

    /**
     * 发送报告短信/邮件
     */
    public void sendReport(String phone, String scheme, String email, int type) {
        model.sendReportEmail(phone, scheme, email, type);
    }

    /**
     * 发送整体报告短信/邮件
     */
    public void sendEmailReport(String phone, String scheme, int type) {
        model.sendOverAllReportEmail(phone, scheme, type);
    }

    /**
     * 发送简历短信/邮件
     */
    public void sendSmsReport(String phone, String scheme, int type) {
        model.sendResumeEmail(phone, scheme, type);
    }

    /**
     * From here on, each method passes its arguments unchanged to a single model call. The
     * presenter does no checking of its own.
     */
    public void verifyCode(String resumeCodes) {
        model.sendUpdateResumeSms(resumeCodes);
    }

    /**
     * 删除简历
     */
    public void deleteReport(String sms) {
        model.deleteResume(sms);
    }

    public void cancelReport(String resumeCodes, String type) {
        model.loadReportHtml(resumeCodes, type);
    }

    public void modifyEmail(String resumeCodes, String reportIds) {
        model.loadOverallReportHtml(resumeCodes, reportIds);
    }

    public void changeSms(String token, String orderIds) {
        model.loadReportPrintHtml(token, orderIds);
    }

    public void bindEmail(String email) {
        model.loadOverallReportPrintHtml(email);
    }

    public void sendSmsCode(String phone, String code) {
        model.downloadReportPdf(phone,code);
    }

    public void resendCode(String sms) {
        model.loadResumeHtml(sms);
    }

    public void changeEmail(String sms) {
        model.deleteReport(sms);
    }

    public void verifyEmail(String sms) {
        model.deleteAllReports(sms);
    }

    public void sendEmailCode(String email) {
        model.downloadOverallReportPdf(email);
    }

    public void checkEmailCode(String sms) {
        model.downloadResumePdf(sms);
    }


    /**
     * 判断列表是否到达底部
     */
    public boolean isAtBottom(RecyclerView mRecyclerView) {
        // True when the visible extent plus the scroll offset covers the whole range. For example,
        // extent 800 with offset 1200 against range 2000 is true, while offset 1100 is false. A
        // null view gives false.
        return (mRecyclerView != null)
                && (mRecyclerView.computeVerticalScrollExtent() + mRecyclerView
                .computeVerticalScrollOffset() >= mRecyclerView
                .computeVerticalScrollRange());
    }

    /**
     * 显示筛选弹窗
     */
    public void showFilterPopup(View view) {
        if (filterPopup == null) {
            // A popup rebuilt here gets the stored listener only; the left and right texts set by
            // the constructor and applyFilter are not applied again.
            filterPopup = new EmailPopup(context, filterListener);
        }
        filterPopup.showAt(view);
    }

    /**
     * 显示查询弹窗
     */
    public void showSearchPopup(View view) {
        if (searchPopup == null) {
            searchPopup = new MoreMenuPopup(context, searchListener);
        }
        searchPopup.showAsDropDown(view, 0, -20);
    }

    /**
     * 关闭查询弹窗
     */
    public void dismissSearchPopup() {
        // The isShowing check means only a visible popup is dismissed.
        if (searchPopup != null && searchPopup.isShowing()) {
            searchPopup.dismiss();
        }
    }

    /**
     * 关闭筛选弹窗
     */
    public void dismissFilterPopup() {
        if (filterPopup != null) {
            filterPopup.dismissSafely();
        }
    }

    /**
     * 显示邮件选择对话框
     */
    public void showEmailSelector(List<String> emails, boolean isVisible) {
        // 显示邮箱选择对话框
        if (emailSelector == null) {
            // The constructor already creates the dialog, so this branch runs only if
            // emailSelector was set to null. isVisible is still passed to showWithEmails on every
            // call.
            emailSelector = new EmailDialog(context, pickerListener,
                    isVisible);
        }
        emailSelector.showWithEmails(emails, isVisible);
    }

    /**
     * 关闭邮件选择对话框
     */
    public void dismissEmailSelector() {
        if (emailSelector != null) {
            emailSelector.dismiss();
        }
    }

    /**
     * 显示确认对话框
     *
     * @param title    对话框标题
     * @param listener 提示对话框接口
     */
    public void showSureDialog(String title, CustomConfirmDialog.StateDialogListener listener) {
        // Tags this confirmation as Constants.optOne before showing it.
        setReportId(Constants.optOne);
        // All three confirm methods share one CustomConfirmDialog. A listener is used only when
        // the dialog is first built, so a later call with a different listener keeps the first
        // one.
        if (confirmDialog != null) {
            confirmDialog.showDialogNoToggle(title,
                    context.getResources().getString(R.string.string_dialog_sure));
        } else {
            confirmDialog = new CustomConfirmDialog(context, listener);
            confirmDialog.showDialogNoToggle(title,
                    context.getResources().getString(R.string.string_dialog_sure));
        }
    }

    /**
     * 显示邮件取消确认对话框
     *
     * @param listener 提示对话框接口
     */
    public void showCancelEmailDialog(CustomConfirmDialog.StateDialogListener listener) {
        // Tags the cancel-email confirmation as Constants.optZero, then shows it on the shared
        // dialog.
        setReportId(Constants.optZero);
        if (confirmDialog != null) {
            confirmDialog.showDialogNoToggle(context.getResources().getString(R.string.string_dialog_cancel_email),
                    context.getResources().getString(R.string.string_dialog_sure));
        } else {
            confirmDialog = new CustomConfirmDialog(context, listener);
            confirmDialog.showDialogNoToggle(context.getResources().getString(R.string.string_dialog_cancel_email),
                    context.getResources().getString(R.string.string_dialog_sure));
        }
    }


    /**
     * 显示更换简历短信确认对话框
     *
     * @param listener 提示对话框接口
     */
    public void showChangeSmsDialog(CustomConfirmDialog.StateDialogListener listener) {
        // Tags the change-resume-sms confirmation as Constants.optTwo, then shows it on the shared
        // dialog.
        setReportId(Constants.optTwo);
        if (confirmDialog != null) {
            confirmDialog.showDialogNoToggle(context.getResources().getString(R.string.string_dialog_change_resume_sms),
                    context.getResources().getString(R.string.string_dialog_sure));
        } else {
            confirmDialog = new CustomConfirmDialog(context, listener);
            confirmDialog.showDialogNoToggle(context.getResources().getString(R.string.string_dialog_change_resume_sms),
                    context.getResources().getString(R.string.string_dialog_sure));
        }
    }

    /**
     * 获取选中Emails
     */
    public List<String> getSelectedEmails() {
        // Returns the live list, so changes made by the caller show up in joinSelectedEmails.
        return selectedEmails;
    }

    /**
     * 设置选中Emails
     */
    public void setSelectedEmails(List<String> emails) {
        // Replaces the reference, so later additions from addCurrentEmail go into the caller's
        // list.
        this.selectedEmails = emails;
    }

    /**
     * 接收邮件地址，逗号分隔
     */
    public String joinSelectedEmails() {
        String recipients = "";
        // Runs first so that an address still typed in the dialog, but not yet added, is included.
        addCurrentEmail();
        // Non-empty entries are joined with commas and blank ones are skipped without leaving
        // empty slots. For example, [A, "", B] gives "A,B", and an empty list gives "".
        if (selectedEmails != null && selectedEmails.size() > 0) {
            for (int i = 0; i < selectedEmails.size(); i++) {
                if (TextUtils.isEmpty(recipients)
                        && !TextUtils.isEmpty(selectedEmails.get(i))) {
                    recipients = selectedEmails.get(i);
                } else if (!TextUtils.isEmpty(selectedEmails.get(i))
                        && i < selectedEmails.size()) {
                    recipients += "," + selectedEmails.get(i);
                }
            }
        }
        return recipients;
    }

    /**
     * 添加当前邮件地址
     */
    public void addCurrentEmail() {
        // Only an address that passes ValidateUtils.isEmail and is not already in the list is added.
        // emailSelector must not be null here.
        if (!TextUtils.isEmpty(emailSelector.getEmail()) && ValidateUtils.isEmail(emailSelector.getEmail())
                && !selectedEmails.contains(emailSelector.getEmail())) {
            selectedEmails.add(emailSelector.getEmail());
        }
    }

    /**
     * 检查邮件地址是否已填写
     */
    public boolean isEmailValid() {
        // A null dialog returns false with no toast. With a dialog, an empty or malformed address
        // shows the addressee toast and returns false.
        if (emailSelector != null) {
            if (TextUtils.isEmpty(emailSelector.getEmail()) ||
                    !ValidateUtils.isEmail(emailSelector.getEmail())) {
                view.showToast(context.getResources().getString(R.string.string_email_addressee_null));
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 检查查询字符是否为空
     */
    public boolean checkSearchContent(String searchText) {
        // TextUtils.isEmpty counts null and "" as empty, but a whitespace-only query passes.
        if (TextUtils.isEmpty(searchText)) {
            view.showToast(context.getResources().getString(R.string.string_search_content_null));
            return false;
        } else {
            return true;
        }
    }

    /**
     * 检查选择报告是否为空
     */
    public boolean checkReportList(List<VerifyReportItemBean> list) {
        // Null or empty selection shows a toast and returns false.
        if (list != null && list.size() > 0) {
            return true;
        } else {
            view.showToast(context.getResources().getString(R.string.string_select_resume_report_null));
            return false;
        }

    }

    /**
     * The overrides below pass model events to the view one for one. The error paths also show a
     * toast, and showReAuthMessage does nothing.
     */
    @Override
    public void onResumeDeleted() {
        view.onResumeDeleted();
    }

    @Override
    public void onReportDeleted() {
        view.onReportDeleted();
    }

    /**
     * 邮件短信
     */
    @Override
    public void onSmsSent() {
        view.onSmsSent();
    }

    @Override
    public void onReAuthSent() {
        view.onReAuthSent();
    }

    @Override
    public void onPersonListLoaded() {
        view.onPersonListLoaded();
    }

    @Override
    public void onHtmlLoaded() {
        view.onHtmlLoaded();
    }

    @Override
    public void onVerifyListEmpty() {
        view.onVerifyListEmpty();
    }

    /**
     * 清除列表数据
     */
    public void reset() {
        if (emailSelector != null) {
            // Clears the dialog's input, then swaps in a new empty list. A list obtained earlier
            // from getSelectedEmails keeps its entries.
            emailSelector.clearEmail();
        }
        selectedEmails = new ArrayList<>();
        view.onEmailsCleared();
    }

    /**
     * 当前网络不可用
     */
    @Override
    public void onNetworkUnavailable() {
        view.onNetworkUnavailable();
    }

    /**
     * 请求失败
     */
    @Override
    public void onRequestFailed() {
        // Shows the generic HTTP-failure text before notifying the view.
        view.showToast(context.getResources().getString(R.string.string_http_failure));
        view.onRequestFailed();
    }

    @Override
    public void onDownloadUrlReady(String htmlPath) {
        view.onDownloadUrlReady(htmlPath);
    }

    @Override
    public void showReAuthMessage(String status, boolean exist) {
    }

    @Override
    public void showMessage(String message) {
        // Shows the message as given, then reports it as a request error.
        view.showToast(message);
        view.onRequestError();
    }

    @Override
    public void showRequestError(int errorCode, String message) {
        // Code 0 always uses the given message. A non-zero code uses the message when present,
        // otherwise the ErrorCodeUtils text; for example, (7, "") shows httpErrorCode("7").
        // onRequestError runs in every case.
        if (errorCode == 0) {
            view.showToast(message);
        } else {
            if (TextUtils.isEmpty(message)) {
                view.showToast(ErrorCodeUtils.httpErrorCode(errorCode + ""));
            } else {
                view.showToast(message);
            }
        }
        view.onRequestError();
    }
}
