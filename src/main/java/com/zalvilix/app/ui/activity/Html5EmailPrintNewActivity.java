/*
 * Shows a web page in a WebView built in code and drives report and resume actions through a
 * VerifyReportPresenter, with this activity as its listener for every callback. eventBundle reads
 * the extras. initView builds the WebView, and initWebView creates the presenter in report or
 * non-report mode and seeds it with the order and resume codes. initData then issues one startup
 * request when a network is present. Finished pages call presenter.loadData, and presenter
 * callbacks load HTML, show toasts or close the screen. A downloaded PDF named after verifyCode is
 * renamed from .temp to .pdf and handed to the system print service.
 */
package com.zalvilix.app.ui.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zalvilix.app.MyApplication;
import com.zalvilix.app.R;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.ValidateUtils;
import com.zalvilix.app.util.FilePrintAdapter;
import com.zalvilix.app.util.NetworkUtils;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.util.log.Logger;
import com.zalvilix.app.entity.PersonReportListBean;
import com.zalvilix.app.framework.monitor.Cache;
import com.zalvilix.app.framework.okHttp.DownloadUtil;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.ui.activity.mine.MineActionListener;
import com.zalvilix.app.ui.activity.mine.VerifyReportPresenter;
import com.zalvilix.app.ui.activity.mine.feedback.FeedbackVerifyActivity;
import com.zalvilix.app.ui.activity.mine.verifyreport.ReportRecardActivity;
import com.zalvilix.app.views.MultipleStatusView;
import com.zalvilix.app.views.dialog.CustomConfirmDialog;
import com.zalvilix.app.views.dialog.EmailDialog;
import com.zalvilix.app.views.popup.EmailPopup;
import com.zalvilix.app.views.popup.MoreMenuPopup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens for downloads, presenter results, the confirm dialog, the e-mail dialog and popup, and
 * the more menu. API level 19 is the first that provides PrintManager, which printReportPdf uses.
 */
@TargetApi(19)
public class Html5EmailPrintNewActivity extends BaseActivity implements DownloadUtil.OnDownloadListener, MineActionListener, CustomConfirmDialog.StateDialogListener,
        EmailDialog.EmailDialogListener, EmailPopup.EmailPopupListener,
        MoreMenuPopup.MoreMenuListener {

    /**
     * Created in initView rather than inflated from the layout, and set to null in onDestroy after
     * it is destroyed.
     */
    private WebView webView;

    private LinearLayout contentLayout;

    private String url;

    /**
     * Picks report mode over resume/table mode, which sets the presenter title and filter, the
     * right-button behaviour and the send path.
     */
    private boolean isReport = false;

    /**
     * Only read together with isReport; it picks the all-report calls (modifyEmail, sendEmailCode,
     * sendEmailReport, requestReports) over the single-report ones.
     */
    private boolean isAllReport = false;

    private VerifyReportPresenter presenter;

    private String webTitle;

    private List<PersonReportListBean.PersonReportListItem> reports;

    /**
     * Set to true by the wrapping client once any page finishes and never reset.
     */
    private boolean pageLoaded = false;

    /**
     * Defaults to empty so the TextUtils.isEmpty checks treat a missing extra as absent; it also
     * names the downloaded PDF file.
     */
    private String verifyCode = "";

    /**
     * Passed to cancelReport, sendSmsCode and sendReport, and added to the presenter's order codes
     * only when non-empty.
     */
    private String orderCode = "";

    private String resumeCode = "";

    private ScrollView scrollView;

    @Override
    protected int getLayoutId() {
        // The layout must contain content_web_layout, scroll_html_print and
        // html_multiple_status_view, which initView looks up.
        return R.layout.activity_html_old_print;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setToolbarNavigationIcon(R.drawable.icon_left_arrow);
        setToolbarTitleRightImg(R.drawable.icon_menu_more);
        contentLayout = (LinearLayout) findViewById(R.id.content_web_layout);
        scrollView = (ScrollView) findViewById(R.id.scroll_html_print);
        mMultipleStatusView = (MultipleStatusView) findViewById(R.id.html_multiple_status_view);
        mMultipleStatusView.setIsNoNetworkClick(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        reports = new ArrayList<>();
        // Built with the application context instead of the activity, then placed in contentLayout
        // with MATCH_PARENT in both directions.
        webView = new WebView(getApplicationContext());
        webView.setLayoutParams(params);
        contentLayout.addView(webView);
        // Needs webView to exist first, and reads isReport, orderCode and resumeCode, so those
        // fields must already hold the extras for report mode to be chosen.
        initWebView();
        // Only switches the status view between no-network and content; no page is loaded here.
        if (!NetworkUtils.isNetworkAvailable(MyApplication.getInstance())) {
            mMultipleStatusView.showNoNetwork();
        } else {
            mMultipleStatusView.showContent();
        }
    }


    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);//是否支持放大缩小
        settings.setBuiltInZoomControls(true);//显示放大缩小支持工具
        settings.setDisplayZoomControls(false);//不显示放大缩小按钮
        settings.setLoadWithOverviewMode(true);//内容缩放至适应屏幕
        settings.setUseWideViewPort(true);//支持viewport
        settings.setDefaultTextEncodingName("utf-8");//网页内默认编码方式
        settings.setLoadsImagesAutomatically(true);// 支持自动加载图片
        settings.setTextZoom(100);//设置字体缩放比例(默认100%)
        settings.setJavaScriptEnabled(true);//支持javaScript
        configureWebSettings(settings);
        // These two clients are set only briefly, because setPageFinishedListener installs a
        // wrapper client that forwards to webViewClient.
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);


        // Report mode titles the presenter for printing a report, filters on the report-record
        // string and prepares the search popup that onClickRightImgMenu shows later.
        if (isReport) {
            presenter = new VerifyReportPresenter(this, this, this, this, getResources().getString(R.string.string_print_report));
            presenter.applyFilter(getResources().getString(R.string.string_report_recard));
            presenter.initSearchPopup(this);
        } else {
            //标题切换简历
            setToolbarTitleRight(getResources().getString(R.string.string_change), getResources().getColor(R.color.color_666666));
            // Non-report mode uses the print-table title and an empty filter, and skips
            // initSearchPopup.
            presenter = new VerifyReportPresenter(this, this, this, this, getResources().getString(R.string.string_print_table));
            presenter.applyFilter("");
        }
        // Empty codes are skipped, so the presenter's lists hold no blank entries.
        if (!TextUtils.isEmpty(orderCode)) {
            presenter.getOrderCodes().add(orderCode);
        }
        if (!TextUtils.isEmpty(resumeCode)) {
            presenter.getResumeCodes().add(resumeCode);
        }
        // Has to come after the presenter is assigned, because the wrapper's onPageFinished calls
        // presenter.showFilterPopup without a null check.
        setPageFinishedListener(webView);
    }


    /**
     * 监听页面加载完成
     */
    private void setPageFinishedListener(WebView webView) {
        // This replaces the client set in initWebView but forwards to it, so a finished page also
        // marks pageLoaded and shows the bottom bar (e-mail, print) over scrollView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return webViewClient.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Forwards first, so presenter.loadData runs before pageLoaded is set and the
                // filter popup is shown.
                webViewClient.onPageFinished(view, url);
                pageLoaded = true;
                presenter.showFilterPopup(scrollView);
            }
        });
    }

    @Override
    protected void eventBundle(Bundle bundle) {
        super.eventBundle(bundle);
        if (bundle != null) {
            // Missing keys fall back to an empty string or false; a null bundle leaves every field
            // at its declared default.
            url = bundle.getString("url", "");
            webTitle = bundle.getString("webTitle", "");
            isReport = bundle.getBoolean("isReport", false);
            isAllReport = bundle.getBoolean("isAllReport", false);
            verifyCode = bundle.getString("verifyCode", "");
            orderCode = bundle.getString("orderCode", "");
            resumeCode = bundle.getString("resumeCode", "");
            // The extra title is only the initial one; onReceivedTitle replaces it with the page
            // title when that is non-empty.
            setToolbarTitle(webTitle);
        }
    }


    @Override
    protected void initData() {


        if (NetworkUtils.isNetworkAvailable(MyApplication.getInstance())) {
            // Nothing is requested without a network. The all-report case calls modifyEmail, the
            // single-report case calls cancelReport, and the non-report case calls resendCode.
            if (isReport && !isAllReport && presenter != null) {
                presenter.cancelReport(verifyCode, orderCode);
            } else if (isReport && isAllReport && presenter != null) {
                presenter.modifyEmail(verifyCode, "");
            } else if (presenter != null) {
                presenter.resendCode(verifyCode);
            }
        }
    }


    /**
     * Keeps every navigation inside this WebView by loading the URL itself and returning true.
     */
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs on every finished page, including back navigation, so loadData may be called
            // more than once.
            super.onPageFinished(view, url);
            if (presenter != null) {
                presenter.loadData();
            }
        }


    };

    WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A page without a title falls back to the title passed in the extras.
            setToolbarTitle(TextUtils.isEmpty(title) ? webTitle : title);

        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();

        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Denies geolocation to any origin that asks. The last false flag means the answer is
            // not remembered.
            callback.invoke(origin, false, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // 新窗口在当前WebView中打开
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(view);
            resultMsg.sendToTarget();
            return true;
        }


    };

    /**
     * 点击标题栏右侧按钮
     */
    @Override
    public void onClickRightMenu() {
        super.onClickRightMenu();
        // Only the non-report screen asks the candidate to change the resume (SMS) from this
        // button, and only after isAuthenSuccess passes.
        if (!isReport && isAuthenSuccess() && presenter != null) {
            // Sends the change-resume request for verifyCode; onSmsSent later shows a toast and
            // leaves the screen.
            presenter.verifyCode(verifyCode);
        } else if (isReport) {
        }
    }

    /**
     * 弹出更多菜单
     */
    @Override
    public void onClickRightImgMenu() {
        // Anchors the more-menu popup to imgTitleRight, the toolbar's right image set in initView.
        presenter.showSearchPopup(imgTitleRight);
    }


    @Override
    public void onClickLeftMenu() {
        // The toolbar back arrow walks the WebView history before leaving the activity, just as
        // the hardware back key does in onKeyDown.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onClickLeftMenu();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
        // pauseTimers is global to all WebViews in the process, so it is paired with resumeTimers
        // in onResume.
        webView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        webView.resumeTimers();
    }

    private void configureWebSettings(WebSettings settings) {
        settings.setSupportMultipleWindows(false);//是否允许多个窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//是否允许JavaScript打开新窗口
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Popups and selectors are closed while the activity is being destroyed, so none stays
            // attached to its window.
            presenter.dismissFilterPopup();
            presenter.dismissEmailSelector();
        }


        if (webView != null) {
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
    }

    /**
     * 确认对话框点击确定
     */
    @Override
    public void onClickStateDialogSure() {
        // The answer depends on the presenter's report id: optZero only closes the e-mail
        // selector. optOne in report mode verifies e-mail for verifyCode, or shows a data-error
        // toast if the code is empty. Any other id does nothing.
        if (TextUtils.equals(presenter.getReportId(), Constants.optZero)) {
            presenter.dismissEmailSelector();

        } else if (TextUtils.equals(presenter.getReportId(), Constants.optOne) && isReport) {

            if (TextUtils.isEmpty(verifyCode)) {
                showToast(getString(R.string.string_data_error));
            } else {
                presenter.verifyEmail(verifyCode);
            }
        }
    }

    @Override
    public void onReAuthSent() {

    }

    /**
     * 查看报告记录
     */
    @Override
    public void onLeftClick() {
        // Only report mode opens the report record screen, passing verifyCode under the same key
        // this activity reads.
        if (isReport) {
            Bundle bundle = new Bundle();
            bundle.putString("verifyCode", verifyCode);
            SkipActivity(this, ReportRecardActivity.class, bundle);
        }


    }

    /**
     * 显示邮箱选择
     */
    @Override
    public void onCenterClick() {
        // Opens the selector with the addresses already chosen; onAddEmail and onAddressClick
        // reopen it with false instead of true.
        presenter.showEmailSelector(presenter.getSelectedEmails(), true);
    }

    @Override
    public void onRightClick() {
        // Single-report mode asks for an SMS code tied to orderCode and all-report mode asks for
        // an e-mail code; non-report mode does nothing.
        if (isReport && !isAllReport && presenter != null) {
            presenter.sendSmsCode(verifyCode, orderCode);
        } else if (isReport && isAllReport && presenter != null) {
            presenter.sendEmailCode(verifyCode);
        }
    }

    /**
     * 添加邮箱
     */
    @Override
    public void onAddEmail() {
        // The typed address is added and the selector refreshed only after isEmailValid passes,
        // which has already shown a toast on failure.
        if (isEmailValid()) {
            presenter.addCurrentEmail();
            presenter.showEmailSelector(presenter.getSelectedEmails(), false);
        }

    }

    /**
     * 取消邮箱选择
     */
    @Override
    public void onDeleteEmail() {
        presenter.dismissEmailSelector();
    }

    /**
     * 确定邮箱发送报告
     */
    @Override
    public void onSendEmail() {
        // Needs a verifyCode and a valid typed address. If the joined list of chosen addresses is
        // empty, nothing is sent and the selector stays open.
        if (!TextUtils.isEmpty(verifyCode) && isEmailValid()) {
            String email = presenter.joinSelectedEmails();
            if (!TextUtils.isEmpty(email)) {
                presenter.dismissEmailSelector();
                // Routes the send: all reports by e-mail, a single report with its orderCode, or
                // the non-report SMS path. The presenter is reset after the request is issued.
                if (isReport) {
                    if (isAllReport) {
                        presenter.sendEmailReport(verifyCode, email, 1);
                    } else {
                        presenter.sendReport(verifyCode, email, orderCode, 1);
                    }
                } else {
                    presenter.sendSmsReport(verifyCode, email, 1);
                }
                presenter.reset();
            }
        }
    }

    @Override
    public void onAddressClick() {
        // Same add-and-refresh step as onAddEmail, reached from the address entry.
        if (isEmailValid()) {
            presenter.addCurrentEmail();
            presenter.showEmailSelector(presenter.getSelectedEmails(), false);
        }


    }

    /**
     * 判断是否合法邮箱
     *
     * @return 输入的邮箱是否合法
     */
    public boolean isEmailValid() {
        boolean valid = false;
        // With no e-mail selector this returns false without a toast. With one, an empty or
        // malformed address shows the addressee toast and returns false; otherwise it returns
        // true.
        if (presenter.getEmailSelector() != null) {
            if (TextUtils.isEmpty(presenter.getEmailSelector().getEmail()) || !ValidateUtils.isValidEmail(presenter.getEmailSelector().getEmail())) {
                ToastUtil.showToast(this, getResources().getString(R.string.string_email_addressee_null));
                return false;
            } else {
                valid = true;
            }

        }
        return valid;
    }

    @Override
    public void onVerifyListEmpty() {

    }

    @Override
    public void onNetworkUnavailable() {

    }

    @Override
    public void onRequestError() {

    }

    @Override
    public void onRequestFailed() {

    }

    @Override
    public void showToast(String message) {
        // Empty messages are dropped, so a missing server message shows nothing.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(this, message);
        }
    }


    @Override
    public void onHtmlLoaded() {
        // In all-report mode the report list is requested as soon as the HTML data arrives.
        if (isReport && isAllReport) {
            presenter.requestReports(verifyCode);
        }

        if (!TextUtils.isEmpty(presenter.getReportTitle())) {
            if (webView != null && !TextUtils.isEmpty(presenter.getReportTitle())) {
                // The report title text is rendered as an HTML document with no base URL,
                // replacing whatever page was showing.
                webView.loadDataWithBaseURL(null, presenter.getReportTitle(), "text/html", "utf-8", null);
            }

            if (!TextUtils.isEmpty(presenter.getReportSubtitle())) {
            }
        }

    }

    @Override
    public void onPersonListLoaded() {

    }


    @Override
    public void onEmailsCleared() {
        showToast(getResources().getString(R.string.string_email_success));
    }

    @Override
    public void onSmsSent() {
        showToast(getResources().getString(R.string.string_change_resume));
        onBackPressed();
    }

    @Override
    public void onReportDeleted() {
        // The deletion is broadcast through Cache only when there is a verifyCode; the toast and
        // closing the screen happen either way.
        if (!TextUtils.isEmpty(verifyCode)) {
            Cache.notifyDeleted(verifyCode, 296);
        }
        showToast(getResources().getString(R.string.string_report_delete_success));
        onBackPressed();
    }


    @Override
    public void onResumeDeleted() {
        showToast(getResources().getString(R.string.string_resume_delete_success));
        onBackPressed();
    }

    /********************************下载文件**********************************************/
    @Override
    public void onDownloadUrlReady(String pdfPath) {
        if (!TextUtils.isEmpty(pdfPath)) {
            // Makes sure the download directory under external storage exists before DownloadUtil
            // writes to the same relative path, using verifyCode as the file name.
            String pdfPaths = Environment.getExternalStorageDirectory() + "/zalvilix/cache/download/";
            File file = new File(pdfPaths);
            if (!file.exists()) {
                file.mkdir();
            }
            DownloadUtil.get().download(pdfPath, "zalvilix/cache/download", verifyCode, this);
        }
    }


    @Override
    public void onDownloadSuccess() {
        // The download arrives under a .temp name; renaming it, for example A1.temp to A1.pdf for
        // verifyCode A1, is what lets printReportPdf find it. A failed rename is only logged.
        presenter.refresh();
        try {
            File file = new File(Environment.getExternalStorageDirectory() + "/zalvilix/cache/download/", verifyCode + ".temp");
            if (file.exists()) {
                file.renameTo(new File(Environment.getExternalStorageDirectory() + "/zalvilix/cache/download/", verifyCode + ".pdf"));
            }
        } catch (Exception e) {
            Logger.debugTag(e.toString());
        }

        // Printing is posted to the UI thread because the print service is started from it, and
        // only report mode prints.
        Html5EmailPrintNewActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isReport) {
                    printReportPdf();
                }
            }
        });
    }

    @Override
    public void onDownloading(int progress) {

    }

    @Override
    public void onDownloadFailed() {

    }

    private void printReportPdf() {
        // For verifyCode "A1" this is <external storage>/zalvilix/cache/download/A1.pdf, the same
        // path handed to FilePrintAdapter below.
        File file = new File(Environment.getExternalStorageDirectory() + "/zalvilix/cache/download/" + verifyCode + ".pdf");
        // A missing PDF, for example after a failed rename, ends in the data-error toast instead
        // of a print job.
        if (file.exists()) {
            PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
            String jobName = "printReport";
            PrintDocumentAdapter printAdapter = new FilePrintAdapter(Environment.getExternalStorageDirectory() + "/zalvilix/cache/download/" + verifyCode + ".pdf");
            // Null print attributes leave the page size and other settings to the print dialog.
            printManager.print(jobName, printAdapter, null);
        } else {
            showToast(getResources().getString(R.string.string_data_error));
        }
    }
    /********************************下载文件**********************************************/

    /**********************************删除报告*********************************************/

    @Override
    public void onDelete() {
        // This activity is the dialog listener, so a confirmed delete goes to
        // onClickStateDialogSure; the more-menu popup is closed right away.
        presenter.showSureDialog(getResources().getString(R.string.string_dialog_delete_report), this);
        presenter.dismissSearchPopup();
    }

    @Override
    public void onFeedback() {
        // Opens the feedback screen with no extras and closes the more-menu popup.
        SkipActivity(this, FeedbackVerifyActivity.class);
        presenter.dismissSearchPopup();
    }
/**********************************删除报告*********************************************/
}
