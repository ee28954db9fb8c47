/*
 * Shows a web page in a WebView that is built in code, with toolbar title, back handling and
 * sharing driven by the url, webTitle, shouldShare, shareJson and canSkip values read in
 * eventBundle and kept across recreation through the saved-state bundle. Page JavaScript can pass
 * share JSON to the "control" bridge, which parses it into shareBean and opens a share dialog. The
 * dialog's picks run the shared* methods, which read that bean and hand its fields to
 * QQSharedManager or, after loading and compressing the icon bitmap, to WXSharedManager. A status
 * view switches among no-network, loading and content states as the page loads.
 */
package com.zalvilix.app.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.zalvilix.app.MyApplication;
import com.zalvilix.app.R;
import com.zalvilix.app.entity.JsShareBean;
import com.zalvilix.app.framework.pay.WXHelper;
import com.zalvilix.app.framework.share.CustomShareDialog;
import com.zalvilix.app.framework.share.PopupClickListener;
import com.zalvilix.app.framework.share.QQSharedManager;
import com.zalvilix.app.framework.share.WXSharedManager;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.ui.activity.jsbridge.HtmlSkipBridge;
import com.zalvilix.app.util.NetworkUtils;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.util.image.BitmapCompressor;
import com.zalvilix.app.util.image.ImageLoader;
import com.zalvilix.app.util.log.Logger;
import com.zalvilix.app.views.MultipleStatusView;
import com.zalvilix.app.wxapi.WXEntryActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class Html5Activity extends BaseActivity implements PopupClickListener, WXEntryActivity.ShareResultListener, IUiListener {
    private WebView webView;
    private String url;
    private String webTitle;
    /**
     * Last share data parsed from page JSON; null until onSumResult parses some, and the shared*
     * methods read its fields directly.
     */
    private JsShareBean shareBean;
    /**
     * When true, the toolbar shows a share icon and back goes straight to the base class handling
     * instead of stepping back through web history.
     */
    private boolean shouldShare;
    private String shareJson;
    private LinearLayout contentLayout;
    /**
     * Adds the "skipObject" bridge in setupWebView and makes onResume reload the page.
     */
    private boolean canSkip;

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every navigated URL in this same WebView and returns true, so the system never
            // hands the link to another app.
            view.loadUrl(url);
            return true;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mMultipleStatusView.showContent();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

    };

    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);

        }

        @Override
        public void onReceivedTitle(WebView view, String webViewTitle) {
            super.onReceivedTitle(view, webViewTitle);
            // An empty page title falls back to webTitle, so a page without its own title keeps
            // the toolbar text read in eventBundle.
            if (TextUtils.isEmpty(webViewTitle)) {
                setToolbarTitle(webTitle);
            } else {
                setToolbarTitle(webViewTitle);
            }
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // Asks the user with a non-cancelable dialog that shows the requesting origin; the
            // dialog is built on the activity, not on the WebView's application context.
            new AlertDialog.Builder(Html5Activity.this)
                    .setMessage(origin)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Grants access for this origin, or denies it on cancel; the third
                            // argument false means the choice is not retained, so a later request
                            // prompts again.
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // Hands the existing WebView back as the target of the new-window request, so content
            // meant for a new window loads into this view.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(view);
            resultMsg.sendToTarget();
            return true;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_html;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setToolbarNavigationIcon(R.drawable.icon_left_arrow);
        mMultipleStatusView = (MultipleStatusView) findViewById(R.id.html_multiple_status_view);
        mMultipleStatusView.setIsNoNetworkClick(false);
        contentLayout = (LinearLayout) findViewById(R.id.content_web_layout);

        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Built with the application context and added to contentLayout in code, so onDestroy
        // detaches it from its parent before destroying it.
        webView = new WebView(getApplicationContext());
        webView.setLayoutParams(linearParams);
        contentLayout.addView(webView);

        // Without a network only the no-network view is shown and the page is not set up;
        // onNoNetWorkloading retries later.
        if (!NetworkUtils.isNetworkAvailable(MyApplication.getInstance())) {
            mMultipleStatusView.showNoNetwork();
        } else {
            mMultipleStatusView.showContent();
            setupWebView();
        }
    }

    private void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadsImagesAutomatically(true);
        // Fixes text scaling at 100 percent so the system font size setting does not resize page
        // text.
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // setMixedContentMode exists only from API 21, so older devices keep their default
        // handling of HTTP content on HTTPS pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        configureSettings(webSettings);
        webView.addJavascriptInterface(new JsShareBridge(), "control");
        if (canSkip) {
            webView.addJavascriptInterface(new HtmlSkipBridge(this), "skipObject");
        }
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(url);
        // The loading state stays until onPageFinished switches to content.
        mMultipleStatusView.showLoading();
        // Each setup initialises WXHelper and registers this activity for share results; onDestroy
        // clears the listener and releases the API.
        WXHelper.initApi(this, "YOUR_WECHAT_APP_ID");
        WXEntryActivity.setShareResultListener(this);
    }

    @Override
    public void onNoNetWorkloading() {
        if (!NetworkUtils.isNetworkAvailable(MyApplication.getInstance())) {
            ToastUtil.showToast(this, getResources().getString(R.string.string_no_net));
        } else {
            // Calling setupWebView again re-registers the bridges and loads url from the start.
            setupWebView();
        }
    }

    protected void eventBundle(Bundle savedInstanceState) {
        super.eventBundle(savedInstanceState);
        // With a null bundle every field keeps its default, so url stays null and neither a title
        // nor the share icon is set.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("url", "");
            webTitle = savedInstanceState.getString("webTitle", "");
            setToolbarTitle(webTitle);
            shouldShare = savedInstanceState.getBoolean("shouldShare");
            if (shouldShare) {
                setToolbarTitleRightImg(R.drawable.icon_share);
            }
            // Kept as raw JSON; it is parsed only when the share icon is tapped.
            shareJson = savedInstanceState.getString("jsShareBean");
            canSkip = savedInstanceState.getBoolean("canSkip");
        }
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Each value defaults to its current field value except canSkip, which falls back to
        // false.
        url = savedInstanceState.getString("url", url);
        webTitle = savedInstanceState.getString("webTitle", webTitle);
        shouldShare = savedInstanceState.getBoolean("shouldShare", shouldShare);
        shareJson = savedInstanceState.getString("jsShareString", shareJson);
        canSkip = savedInstanceState.getBoolean("canSkip", false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", url);
        outState.putString("webTitle", webTitle);
        outState.putBoolean("shouldShare", shouldShare);
        outState.putString("jsShareString", shareJson);
        outState.putBoolean("canSkip", canSkip);
    }

    @Override
    public void onClickLeftMenu() {
        hiddenKeyBoard();
        // With sharing enabled back skips web history; otherwise it steps back one page while the
        // WebView has history.
        if (shouldShare) {
            super.onClickLeftMenu();
        } else {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onClickLeftMenu();
            }
        }
    }

    @Override
    public void onClickRightImgMenu() {
        JsShareBridge jsShareBridge = new JsShareBridge();
        // Reuses the bridge logic on the stored JSON, so a null or empty shareJson shows no
        // dialog.
        jsShareBridge.onSumResult(shareJson);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
            // pauseTimers stops JavaScript timers for all WebViews in the process, not only this
            // one; onResume restarts them.
            webView.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
            if (canSkip) {
                // Reloads the current page on every resume, including the first one right after
                // setupWebView starts loading.
                webView.reload();
            }
        }
    }


    private void configureSettings(WebSettings settings) {
        settings.setSupportMultipleWindows(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (shouldShare) {
            result = super.onKeyDown(keyCode, event);
        } else {
            // Only the back key is diverted into web history; other keys, and back without
            // history, go to the base class.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
                webView.goBack();
                result = true;
            } else {
                result = super.onKeyDown(keyCode, event);
            }
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WXEntryActivity.setShareResultListener(null);
        WXHelper.destoryApi();
        if (webView != null) {
            webView.clearHistory();
            // The WebView is removed from the layout before it is blanked and destroyed, and its
            // clients are unset so no callback reaches this finished activity.
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onShareSuccess() {
        ToastUtil.showToast(this, getResources().getString(R.string.toast_shared_success));
    }

    @Override
    public void onShareCancel() {
        ToastUtil.showToast(this, getResources().getString(R.string.toast_shared_cancel));
    }

    @Override
    public void onShareFail() {
        ToastUtil.showToast(this, getResources().getString(R.string.toast_shared_fail));
    }

    private class JsShareBridge {
        @JavascriptInterface
        public void onSumResult(String msg) {
            // Null or empty input is ignored.
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            // Removes every backslash so escaped JSON parses, e.g. {\"inviteTitle\":\"A\"} becomes
            // {"inviteTitle":"A"}.
            msg = msg.replace("\\", "");
            Logger.debugTag("!!!!!!!!!!!!!   addShare" + msg);
            // Gson fills JsShareBean from the cleaned JSON and the result replaces shareBean, even
            // when it is null.
            shareBean = MyApplication.getInstance().getGson().fromJson(msg, JsShareBean.class);
            if (shareBean != null) {
                // JavascriptInterface methods run off the main thread, so the dialog is created
                // and shown on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity is passed as the dialog's PopupClickListener; the shared*
                        // methods below then read shareBean.
                        CustomShareDialog dialog = new CustomShareDialog(Html5Activity.this, Html5Activity.this);
                        dialog.show();
                    }
                });
            }

        }
    }

    /**
     * The IUiListener callbacks passed to the QQ share calls do nothing, so only the
     * WXEntryActivity listener methods above show a result toast.
     */
    @Override
    public void onComplete(Object o) {
    }

    @Override
    public void onError(UiError e) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void sharedWechatCircle() {
        // Share type 2 selects shareMediaCircle in shareImage, type 1 selects shareMediaChat.
        shareToWechat(this, shareBean.getInviteTitle(), shareBean.getInviteDescription(), shareBean.getInviteUrl(), shareBean.getInviteIcon(), 2);
    }

    @Override
    public void sharedWechat() {
        shareToWechat(this, shareBean.getInviteTitle(), shareBean.getInviteDescription(), shareBean.getInviteUrl(), shareBean.getInviteIcon(), 1);
    }

    @Override
    public void sharedQQ() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                QQSharedManager.getInstance(Html5Activity.this).shareQQ(shareBean.getInviteTitle(), shareBean.getInviteDescription(), shareBean.getInviteUrl(), shareBean.getInviteIcon(), Html5Activity.this);
            }
        });
    }

    @Override
    public void sharedQZone() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                QQSharedManager.getInstance(Html5Activity.this).shareQzone(shareBean.getInviteTitle(), shareBean.getInviteDescription(), shareBean.getInviteUrl(), shareBean.getInviteIcon(), Html5Activity.this);
            }
        });
    }


    //微信分享
    protected void shareToWechat(final Context context, final String title, final String description, final String url, final String iconUrl, final int sharedType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The icon is fetched asynchronously; only the bitmap callback continues to
                // shareImage, so a result delivered as a Drawable shares nothing.
                ImageLoader.getInstance().loadBitmap(context, iconUrl, new ImageLoader.ImageCallback() {
                    @Override
                    public void onBitmapLoaded(Bitmap loadedImage) {
                        Html5Activity.this.shareImage(context, title, description, url, sharedType, loadedImage);
                    }

                    @Override
                    public void onDrawableLoaded(Drawable loadedDrawable) {

                    }
                });
            }
        });
    }

    private void shareImage(Context mActivityInstance, String title, String description, String targetUrl, int sharedType, Bitmap loadedImage) {
        // A null bitmap is only logged; the share still goes ahead with whatever compressToSize
        // returns.
        if (loadedImage == null) {
            Logger.debugTag("!!!!!!!!! sharedImp loadedImage == null   ");
        }

        Bitmap newBitmap = BitmapCompressor.compressToSize(loadedImage, 30);

        // Types other than 1 or 2 compress the bitmap but send nothing.
        if (sharedType == 1) {
            Logger.debugTag("!!!!!!!!! sharedImp 微信  111  ");

            WXSharedManager.getInstance(mActivityInstance).shareMediaChat(title, description, targetUrl, newBitmap);
        } else if (sharedType == 2) {
            Logger.debugTag("!!!!!!!!! sharedImp 微信   222  ");

            WXSharedManager.getInstance(mActivityInstance).shareMediaCircle(title, description, targetUrl, newBitmap);
        }
    }
}
