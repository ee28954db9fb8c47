/*
 * Shows HTML that VerifyReportPresenter supplies in one WebView, or in two when in report mode,
 * and lets the user email it or print it. eventBundle stores the launch extras, and the isReport
 * and isAllReport flags then choose several things: the presenter's label and filter, which
 * requests initData starts, which view drives page-finished handling and printing, and which send
 * call goes out. The activity is passed to the presenter as its listeners. Its callback methods
 * load HTML into the views, fill the report list, or show a toast and go back. initView reads the
 * flags and codes, so eventBundle must have filled them before it runs.
 */
package com.zalvilix.app.ui.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.zalvilix.app.R;
import com.zalvilix.app.adapter.PersonReportAdapter;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.util.ValidateUtils;
import com.zalvilix.app.entity.PersonReportListBean;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.ui.activity.mine.MineActionListener;
import com.zalvilix.app.ui.activity.mine.VerifyReportPresenter;
import com.zalvilix.app.ui.activity.mine.feedback.FeedbackVerifyActivity;
import com.zalvilix.app.views.MyLinearLayoutManager;
import com.zalvilix.app.views.MyNestedScrollView;
import com.zalvilix.app.views.NestedScrollWebView;
import com.zalvilix.app.views.dialog.CustomConfirmDialog;
import com.zalvilix.app.views.dialog.EmailDialog;
import com.zalvilix.app.views.popup.EmailPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮件投递打印
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class Html5EmailPrintActivity extends BaseActivity implements PersonReportAdapter.OnReportClickListener, MineActionListener, CustomConfirmDialog.StateDialogListener, EmailDialog.EmailDialogListener, EmailPopup.EmailPopupListener {

    /**
     * Primary view, built in code. It always exists until onDestroy, and it receives the title
     * HTML.
     */
    private NestedScrollWebView webView;
    private String url;
    private String webTitle;
    private MyNestedScrollView scrollView;
    private LinearLayout webLayout;
    /**
     * Only created in report mode and kept hidden. It holds the subtitle HTML and is the print
     * source in that mode.
     */
    private WebView secondWebView;
    private List<PersonReportListBean.PersonReportListItem> personReportList;
    private PersonReportAdapter adapter;
    private RecyclerView recyclerView;
    private boolean isReport = false;
    private boolean isAllReport = false;
    private boolean pageLoaded = false;
    /**
     * Empty defaults let the TextUtils.isEmpty checks treat a missing extra as absent.
     */
    private String verifyCode = "";
    private String orderCode = "";
    private String resumeCode = "";

    /**
     * Created in initView. initData, onDestroy and every callback that uses it rely on initView
     * having run first.
     */
    private VerifyReportPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_html_print;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setToolbarNavigationIcon(R.drawable.icon_left_arrow);
        webLayout = (LinearLayout) findViewById(R.id.content_web_layout);
        scrollView = (MyNestedScrollView) findViewById(R.id.scroll_html_print);
        recyclerView = (RecyclerView) findViewById(R.id.recy_person_report);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        // One LayoutParams instance is shared by both views, each filling the width and height of
        // webLayout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        personReportList = new ArrayList<>();

        webView = new NestedScrollWebView(getApplicationContext());
        webView.setLayoutParams(layoutParams);
        webLayout.addView(webView);
        // Reads isReport, so the second view only exists if eventBundle set the flag before this
        // point.
        if (isReport) {
            secondWebView = new WebView(getApplicationContext());
            secondWebView.setLayoutParams(layoutParams);
            webLayout.addView(secondWebView);
            secondWebView.setVisibility(View.GONE);
        }
        // These settings apply to webView only; secondWebView keeps the default WebView settings.
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        // Wide viewport together with overview mode fits the page width to the screen. The fixed
        // text zoom of 100 keeps text size independent of the system font scale.
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptEnabled(true);
        configureWindows(webSettings);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webClient);

        if (isReport) {
            // Report mode labels the presenter with the print-report string and filters on the
            // feedback string. Table mode uses the print-table label and an empty filter.
            presenter = new VerifyReportPresenter(this, this, this, this, getResources().getString(R.string.string_print_report));
            presenter.applyFilter(getResources().getString(R.string.string_question_feedback));
        } else {
            // The right toolbar action is only added in table mode, which matches the isReport
            // check in onClickRightMenu.
            setToolbarTitleRight(getResources().getString(R.string.string_change), getResources().getColor(R.color.color_666666));
            presenter = new VerifyReportPresenter(this, this, this, this, getResources().getString(R.string.string_print_table));
            presenter.applyFilter("");
        }
        // Codes are added only when non-empty, so a missing extra leaves the presenter's code
        // lists unchanged.
        if (!TextUtils.isEmpty(orderCode)) {
            presenter.getOrderCodes().add(orderCode);
        }
        if (!TextUtils.isEmpty(resumeCode)) {
            presenter.getResumeCodes().add(resumeCode);
        }
        if (isReport) {
            bindPageLoadListener(secondWebView);
        } else {
            // This replaces webClient on webView. In table mode that view therefore loses the
            // in-place URL loading and the report request of webClient, while in report mode
            // webView keeps webClient.
            bindPageLoadListener(webView);
        }
    }

    private void bindPageLoadListener(WebView webView) {
        // The page-finished flag and the bottom bar only follow the view passed in, which is
        // secondWebView in report mode and webView otherwise.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageLoaded = true;
                // Runs after every finished load of the bound view, including loads made through
                // loadDataWithBaseURL, and anchors the filter popup on scrollView.
                presenter.showFilterPopup(scrollView);
            }
        });
    }

    @Override
    protected void eventBundle(Bundle bundle) {
        super.eventBundle(bundle);
        // A null bundle leaves every field at its default, which means table mode with empty
        // codes.
        if (bundle != null) {
            url = bundle.getString("url", "");
            webTitle = bundle.getString("webTitle", "");
            isReport = bundle.getBoolean("isReport", false);
            isAllReport = bundle.getBoolean("isAllReport", false);
            verifyCode = bundle.getString("verifyCode", "");
            orderCode = bundle.getString("orderCode", "");
            resumeCode = bundle.getString("resumeCode", "");
            // The page's own title later replaces this through onReceivedTitle, when the page
            // reports a non-empty one.
            setToolbarTitle(webTitle);
        }
    }

    @Override
    protected void initData() {
        // Example: isReport true with isAllReport false calls cancelReport then changeSms with
        // both codes. Both flags true calls modifyEmail with an empty email, then bindEmail.
        // isAllReport true without isReport falls to the last branch and only calls resendCode.
        if (isReport && !isAllReport) {
            presenter.cancelReport(verifyCode, orderCode);
            presenter.changeSms(verifyCode, orderCode);
        } else if (isReport && isAllReport) {
            presenter.modifyEmail(verifyCode, "");
            presenter.bindEmail(verifyCode);
        } else {
            presenter.resendCode(verifyCode);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
        // pauseTimers acts on all WebViews in the process, so JavaScript timers stop while the
        // screen is in the background; onResume restores them.
        webView.pauseTimers();
        if (secondWebView != null) {
            secondWebView.onPause();
            secondWebView.pauseTimers();
        }
    }

    @Override
    public void onClickRightMenu() {
        super.onClickRightMenu();
        if (!isReport) {
            // The right menu is only set up in table mode, and the resume-change SMS is likewise
            // limited to it.
            presenter.verifyCode(verifyCode);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        webView.resumeTimers();
        if (secondWebView != null) {
            secondWebView.onResume();
            secondWebView.resumeTimers();
        }
    }

    /**
     * 是否显示html中的window.open()链接
     *
     * @param webSettings webSettings
     */
    private void configureWindows(WebSettings webSettings) {
        // With multiple windows off, a window.open target loads in the current view. Scripts may
        // still trigger it without a user gesture.
        webSettings.setSupportMultipleWindows(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    /**
     * Attached to webView in initView. After bindPageLoadListener runs, it only stays on webView
     * in report mode.
     */
    WebViewClient webClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation is loaded in the same view, and returning true keeps it from being
            // handed to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The full report list is only requested in full report mode, once the primary page
            // has finished loading.
            if (isReport && isAllReport) {
                presenter.requestReports(verifyCode);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks webView's history; only when it cannot go back does the activity handle
        // the key. secondWebView's history is not consulted.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    WebChromeClient chromeClient = new WebChromeClient() {

        // 标题获取回调
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Falls back to the launch title when the page gives an empty or null title.
            setToolbarTitle(TextUtils.isEmpty(title) ? webTitle : title);
        }

        // 获取icon图标
        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Denies location to every requesting origin. The last argument false means the
            // decision is not retained across sessions.
            callback.invoke(origin, false, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // The requesting view itself is given to the transport, so any new window's content
            // loads in place. Returning true reports that a window was supplied.
            WebView newWebView = view;
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();
            return true;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter must exist here, since its popups are dismissed before the views are torn
        // down.
        presenter.dismissFilterPopup();
        presenter.dismissEmailSelector();
        if (webView != null) {
            // Teardown order: detach from the parent, load a blank page, stop loading, drop both
            // clients so no callbacks reach this activity, then destroy. The cast of getParent
            // needs each view to still be attached at this point.
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
        if (secondWebView != null) {
            secondWebView.clearHistory();
            ((ViewGroup) secondWebView.getParent()).removeView(secondWebView);
            secondWebView.loadUrl("about:blank");
            secondWebView.stopLoading();
            secondWebView.setWebChromeClient(null);
            secondWebView.setWebViewClient(null);
            secondWebView.destroy();
            secondWebView = null;
        }
    }

    @Override
    public void onClickStateDialogSure() {
        // When the presenter's report id equals Constants.optZero, confirming the dialog closes
        // the email selector.
        if (TextUtils.equals(presenter.getReportId(), Constants.optZero)) {
            presenter.dismissEmailSelector();
        } else if (TextUtils.equals(presenter.getReportId(), Constants.optOne) && isReport) {
        }
    }

    @Override
    public void onReportClick(PersonReportListBean.PersonReportListItem item) {
        // Opens a single-report screen for the tapped item. It passes the same keys that
        // eventBundle reads, plus the current verifyCode and the item's order code. isAllReport
        // and resumeCode are not put in the bundle.
        Bundle bundle = new Bundle();
        bundle.putString("url", "");
        bundle.putString("webTitle", getResources().getString(R.string.string_verify_report));
        bundle.putBoolean("isReport", true);
        bundle.putString("verifyCode", verifyCode);
        bundle.putString("orderCode", item.getOrderCode());
        SkipActivity(this, Html5EmailPrintOldActivity.class, bundle);
    }

    @Override
    public void onLeftClick() {
        // Only report mode leads to the feedback screen; in table mode the left click does
        // nothing.
        if (isReport) {
            SkipActivity(this, FeedbackVerifyActivity.class);
        }
    }

    @Override
    public void onCenterClick() {
        presenter.showEmailSelector(presenter.getSelectedEmails(), true);
    }

    @Override
    public void onRightClick() {
        // printDocument uses the WebViews, which must be touched on the UI thread, so it is posted
        // there whatever thread calls this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                printDocument();
            }
        });
    }

    @Override
    public void onDownloadUrlReady(String s) {

    }

    @Override
    public void onAddEmail() {
        // The typed address is only added, and the selector reopened with the updated selection,
        // after it passes checkEmailValid. onAddressClick follows the same steps.
        if (checkEmailValid()) {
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
        // With an empty verifyCode nothing happens and no toast is shown. With no selected
        // addresses, a toast appears and the selector stays open.
        if (!TextUtils.isEmpty(verifyCode)) {
            String emails = presenter.joinSelectedEmails();
            if (TextUtils.isEmpty(emails)) {
                showToast(getResources().getString(R.string.string_dialog_email_null));
            } else {
                presenter.dismissEmailSelector();
                // Full report mode sends all reports, a single report also passes orderCode, and
                // table mode uses the SMS report call. Each call passes a constant 1.
                if (isReport) {
                    if (isAllReport) {
                        presenter.sendEmailReport(verifyCode, emails, 1);
                    } else {
                        presenter.sendReport(verifyCode, emails, orderCode, 1);
                    }
                } else {
                    presenter.sendSmsReport(verifyCode, emails, 1);
                }
                // reset is called as soon as the send call is made, without waiting for any
                // result.
                presenter.reset();
            }
        }
    }

    @Override
    public void onAddressClick() {
        if (checkEmailValid()) {
            presenter.addCurrentEmail();
            presenter.showEmailSelector(presenter.getSelectedEmails(), false);
        }
    }

    public boolean checkEmailValid() {
        // Returns false silently when no selector exists. It returns false with a toast when the
        // address is empty or fails ValidateUtils.isEmail, and true otherwise.
        boolean isEmailValid = false;
        if (presenter.getEmailSelector() != null) {
            if (TextUtils.isEmpty(presenter.getEmailSelector().getEmail()) || !ValidateUtils.isEmail(presenter.getEmailSelector().getEmail())) {
                ToastUtil.showToast(this, getResources().getString(R.string.string_email_addressee_null));
            } else {
                isEmailValid = true;
            }
        }
        return isEmailValid;
    }

    private void printDocument() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            PrintManager mPrintManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
            PrintDocumentAdapter printAdapter;
            // Report mode prints the hidden second view when it exists; every other case prints
            // webView.
            if (isReport && secondWebView != null) {
                printAdapter = secondWebView.createPrintDocumentAdapter();
            } else {
                printAdapter = webView.createPrintDocumentAdapter();
            }
            String jobName = "Examplecorp Document";
            // Null attributes leave page size and other options to the print dialog defaults.
            mPrintManager.print(jobName, printAdapter, null);
        } else {
            ToastUtil.showToast(this, getResources().getString(R.string.string_print_cannot));
        }
    }

    @Override
    public void onSmsSent() {
        // Each of these completion callbacks shows its message and then leaves the screen through
        // onBackPressed.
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
    public void onPersonListLoaded() {
        personReportList = presenter.getReportList();
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter and layout manager are set up on the first load only. Later loads hand the
        // new list to the existing adapter through setItems.
        if (adapter == null) {
            adapter = new PersonReportAdapter(this, personReportList, this);
            MyLinearLayoutManager dLayoutManager = new MyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(dLayoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(personReportList);
        }
        // loadData is called after the list is shown, on the first load and on every later one.
        presenter.loadData();
    }

    @Override
    public void onEmailsCleared() {
        showToast(getResources().getString(R.string.string_email_success));
    }

    @Override
    public void onHtmlLoaded() {
        // Example: a non-empty title with an empty subtitle loads only webView. An empty title
        // loads neither view, even when a subtitle is present. The subtitle is only used in report
        // mode. A null base URL leaves relative references in the HTML with nothing to resolve
        // against.
        if (!TextUtils.isEmpty(presenter.getReportTitle())) {
            if (webView != null && !TextUtils.isEmpty(presenter.getReportTitle())) {
                webView.loadDataWithBaseURL(null, presenter.getReportTitle(), "text/html", "utf-8", null);
            }
            if (!TextUtils.isEmpty(presenter.getReportSubtitle()) && isReport) {
                if (secondWebView != null && !TextUtils.isEmpty(presenter.getReportSubtitle())) {
                    secondWebView.loadDataWithBaseURL(null, presenter.getReportSubtitle(), "text/html", "utf-8", null);
                }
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
    public void onVerifyListEmpty() {

    }

    @Override
    public void showToast(String message) {
        // Empty or null messages are dropped, so callers can pass results that may be empty.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(this, message);
        }
    }

    @Override
    public void onNetworkUnavailable() {

    }

    @Override
    public void onRequestError() {

    }
}
