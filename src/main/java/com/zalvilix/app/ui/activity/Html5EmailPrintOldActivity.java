/*
 * Shows an HTML page for a report or table in a WebView and lets the user email it, change its
 * settings, or download and print it as a PDF. A VerifyReportPresenter built in setupWebView does
 * the requests; each finished page asks it to load data and show its filter popup, and it answers
 * through the listener callbacks here, such as onHtmlLoaded, which puts the returned HTML into the
 * WebView. The isReport and isAllReport flags, with verifyCode and orderCode, decide which
 * presenter request each action sends. A download is saved as verifyCode plus ".temp", renamed to
 * ".pdf" on success and handed to the system print service.
 */
package com.zalvilix.app.ui.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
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
import com.zalvilix.app.util.FilePrintAdapter;
import com.zalvilix.app.util.NetworkUtils;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.util.ValidateUtils;
import com.zalvilix.app.util.log.Logger;
import com.zalvilix.app.entity.PersonReportListBean;
import com.zalvilix.app.framework.okHttp.DownloadUtil;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.ui.activity.mine.MineActionListener;
import com.zalvilix.app.ui.activity.mine.VerifyReportPresenter;
import com.zalvilix.app.ui.activity.mine.feedback.FeedbackVerifyActivity;
import com.zalvilix.app.views.MultipleStatusView;
import com.zalvilix.app.views.dialog.CustomConfirmDialog;
import com.zalvilix.app.views.dialog.EmailDialog;
import com.zalvilix.app.views.popup.EmailPopup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Declared for KitKat because openPrintDialog uses PrintManager, which needs API 19.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class Html5EmailPrintOldActivity extends BaseActivity implements DownloadUtil.OnDownloadListener, MineActionListener,
        CustomConfirmDialog.StateDialogListener,
        EmailDialog.EmailDialogListener, EmailPopup.EmailPopupListener {

    /**
     * Built with the application context in initView and set to null in onDestroy, so it must not
     * be touched after the activity is destroyed.
     */
    private WebView webView;
    private String url;
    private String webTitle;
    /**
     * Together with isAllReport this picks one of three modes (single report, all reports, not a
     * report) used by initData, onRightClick and onSendEmail.
     */
    private boolean isReport = false;
    private boolean isAllReport = false;
    private VerifyReportPresenter presenter;
    private List<PersonReportListBean.PersonReportListItem> personReportList;
    private LinearLayout contentLayout;
    private ScrollView scrollView;
    /**
     * Set true once the wrapping WebViewClient sees a page finish.
     */
    private boolean pageLoaded = false;
    /**
     * Sent with most presenter requests and also used as the base name of the downloaded PDF file.
     */
    private String verifyCode = "";
    private String orderCode = "";
    private String resumeCode = "";
    /**
     * Compared with Constants.disabledMark to hide the toolbar "change" action.
     */
    private String isAuthenOutDate = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_html_old_print;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setToolbarNavigationIcon(R.drawable.icon_left_arrow);
        contentLayout = (LinearLayout) findViewById(R.id.content_web_layout);
        scrollView = (ScrollView) findViewById(R.id.scroll_html_print);
        mMultipleStatusView = (MultipleStatusView) findViewById(R.id.html_multiple_status_view);
        mMultipleStatusView.setIsNoNetworkClick(false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        personReportList = new ArrayList<>();
        // Created in code rather than the layout so onDestroy can detach it from its parent before
        // destroying it.
        webView = new WebView(getApplicationContext());
        webView.setLayoutParams(layoutParams);
        contentLayout.addView(webView);
        // Runs only after webView exists, because it reads its settings and binds its clients.
        setupWebView();
        // The page itself is shown in the content state; without a network only the no-network
        // view appears, and initData then sends nothing.
        if (!NetworkUtils.isNetworkAvailable(MyApplication.getInstance())) {
            mMultipleStatusView.showNoNetwork();
        } else {
            mMultipleStatusView.showContent();
        }
    }


    private void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptEnabled(true);
        configureWebSettings(webSettings);
        // This client is replaced by bindPageFinishedListener below, which keeps webViewClient as
        // the delegate it calls into.
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        // Uses isReport and isAuthenOutDate as they stand when this runs to choose the toolbar's
        // right label and the presenter's title text.
        if (isReport) {
            setToolbarTitleRight(getResources().getString(R.string.string_question_feedback), getResources().getColor(R.color.color_666666));
            presenter = new VerifyReportPresenter(this, this, this,
                    this, getResources().getString(R.string.string_print_report));
            presenter.applyFilter("");
        } else {
            if (!TextUtils.equals(isAuthenOutDate, Constants.disabledMark)) {
                setToolbarTitleRight(getResources().getString(R.string.string_change), getResources().getColor(R.color.color_666666));
            }
            presenter = new VerifyReportPresenter(this, this, this,
                    this, getResources().getString(R.string.string_print_table));
            presenter.applyFilter("");
        }
        // Empty codes are skipped so the presenter's code lists get only real values.
        if (!TextUtils.isEmpty(orderCode)) {
            presenter.getOrderCodes().add(orderCode);
        }
        if (!TextUtils.isEmpty(resumeCode)) {
            presenter.getResumeCodes().add(resumeCode);
        }
        // Must come after presenter is assigned, because the wrapper's onPageFinished calls
        // presenter.showFilterPopup without a null check.
        bindPageFinishedListener(webView);
    }

    private void bindPageFinishedListener(WebView webView) {
        // Wraps webViewClient: link handling goes straight to it, and on page finish it runs first
        // (so presenter.loadData starts) before the filter popup is shown over scrollView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return webViewClient.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                webViewClient.onPageFinished(view, url);
                pageLoaded = true;
                presenter.showFilterPopup(scrollView);
            }
        });
    }

    @Override
    protected void eventBundle(Bundle savedInstanceState) {
        super.eventBundle(savedInstanceState);
        // Only a restored bundle fills these fields; without one they keep their defaults of empty
        // strings and false.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("url", "");
            webTitle = savedInstanceState.getString("webTitle", "");
            isReport = savedInstanceState.getBoolean("isReport", false);
            isAllReport = savedInstanceState.getBoolean("isAllReport", false);
            verifyCode = savedInstanceState.getString("verifyCode", "");
            orderCode = savedInstanceState.getString("orderCode", "");
            resumeCode = savedInstanceState.getString("resumeCode", "");
            isAuthenOutDate = savedInstanceState.getString("isAuthenOutDate", "");
            setToolbarTitle(webTitle);
        }
    }

    @Override
    protected void initData() {
        if (NetworkUtils.isNetworkAvailable(MyApplication.getInstance())) {
            // Single report, all reports, and anything else each send a different first request
            // with verifyCode.
            if (isReport && !isAllReport && presenter != null) {
                presenter.cancelReport(verifyCode, orderCode);
            } else if (isReport && isAllReport && presenter != null) {
                presenter.modifyEmail(verifyCode, "");
            } else {
                if (presenter != null) {
                    presenter.resendCode(verifyCode);
                }
            }
        }
    }

    @Override
    public void onClickLeftMenu() {
        // The toolbar's back button walks back through the WebView history and leaves the screen
        // only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onClickLeftMenu();
        }
    }

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link loads in this same WebView; returning true tells WebView the navigation
            // has been handled here.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (presenter != null) {
                // Fires for each page that finishes, so every new page triggers another data load.
                presenter.loadData();
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // pauseTimers pauses timers for every WebView in the process, so it is paired with
        // resumeTimers in onResume.
        webView.onPause();
        webView.pauseTimers();
    }

    @Override
    public void onClickRightMenu() {
        super.onClickRightMenu();
        // Outside report mode the change dialog opens only after isAuthenSuccess passes; in report
        // mode the button opens the feedback screen.
        if (!isReport) {
            if (isAuthenSuccess()) {
                if (presenter != null) {
                    presenter.showChangeSmsDialog(this);
                }
            }
        } else if (isReport) {
            SkipActivity(this, FeedbackVerifyActivity.class);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        webView.resumeTimers();
    }


    private void configureWebSettings(WebSettings webSettings) {
        // New windows are switched off while scripts may still request them; onCreateWindow below
        // sends any such request back into this same WebView.
        webSettings.setSupportMultipleWindows(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Falls back to the title from the bundle when the page gives an empty one.
            setToolbarTitle(TextUtils.isEmpty(title) ? webTitle : title);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Geolocation is always refused, and the false retain flag keeps the answer from being
            // remembered.
            callback.invoke(origin, false, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // Passing the same view to the transport makes the requested window load in place
            // rather than in a new WebView.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(view);
            resultMsg.sendToTarget();
            return true;
        }
    };

    // 改写物理按键——返回的逻辑
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key while the WebView has history; otherwise the activity handles it.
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
            presenter.dismissFilterPopup();
            presenter.dismissEmailSelector();
        }
        if (webView != null) {
            // Teardown order: detach from the layout, blank and stop the page, drop both clients
            // so no callback reaches this activity, then destroy and clear the field.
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

    @Override
    public void onClickStateDialogSure() {
        // The presenter's report id picks the action: optTwo verifies the code and optZero closes
        // the email selector.
        if (TextUtils.equals(presenter.getReportId(), Constants.optTwo)) {
            presenter.verifyCode(verifyCode);
        } else if (TextUtils.equals(presenter.getReportId(), Constants.optZero)) {
            presenter.dismissEmailSelector();
        } else if (TextUtils.equals(presenter.getReportId(), Constants.optOne)) {
            if (isReport) {
            }
        }
    }

    @Override
    public void onLeftClick() {
        if (isReport) {
            SkipActivity(this, FeedbackVerifyActivity.class);
        }
    }

    @Override
    public void onCenterClick() {
        // Reopens the selector with the emails chosen so far; the true flag differs from the false
        // used after adding an address.
        presenter.showEmailSelector(presenter.getSelectedEmails(), true);
    }

    @Override
    public void onRightClick() {
        // Mirrors initData's three-way split on isReport and isAllReport.
        if (isReport && !isAllReport && presenter != null) {
            presenter.sendSmsCode(verifyCode, orderCode);
        } else if (isReport && isAllReport && presenter != null) {
            presenter.sendEmailCode(verifyCode);
        } else {
            presenter.checkEmailCode(verifyCode);
        }
    }


    @Override
    public void onAddEmail() {
        // Only a present, valid address is added, then the selector is shown again with the
        // updated list.
        if (checkEmailAddress()) {
            presenter.addCurrentEmail();
            presenter.showEmailSelector(presenter.getSelectedEmails(), false);
        }
    }

    @Override
    public void onDeleteEmail() {
        presenter.dismissEmailSelector();
    }

    @Override
    public void onSendEmail() {
        // Sends only when verifyCode is set, the typed address is valid and the joined selection
        // is not empty; otherwise nothing happens.
        if (!TextUtils.isEmpty(verifyCode)) {
            if (checkEmailAddress()) {
                String selectedEmail = presenter.joinSelectedEmails();
                if (!TextUtils.isEmpty(selectedEmail)) {
                    presenter.dismissEmailSelector();
                    // All-report mode sends by email, single-report mode adds orderCode, and
                    // non-report mode uses the SMS report request.
                    if (isReport) {
                        if (isAllReport) {
                            presenter.sendEmailReport(verifyCode, selectedEmail, 1);
                        } else {
                            presenter.sendReport(verifyCode, selectedEmail, orderCode, 1);
                        }
                    } else {
                        presenter.sendSmsReport(verifyCode, selectedEmail, 1);
                    }
                    // Clears the presenter's email state once a send has been started.
                    presenter.reset();
                }
            }
        }
    }


    @Override
    public void onAddressClick() {
        if (checkEmailAddress()) {
            presenter.addCurrentEmail();
            presenter.showEmailSelector(presenter.getSelectedEmails(), false);
        }
    }

    /**
     * Returns false with no toast when no selector exists; returns false with a toast when its
     * address is empty or fails ValidateUtils.isEmail, and true only for a valid address.
     */
    public boolean checkEmailAddress() {
        boolean result = false;
        if (presenter.getEmailSelector() != null) {
            if (!TextUtils.isEmpty(presenter.getEmailSelector().getEmail()) &&
                    ValidateUtils.isEmail(presenter.getEmailSelector().getEmail())) {
                result = true;
            } else {
                ToastUtil.showToast(this, getResources().getString(R.string.string_email_addressee_null));
            }
        }
        return result;
    }

    @Override
    public void onSmsSent() {
        // Each success callback here shows its message and then leaves the screen.
        showToast(getResources().getString(R.string.string_change_resume));
        onBackPressed();
    }

    @Override
    public void onReportDeleted() {
        showToast(getResources().getString(R.string.string_report_delete_success));
        onBackPressed();
    }

    @Override
    public void onResumeDeleted() {
        showToast(getResources().getString(R.string.string_resume_delete_success));
        onBackPressed();
    }

    @Override
    public void onVerifyListEmpty() {

    }

    @Override
    public void onEmailsCleared() {
        showToast(getResources().getString(R.string.string_email_success));
    }

    @Override
    public void onNetworkUnavailable() {

    }

    @Override
    public void onHtmlLoaded() {
        if (isReport && isAllReport) {
            // In all-report mode the report list is requested as soon as the HTML arrives.
            presenter.requestReports(verifyCode);
        }
        if (!TextUtils.isEmpty(presenter.getReportTitle())) {
            if (webView != null && !TextUtils.isEmpty(presenter.getReportTitle())) {
                // Shows the presenter's HTML string as page content with no base URL; finishing
                // this load runs the wrapper's onPageFinished again, calling loadData and
                // showFilterPopup once more.
                webView.loadDataWithBaseURL(null, presenter.getReportTitle(), "text/html", "utf-8", null);
            }
            if (TextUtils.isEmpty(presenter.getReportSubtitle())) {
            }
        }
    }

    @Override
    public void onReAuthSent() {
    }

    @Override
    public void onRequestFailed() {

    }

    @Override
    public void showToast(String message) {
        // Empty messages are dropped so no blank toast appears.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(this, message);
        }
    }

    @Override
    public void onRequestError() {

    }

    @Override
    public void onPersonListLoaded() {

    }

    @Override
    public void onDownloadUrlReady(String url) {
        if (!TextUtils.isEmpty(url)) {
            // The folder is created before the download starts; DownloadUtil is given the same
            // folder in relative form, with verifyCode as the file name.
            String path = Environment.getExternalStorageDirectory() + "/zalvilix/cache/download/";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdir();
            }
            DownloadUtil.get().download(url, "zalvilix/cache/download", verifyCode, this);
        }
    }

    @Override
    public void onDownloadSuccess() {
        // Presenter state is refreshed on both success and failure of a download.
        presenter.refresh();
        try {
            // For verifyCode "A1" the file "A1.temp" in the download folder becomes "A1.pdf", the
            // exact path openPrintDialog checks; any exception is only logged.
            File file = new File(Environment.getExternalStorageDirectory() + "/zalvilix/cache/download/", verifyCode + ".temp");
            if (file.exists()) {
                file.renameTo(new File(Environment.getExternalStorageDirectory() + "/zalvilix/cache/download/", verifyCode + ".pdf"));
            }
        } catch (Exception e) {
            Logger.debugTag(e.toString());
        }
        // The print dialog is started through runOnUiThread so it runs on the main thread
        // whichever thread delivers this callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                openPrintDialog();
            }
        });
    }

    @Override
    public void onDownloading(int progress) {

    }

    @Override
    public void onDownloadFailed() {
        presenter.refresh();
    }


    private void openPrintDialog() {
        File file = new File(Environment.getExternalStorageDirectory() + "/zalvilix/cache/download/" + verifyCode + ".pdf");
        // A missing PDF, for example when the rename did not happen, shows a data error instead of
        // printing.
        if (!file.exists()) {
            showToast(getResources().getString(R.string.string_data_error));
        } else {
            PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
            // FilePrintAdapter reads the same PDF path; the null attributes leave page settings to
            // the print dialog, and "jobName" is the job's label.
            printManager.print("jobName", new FilePrintAdapter(Environment.getExternalStorageDirectory() + "/zalvilix/cache/download/" + verifyCode + ".pdf"), null);

        }
    }
}
