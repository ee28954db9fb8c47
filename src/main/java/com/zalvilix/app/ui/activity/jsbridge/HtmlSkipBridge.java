/*
 * Exposes one method to page JavaScript that opens a native screen chosen by an integer code,
 * leaving the navigation itself to the hosting Html5Activity.
 */
package com.zalvilix.app.ui.activity.jsbridge;

import android.webkit.JavascriptInterface;

import com.zalvilix.app.ui.activity.Html5Activity;

/**
 * 类说明：H5页面点击跳转
 */
public class HtmlSkipBridge {

    private Html5Activity activity;

    public HtmlSkipBridge(Html5Activity activity) {
        this.activity = activity;
    }

    /**
     * 点击跳转界面
     * @param code 跳转类型
     */
    @JavascriptInterface
    public void onSkipClick(final int code) {
        // JavascriptInterface methods are called on a WebView background thread, so navigation is
        // posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Codes 0, 1 and 2 pass the type strings "3", "11" and "8"; any other code does
                // nothing.
                switch (code) {
                    case 0:
                        activity.goIntentActy(activity, "3", "", "");
                        break;
                    case 1:
                        activity.goIntentActy(activity, "11", "", "");
                        break;
                    case 2:
                        activity.goIntentActy(activity, "8", "", "");
                        break;
                }
            }
        });
    }
}
