/*
 * Drives the report screens. Each load, delete, download and SMS method sends one request through
 * the AbsGateway singleton with a ResultCallback, and that callback's hooks update shared
 * presenter state and call back into ReportView; the three email senders pass no callback. HTML
 * results land in htmlContent or printHtml and list results in verifyReportItems or
 * personReportItems, and the view reads them through the getters after a callback such as
 * onHtmlLoaded or onPersonListLoaded. Non-print HTML, SMS, delete and re-auth requests share one
 * loadingDialog field, while PDF downloads use downloadDialog. setView must be called before any
 * request completes, because no callback checks view for null.
 */
package com.zalvilix.app.ui.activity.mine;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.entity.DownloadReportBean;
import com.zalvilix.app.entity.DownloadReportItemBean;
import com.zalvilix.app.entity.HttpBean;
import com.zalvilix.app.entity.PersonReportListBean;
import com.zalvilix.app.entity.ResumeHtmlBean;
import com.zalvilix.app.entity.VerifyReportBean;
import com.zalvilix.app.entity.VerifyReportItemBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.framework.okHttp.ResultCallback;
import com.zalvilix.app.framework.okHttp.ResultDecode;
import com.zalvilix.app.framework.okHttp.gateway.AbsGateway;
import com.zalvilix.app.views.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 报告详情，基本方法、HTML加载、邮件发送
 */
public class ReportPresenter {
    protected ReportView view;//View接口
    protected Context context;//上下文
    /**
     * Holds only the most recently created dialog: each onStart that shows one replaces the field,
     * and each onFinish dismisses whatever the field holds at that moment.
     */
    private LoadingDialog loadingDialog;//加载动画dialog
    /**
     * Created on the first download start and reused for every later download; it stays open after
     * a successful download until dismissDownloadDialog is called.
     */
    private LoadingDialog downloadDialog;//下载动画dialog
    /**
     * Written by HtmlCallback types 1, 2 and 4, so a resume, report or overall-report load
     * replaces whatever an earlier one stored here.
     */
    private String htmlContent;//HTML内容
    /**
     * Written only by HtmlCallback type 3, the print page loads, which keep it separate from
     * htmlContent.
     */
    private String printHtml;//打印HTML

    private int status = 0;

    //数据集合
    private List<VerifyReportItemBean> verifyReportItems;//认证列表
    private List<PersonReportListBean.PersonReportListItem> personReportItems;//人信报告列表
    /**
     * Counts refreshes of verifyReportItems, so a load-more started before the latest refresh does
     * not append to it.
     */
    private int refreshGeneration;

    /**
     * Both lists start empty, so the getters return a list even before any load has finished.
     */
    public ReportPresenter(Context context) {
        this.context = context;
        verifyReportItems = new ArrayList<VerifyReportItemBean>();
        personReportItems = new ArrayList<PersonReportListBean.PersonReportListItem>();
    }

    /**
     * Dismisses only the dialog currently referenced by loadingDialog; if a re-auth request has
     * already cleared the field, this does nothing.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void setView(ReportView view) {
        this.view = view;
    }

    /**
     * 获取HTML内容（简历、报告、综合报告）
     *
     * @return 详情HTML
     */
    public String getHtmlContent() {
        return htmlContent;
    }

    /**
     * 获取打印页面,HTML格式
     *
     * @return HTML页面内容
     */
    public String getPrintHtml() {
        return printHtml;
    }

    /**
     * 状态值
     *
     * @return 状态
     */
    public int getStatus() {
        return status;
    }

    /**
     * 获取认证列表
     *
     * @return 认证列表
     */
    public List<VerifyReportItemBean> getVerifyReportItems() {
        return verifyReportItems;
    }

    /**
     * 获取人信报告列表
     *
     * @return 人信报告列表
     */
    public List<PersonReportListBean.PersonReportListItem> getPersonReportItems() {
        return personReportItems;
    }

    /**
     * 邮件发送报告
     *
     * @param id ID
     * @param email 目标邮箱
     * @param reportId 报告ID
     * @param type 未使用
     */
    public void sendReportEmail(final String id, String email, String reportId, int type) {
        // A null callback means nothing in this presenter reacts to the result, shows a dialog or
        // reports an error; the two other email senders below work the same way.
        AbsGateway.getInstance().findSendReportEmail(context, id, email,reportId, null);
    }

    /**
     * 邮件发送综合报告
     *
     * @param email 目标邮箱
     * @param reportId 报告ID
     * @param reportType 未使用
     */
    public void sendOverAllReportEmail(String email, String reportId, int reportType) {
        AbsGateway.getInstance().findSendOverAllReportEmail(context, email, reportId, null);
    }

    /**
     * 邮件发送简历
     *
     * @param email 目标邮箱
     * @param reportId 报告ID
     * @param reportType 未使用
     */
    public void sendResumeEmail(String email, String reportId, int reportType) {
        AbsGateway.getInstance().findSendResumeEmail(context, email, reportId, null);
    }

    /**
     * 加载人信报告列表
     *
     * @param email 邮箱
     */
    public void loadPersonReportList(String email) {
        AbsGateway.getInstance().findPersonReportList(context, email, new ResultCallback() {
            @Override
            public void onResponse(Object o) {
                // The raw result is cast to ResultDecode and handed to a typed handler; every
                // callback in this class follows the same pattern.
                handlePersonReportResult((ResultDecode) o);
            }

            public void handlePersonReportResult(ResultDecode<PersonReportListBean> result) {
                super.onResponse(result);
                // A null decoded bean ends the handler without any view call, so the view gets no
                // sign that the load failed.
                PersonReportListBean plaintext = (PersonReportListBean) result.getCiphertext();
                if (plaintext == null) {
                    return;
                }
                // Only errorCode1001 counts as success, and the server list then replaces
                // personReportItems instead of being appended; any other result code is dropped
                // without a message.
                if (TextUtils.equals(plaintext.getResult(), Constants.errorCode1001)) {
                    personReportItems = plaintext.getItem();
                    view.onPersonListLoaded();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

    /**
     * 加载综合报告HTML
     *
     * @param email      用户名
     * @param reportId     报告ID
     */
    public void loadOverallReportHtml(String email, String reportId) {
        // Type 4 stores its page in htmlContent, the same field used by resume and report loads.
        AbsGateway.getInstance().findOverallReportHtml(context, email, reportId, new HtmlCallback(4));
    }

    /**
     * 加载报告HTML
     *
     * @param id 报告ID
     * @param type 报告类型
     */
    public void loadReportHtml(String id,String type) {
        AbsGateway.getInstance().findReportHtml(context, id,type, new HtmlCallback(2));
    }

    /**
     * 加载报告打印页面html
     *
     * @param reportType 报告类型
     * @param reportId   报告ID
     */
    public void loadReportPrintHtml(String reportType, String reportId) {
        // Type 3 makes the request silent: no loading dialog, no error messages, and the page goes
        // to printHtml instead of htmlContent.
        AbsGateway.getInstance().findReportPrintHtml(context, reportType, reportId, new HtmlCallback(3));
    }

    /**
     * 加载综合报告打印页面html
     *
     * @param email  用户名
     */
    public void loadOverallReportPrintHtml(String email) {
        AbsGateway.getInstance().findOverAllReportPrintHtml(context, email, new HtmlCallback(3));
    }

    /**
     * 加载简历HTML
     *
     * @param email  用户名
     */
    public void loadResumeHtml(String email) {
        AbsGateway.getInstance().findResumeHtml(context, email, new HtmlCallback(1));
    }

    /**
     * 关闭进度框
     */
    public void dismissDownloadDialog() {
        // Checking isShowing makes repeated calls harmless, which matters because several
        // DownloadCallback hooks call this, and the view may too.
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
    }

    /**
     * 下载综合报告为PDF格式
     *
     * @param email 用户
     */
    public void downloadOverallReportPdf(String email) {
        // Every download gets its own DownloadCallback, but all of them share the single
        // downloadDialog.
        AbsGateway.getInstance().findDownloadOverAllReportPdf(context, email, new DownloadCallback());
    }

    /**
     * 下载简历为PDF格式
     *
     * @param email 用户
     */
    public void downloadResumePdf(String email) {
        AbsGateway.getInstance().findDownloadResumePdf(context, email, new DownloadCallback());
    }

    /**
     * 下载信用报告为PDF格式
     *
     * @param reportId 报告ID
     * @param reportType   报告类型
     */
    public void downloadReportPdf(String reportId, String reportType) {
        AbsGateway.getInstance().findDownloadReportPdf(context, reportId, reportType, new DownloadCallback());
    }

    /**
     * 点击重新编辑，发送修改简历短信
     *
     * @param email 邮箱
     */
    public void sendUpdateResumeSms(String email) {
        AbsGateway.getInstance().findSendUpdateResumeSms(context, email, new ResultCallback() {
            @Override
            public void onResponse(Object o) {
                // Forwards to the typed handler below, which decides between success and the
                // message to show.
                handleSmsResult((ResultDecode) o);
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                // Status 0 is used throughout this class for errors that have no HTTP status,
                // paired here with the network time-out string.
                view.showRequestError(0, context.getResources().getString(R.string.string_net_time_error));
            }

            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                view.onNetworkUnavailable();
            }

            @Override
            public void onError(int error, String msg) {
                super.onError(error, msg);
                view.onRequestFailed();
            }

            @Override
            public void onResponse(int statusCode, String errorCode) {
                super.onResponse(statusCode, errorCode);
                // Status-code responses go to the view unchanged, with the second argument
                // carrying the error text.
                view.showRequestError(statusCode, errorCode);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // Each start builds a new dialog with an empty message and overwrites the shared
                // field.
                loadingDialog = new LoadingDialog(context, "");
                loadingDialog.showMessage();
            }

            public void handleSmsResult(ResultDecode<HttpBean> decode) {
                super.onResponse(decode);
                HttpBean bean = (HttpBean) decode.getCiphertext();
                if (bean != null && bean.getItem() != null) {
                    // Success is the literal "2001" here, unlike the delete requests, which test
                    // errorCode1001; any other result shows resultInfo, or the
                    // ErrorCodeUtils.httpErrorCode text when resultInfo is empty.
                    if (TextUtils.equals(bean.getItem().getResult(), "2001")) {
                        view.onSmsSent();
                    } else {
                        if (TextUtils.isEmpty(bean.getItem().getResultInfo())) {
                            view.showMessage(ErrorCodeUtils.httpErrorCode(bean.getItem().getResult()));
                        } else {
                            view.showMessage(bean.getItem().getResultInfo());
                        }
                    }
                } else {
                    // A null bean or missing item is reported as a data error with status 0.
                    view.showRequestError(0, context.getString(R.string.string_data_error));
                }
            }
        });
    }

    /**
     * 删除简历
     *
     * @param email     用户名
     */
    @Deprecated
    public void deleteResume(String email) {
        // Same callback shape as the SMS request: errorCode1001 leads to onResumeDeleted, and
        // other results show resultInfo or the mapped code text.
        AbsGateway.getInstance().findDeleteResume(context, email, new ResultCallback() {
            @Override
            public void onResponse(Object o) {
                handleResumeDeleteResult((ResultDecode) o);
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                view.showRequestError(0, context.getResources().getString(R.string.string_net_time_error));
            }

            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                view.onNetworkUnavailable();
            }

            @Override
            public void onError(int error, String msg) {
                super.onError(error, msg);
                view.onRequestFailed();
            }

            @Override
            public void onResponse(int statusCode, String errorCode) {
                super.onResponse(statusCode, errorCode);
                view.showRequestError(statusCode, errorCode);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                loadingDialog = new LoadingDialog(context, "");
                loadingDialog.showMessage();
            }

            public void handleResumeDeleteResult(ResultDecode<HttpBean> decode) {
                super.onResponse(decode);
                HttpBean bean = (HttpBean) decode.getCiphertext();
                if (bean != null && bean.getItem() != null) {
                    if (TextUtils.equals(bean.getItem().getResult(), Constants.errorCode1001)) {
                        view.onResumeDeleted();
                    } else {
                        if (TextUtils.isEmpty(bean.getItem().getResultInfo())) {
                            view.showMessage(ErrorCodeUtils.httpErrorCode(bean.getItem().getResult()));
                        } else {
                            view.showMessage(bean.getItem().getResultInfo());
                        }
                    }
                } else {
                    view.showRequestError(0, context.getString(R.string.string_data_error));
                }
            }
        });
    }

    /**
     * 删除报告
     *
     * @param reportId 报告ID
     */
    @Deprecated
    public void deleteReport(final String reportId) {
        AbsGateway.getInstance().findDeleteReport(context, reportId, new ResultCallback() {
            @Override
            public void onResponse(Object o) {
                // Success on errorCode1001 is reported through onReportDeleted.
                handleReportDeleteResult((ResultDecode) o);
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                view.showRequestError(0, context.getResources().getString(R.string.string_net_time_error));
            }

            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                view.onNetworkUnavailable();
            }

            @Override
            public void onError(int error, String msg) {
                super.onError(error, msg);
                view.onRequestFailed();
            }

            @Override
            public void onResponse(int statusCode, String errorCode) {
                super.onResponse(statusCode, errorCode);
                view.showRequestError(statusCode, errorCode);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                loadingDialog = new LoadingDialog(context, "");
                loadingDialog.showMessage();
            }

            public void handleReportDeleteResult(ResultDecode<HttpBean> decode) {
                super.onResponse(decode);
                HttpBean bean = (HttpBean) decode.getCiphertext();
                if (bean != null && bean.getItem() != null) {
                    if (TextUtils.equals(bean.getItem().getResult(), Constants.errorCode1001)) {
                        view.onReportDeleted();
                    } else {
                        if (TextUtils.isEmpty(bean.getItem().getResultInfo())) {
                            view.showMessage(ErrorCodeUtils.httpErrorCode(bean.getItem().getResult()));
                        } else {
                            view.showMessage(bean.getItem().getResultInfo());
                        }
                    }
                } else {
                    view.showRequestError(0, context.getString(R.string.string_data_error));
                }
            }
        });
    }

    /**
     * 删除所有报告
     *
     * @param email 用户ID
     */
    public void deleteAllReports(final String email) {
        // Success is reported through onReportDeleted, the same view method deleteReport uses, so
        // the view cannot tell the two apart from the callback alone.
        AbsGateway.getInstance().deleteAllReport(context, email, new ResultCallback() {
            @Override
            public void onResponse(Object o) {
                handleDeleteAllResult((ResultDecode) o);
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                view.showRequestError(0, context.getResources().getString(R.string.string_net_time_error));
            }

            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                view.onNetworkUnavailable();
            }

            @Override
            public void onError(int error, String msg) {
                super.onError(error, msg);
                view.onRequestFailed();
            }

            @Override
            public void onResponse(int statusCode, String errorCode) {
                super.onResponse(statusCode, errorCode);
                view.showRequestError(statusCode, errorCode);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                loadingDialog = new LoadingDialog(context, "");
                loadingDialog.showMessage();
            }

            public void handleDeleteAllResult(ResultDecode<HttpBean> decode) {
                super.onResponse(decode);
                HttpBean bean = (HttpBean) decode.getCiphertext();
                if (bean != null && bean.getItem() != null) {
                    if (TextUtils.equals(bean.getItem().getResult(), Constants.errorCode1001)) {
                        view.onReportDeleted();
                    } else {
                        if (TextUtils.isEmpty(bean.getItem().getResultInfo())) {
                            view.showMessage(ErrorCodeUtils.httpErrorCode(bean.getItem().getResult()));
                        } else {
                            view.showMessage(bean.getItem().getResultInfo());
                        }
                    }
                } else {
                    view.showRequestError(0, context.getString(R.string.string_data_error));
                }
            }
        });
    }

    /**
     * 重新授权，获取短信验证码
     *
     * @param email 邮箱
     */
    public void reAuthenSendSms(String email) {
        // The response goes through ReAuthCallback, which reports success with onReAuthSent and
        // failure with showReAuthMessage.
        AbsGateway.getInstance().findReAuthenSendSms(context, email, new ReAuthCallback());
    }

    /**
     * 重新授权发送短信验证码的回调
     */
    private class ReAuthCallback extends ResultCallback {

        @Override
        public void onResponse(Object o) {
            handleReAuthResult((ResultDecode) o);
        }

        @Override
        public void onFailure(Exception e) {
            super.onFailure(e);
            view.showRequestError(0, context.getResources().getString(R.string.string_net_time_error));
        }

        @Override
        public void onNoNetWork() {
            super.onNoNetWork();
            view.onNetworkUnavailable();
        }

        @Override
        public void onError(int error, String msg) {
            super.onError(error, msg);
            view.onRequestFailed();
        }

        @Override
        public void onResponse(int statusCode, String errorCode) {
            super.onResponse(statusCode, errorCode);
            view.showRequestError(statusCode, errorCode);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                // Unlike the other callbacks, this one clears the field after dismissing it, so a
                // later dismissLoading or onFinish finds nothing to close until another dialog is
                // created.
                loadingDialog = null;
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            loadingDialog = new LoadingDialog(context, "");
            loadingDialog.showMessage();
        }

        public void handleReAuthResult(ResultDecode<HttpBean> decode) {
            super.onResponse(decode);
            HttpBean bean = (HttpBean) decode.getCiphertext();
            // A missing bean, missing item or empty result code ends the handler with no view call
            // at all.
            if (bean == null || bean.getItem() == null || TextUtils.isEmpty(bean.getItem().getResult())) {
                return;
            }
            // Success is errorCode2001; any other code goes to showReAuthMessage with false, using
            // resultInfo or, when that is empty, ErrorCodeUtils.httpErrorCode of the result.
            if (TextUtils.equals(bean.getItem().getResult(), Constants.errorCode2001)) {
                view.onReAuthSent();
            } else {
                if (bean == null || bean.getItem() == null) {
                    return;
                }
                if (TextUtils.isEmpty(bean.getItem().getResultInfo())) {
                    view.showReAuthMessage(ErrorCodeUtils.httpErrorCode(bean.getItem().getResult()), false);
                } else {
                    view.showReAuthMessage(bean.getItem().getResultInfo(), false);
                }
            }
        }
    }

    /**
     * 获取HTML的回调
     */
    private class HtmlCallback extends ResultCallback {
        /**
         * HTML类型
         * 1:简历
         * 2:报告
         * 3:打印报告（不提示错误、不显示加载框）
         * 4:综合报告
         */
        private int reportType;

        /**
         * The type chosen here decides which field a successful result fills and whether any
         * dialog or error is shown.
         */
        public HtmlCallback(int type) {
            this.reportType = type;
        }

        @Override
        public void onResponse(Object o) {
            handleHtmlResult((ResultDecode) o);
        }

        @Override
        public void onFailure(Exception e) {
            super.onFailure(e);
            // Every hook returns early for type 3 before touching the view, which keeps print
            // loads silent.
            if (reportType == 3) {
                return;
            }
            view.showRequestError(0, context.getResources().getString(R.string.string_net_time_error));
        }

        @Override
        public void onNoNetWork() {
            super.onNoNetWork();
            if (reportType == 3) {
                return;
            }
            view.onNetworkUnavailable();
        }

        @Override
        public void onError(int error, String msg) {
            super.onError(error, msg);
            if (reportType == 3) {
                return;
            }
            view.onRequestFailed();
        }

        @Override
        public void onResponse(int statusCode, String errorCode) {
            super.onResponse(statusCode, errorCode);
            if (reportType == 3) {
                return;
            }
            view.showRequestError(statusCode, errorCode);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Type 3 never opened a dialog, so it leaves loadingDialog alone.
            if (reportType == 3) {
                return;
            }
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            if (reportType == 3) {
                return;
            }
            // The dialog is assigned to the shared field, so the matching onFinish, or any other
            // callback's onFinish, dismisses it.
            loadingDialog = new LoadingDialog(context, "");
            loadingDialog.showMessage();
        }

        public void handleHtmlResult(ResultDecode<ResumeHtmlBean> decode) {
            super.onResponse(decode);
            // The handler reads getPlaintext, while the other handlers in this class read
            // getCiphertext.
            ResumeHtmlBean plaintext = decode.getPlaintext();
            if (TextUtils.equals(plaintext.getResult(), Constants.errorCode1001)) {
                // Both branches call onHtmlLoaded, so the view must pick the getter that matches
                // the load it started: after a print load, getPrintHtml has the new page, while
                // getHtmlContent keeps its earlier value.
                if (reportType == 1 || reportType == 2 || reportType == 4) {
                    htmlContent = plaintext.getItem();
                    view.onHtmlLoaded();
                } else if (reportType == 3) { //打印报告处理
                    printHtml = plaintext.getItem();
                    view.onHtmlLoaded();
                }
            } else {//错误信息
                // Print loads swallow error results; other types show resultInfo, or the
                // ErrorCodeUtils.httpErrorCode text for the result when resultInfo is empty.
                if (reportType == 3) {
                    return;
                }
                if (TextUtils.isEmpty(plaintext.getResultInfo())) {
                    view.showMessage(ErrorCodeUtils.httpErrorCode(plaintext.getResult()));
                } else {
                    view.showMessage(plaintext.getResultInfo());
                }
            }
        }
    }

    /**
     * 下载PDF的回调
     */
    private class DownloadCallback extends ResultCallback {

        @Override
        public void onResponse(Object o) {
            handleDownloadResult((ResultDecode) o);
        }

        @Override
        public void onFailure(Exception e) {
            super.onFailure(e);
            // The dialog is closed before the time-out error is shown.
            dismissDownloadDialog();
            view.showRequestError(0, context.getResources().getString(R.string.string_net_time_error));
        }

        @Override
        public void onNoNetWork() {
            super.onNoNetWork();
            // The dialog is closed on failure, no network, errors and status-code responses. The
            // success path leaves it open for dismissDownloadDialog.
            dismissDownloadDialog();
        }

        @Override
        public void onError(int error, String msg) {
            super.onError(error, msg);
            dismissDownloadDialog();
        }

        @Override
        public void onResponse(int statusCode, String errorCode) {
            super.onResponse(statusCode, errorCode);
            dismissDownloadDialog();
            view.showRequestError(statusCode, errorCode);
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onStart() {
            super.onStart();
            // Uses show() on the reused download dialog rather than showMessage() as the other
            // callbacks do.
            if (downloadDialog == null) {
                downloadDialog = new LoadingDialog(context, "");
            }
            downloadDialog.show();
        }

        public void handleDownloadResult(ResultDecode<DownloadReportBean> decode) {
            super.onResponse(decode);
            DownloadReportBean plaintext = (DownloadReportBean) decode.getCiphertext();
            // A null bean or missing item ends the handler without any view call.
            if (plaintext == null || plaintext.getItem() == null) {
                return;
            }
            DownloadReportItemBean bean = plaintext.getItem();
            // Only errorCode1001 passes the URL to the view; other result codes produce no view
            // call.
            if (TextUtils.equals(bean.getResult(), Constants.errorCode1001)) {
                String url = bean.getDownloadUrl();
                view.onDownloadUrlReady(url);
            }

        }
    }

    /**
     * 获取认证报告的回调
     */
    public class VerifyReportCallback extends ResultCallback {
        /**
         * Selects between replacing verifyReportItems and appending to it.
         */
        private boolean refresh;//true刷新，false加载更多
        /**
         * The refresh count when this load was started.
         */
        private final int generation;

        /**
         * The generation is captured when the callback is built, so it has to be built when its
         * request starts; a refresh bumps the counter first, so its own generation equals the new
         * value.
         */
        public VerifyReportCallback(boolean refresh) {
            this.refresh = refresh;
            if (refresh) {
                refreshGeneration++;
            }
            generation = refreshGeneration;
        }

        @Override
        public void onResponse(Object o) {
            handleVerifyResult((ResultDecode) o);
        }

        @Override
        public void onNoNetWork() {
            super.onNoNetWork();
            view.onNetworkUnavailable();
        }

        @Override
        public void onFailure(Exception e) {
            super.onFailure(e);
            view.showRequestError(0, context.getResources().getString(R.string.string_net_time_error));
        }

        @Override
        public void onError(int error, String msg) {
            super.onError(error, msg);
            view.onRequestFailed();
        }

        @Override
        public void onResponse(int statusCode, String errorCode) {
            super.onResponse(statusCode, errorCode);
            view.showRequestError(statusCode, errorCode);
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        public void handleVerifyResult(ResultDecode<VerifyReportBean> decode) {
            super.onResponse(decode);
            VerifyReportBean plaintext = (VerifyReportBean) decode.getCiphertext();
            if (plaintext != null) {
                if (TextUtils.equals(plaintext.getResult(), Constants.errorCode1001)) {
                    // The item count is compared as the string "0", so a count such as "00" would
                    // be treated as non-empty.
                    if (!TextUtils.equals(plaintext.getItemCount(), "0")) {
                        if (refresh) {
                            verifyReportItems = plaintext.getItem();
                        } else if (generation == refreshGeneration) {
                            verifyReportItems.addAll(plaintext.getItem());
                        }
                        view.onHtmlLoaded();
                    } else {
                        // An empty refresh swaps in a fresh empty list and calls
                        // onVerifyListEmpty; an empty load-more leaves the list unchanged and
                        // calls onHtmlLoaded.
                        if (refresh) {
                            verifyReportItems = new ArrayList<VerifyReportItemBean>();
                            view.onVerifyListEmpty();
                        } else {
                            view.onHtmlLoaded();
                        }
                    }
                } else {
                    // A non-success result shows resultInfo, or the ErrorCodeUtils.httpErrorCode
                    // text for the result code when resultInfo is empty.
                    if (TextUtils.isEmpty(plaintext.getResultInfo())) {
                        view.showMessage(ErrorCodeUtils.httpErrorCode(plaintext.getResult()));
                    } else {
                        view.showMessage(plaintext.getResultInfo());
                    }
                }
            } else {
                // A null decoded bean is shown as a data error with status 0.
                view.showRequestError(0, context.getResources().getString(R.string.string_data_error));
            }
        }
    }

    /**
     * Implemented by the screen that owns this presenter and set through setView. Every callback
     * in this class calls these methods directly, and content arrives through the presenter's
     * getters, except for the download URL, which is passed as an argument.
     */
    public interface ReportView {

        /**
         * 请求返回错误时回调
         *
         * @param statusCode 状态码
         * @param errorCode 错误信息
         */
        void showRequestError(int statusCode, String errorCode);

        /**
         * 显示消息内容
         * @param msg 消息
         */
        void showMessage(String msg);

        /**
         * 重新授权的提示信息
         * @param msg 消息
         * @param type 是否成功，失败时为false
         */
        void showReAuthMessage(String msg, boolean type);

        /**
         * 重新授权短信发送成功
         */
        void onReAuthSent();

        /**
         * HTML内容或认证列表加载完成
         */
        void onHtmlLoaded();

        /**
         * 刷新时认证列表为空
         */
        void onVerifyListEmpty();

        /**
         * 网络不可用时回调方法
         */
        void onNetworkUnavailable();

        /**
         * 网络请求出错回调方法
         */
        void onRequestFailed();

        /**
         * 重新编辑简历短信发送成功
         */
        void onSmsSent();

        /**
         * 删除简历成功
         */
        void onResumeDeleted();

        /**
         * 删除报告成功
         */
        void onReportDeleted();

        /**
         * 人信报告列表加载完成
         */
        void onPersonListLoaded();

        /**
         * PDF下载链接返回
         *
         * @param url 下载链接
         */
        void onDownloadUrlReady(String url);
    }
}
