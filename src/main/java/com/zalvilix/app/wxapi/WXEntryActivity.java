/*
 * Receives WeChat SDK callbacks. The activity passes its intent to the IWXAPI, which calls onReq
 * or onResp, then finishes at once. Share results go to a listener held in a static field, so they
 * reach whichever screen registered last, whatever activity instance delivers them.
 */
package com.zalvilix.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalvilix.app.framework.share.Constants;

/**
 * 微信回调页面：把分享结果交给分享页面
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * The listener stays set until it is replaced or set to null; while it is null, responses are
     * dropped.
     */
    private static ShareResultListener shareResultListener;
    private IWXAPI api;

    public static void setShareResultListener(ShareResultListener listener) {
        shareResultListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_SHARE_ID, false);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Reuses the api created in onCreate for an intent delivered to an instance that is
        // already running.
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (shareResultListener == null) {
            return;
        }
        // ERR_OK counts as success and ERR_USER_CANCEL as cancel; every other code goes to
        // onShareFail.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            shareResultListener.onShareSuccess();
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            shareResultListener.onShareCancel();
        } else {
            shareResultListener.onShareFail();
        }
    }

    public interface ShareResultListener {
        void onShareSuccess();

        void onShareCancel();

        void onShareFail();
    }
}
