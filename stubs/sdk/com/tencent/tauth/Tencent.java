/*
 * Stand-in for the QQ open SDK's entry point (com.tencent.tauth), which no registry serves. No QQ
 * client runs on this host, so a share is handed to QQShare, which reports it failed.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.share.QQShare;

public class Tencent {
    private final Context context;
    private final QQToken token;

    private Tencent(String appId, Context context) {
        this.context = context;
        this.token = new QQToken();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public QQToken getQQToken() {
        return token;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        new QQShare(context, token).shareToQQ(activity, params, listener);
    }

    /**
     * No share ever waits for a QQ client's answer here, so no result is taken.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
