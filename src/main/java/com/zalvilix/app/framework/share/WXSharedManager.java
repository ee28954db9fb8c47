/*
 * Sends web-page and image shares to WeChat chat or Moments through the WeChat SDK from one
 * process-wide instance. The IWXAPI is created once with the first context and WX_APP_SHARE_ID.
 * Later non-null contexts only replace mContext, which is used for toasts, resources and the
 * loading dialog. Link shares go through shareWechat with a thumbnail from the caller. The sign-in
 * path loads a remote image with Universal Image Loader while a LoadingDialog shows, then hands
 * the result to sendBitmapShare, which makes a thumbnail and encodes it with bmpToByteArray. msg
 * and wxWebpageObject are overwritten on every share, so they only ever hold the latest request.
 */
package com.zalvilix.app.framework.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zalvilix.app.R;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.util.log.Logger;
import com.zalvilix.app.views.dialog.LoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 微信分享
 */
public class WXSharedManager {
    private Context mContext;
    /**
     * Created once from the first context passed in; later non-null contexts replace mContext.
     */
    private static WXSharedManager instance;
    /**
     * Bound to the first context only; replacing mContext never recreates it.
     */
    private IWXAPI mIwxapi;
    private WXWebpageObject wxWebpageObject;
    private WXMediaMessage msg;
    /**
     * 32768 bytes is 32 * 1024, the same figure bmpToByteArray writes out as its thumbnail size
     * target.
     */
    public static final int IMAGE_SIZE = 32768;

    /**
     * Unlike QQSharedManager, the first call builds the instance even when context is null.
     */
    public static WXSharedManager getInstance(Context context) {
        if (instance == null) {
            instance = new WXSharedManager(context);
        } else if (context != null) {
            instance.mContext = context;
        }
        return instance;
    }

    private WXSharedManager(Context mContext) {
        this.mContext = mContext;
        mIwxapi = WXAPIFactory.createWXAPI(mContext, Constants.WX_APP_SHARE_ID);
    }


    /**
     * 分享到朋友圈
     */
    public void shareMediaCircle(String title, String description, String webpageUrl, Bitmap bitmap) {
        shareWechat(SendMessageToWX.Req.WXSceneTimeline, title, description, webpageUrl, bitmap);
    }


    /**
     * 分享给好友
     */
    public void shareMediaChat(String title, String description, String webpageUrl, Bitmap bitmap) {
        shareWechat(SendMessageToWX.Req.WXSceneSession, title, description, webpageUrl, bitmap);
    }

    /**
     * 签到分享
     */
    public void signInShareMediaCircle(String imageUrl) {
        signInShareWeixin(imageUrl);
    }

    /**
     * 微信分享
     */
    private void shareWechat(int scene, String title, String description, String webpageUrl, Bitmap bitmap) {
        // The toast needs both conditions. If WeChat is missing but mContext is null, the else
        // branch still builds and sends the request.
        if (!mIwxapi.isWXAppInstalled() && mContext != null) {
            ToastUtil.showToast(mContext.getApplicationContext(), mContext.getString(R.string.string_no_install_wechat));
        } else {
            wxWebpageObject = new WXWebpageObject();
            wxWebpageObject.webpageUrl = webpageUrl;
            msg = new WXMediaMessage(wxWebpageObject);
            msg.title = title;
            msg.description = description;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // A millisecond timestamp serves as the transaction id that ties the request to
            // WeChat's response.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.scene = scene;
            msg.setThumbImage(bitmap);
            req.message = msg;
            mIwxapi.sendReq(req);
            Logger.debugTag("!!!!!!!!!!!!!!  signInShareMediaCircle");
        }

    }


    /**
     * 签到分享图片
     */
    private void signInShareWeixin(String imageUrl) {
        // Unlike shareWechat, this branch reads mContext without a null check.
        if (!mIwxapi.isWXAppInstalled()) {
            Toast.makeText(mContext, mContext.getString(R.string.toast), Toast.LENGTH_SHORT).show();
        } else {
            // A null or empty URL does nothing, and no toast is shown.
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoader.getInstance().loadImage(imageUrl, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    // Each load has its own dialog field, so every callback closes only the dialog
                    // its own load opened.
                    LoadingDialog loadingDialog;

                    @Override
                    public void onLoadingStarted(String s, View view) {
                        loadingDialog = new LoadingDialog(mContext, "");
                        loadingDialog.showMessage();
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        // The failure, completion and cancel callbacks all dismiss and clear the
                        // dialog, so it never stays open after a load ends.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        Bitmap result;
                        // A null loaded bitmap falls back to the app icon, so the share still goes
                        // out.
                        result = bitmap ==null ? BitmapFactory.decodeResource(mContext.getResources(),
                                R.mipmap.app_icon) : bitmap;
                        // The sign-in share always goes to Moments.
                        sendBitmapShare(result, true);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                    }
                });

            }
        }
    }


    /**
     * 单图片分享
     *
     * @param toCircle true分享到朋友圈
     */
    public void sendBitmapShare(Bitmap bitmap, boolean toCircle) {
        Logger.debugTag("--------------------------------单图片分享");
        // The image object is built from the full bitmap before that bitmap is recycled below.
        WXImageObject mediaObject = new WXImageObject(bitmap);
        msg = new WXMediaMessage();
        msg.mediaObject = mediaObject;

        // Scales to exactly 150×150 without keeping the aspect ratio. For example, a 600×300 image
        // is stretched to 150×150.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        // createScaledBitmap can return the same object when the size already matches. The source
        // is recycled only when a separate thumbnail exists, so a 150×150 input is still usable
        // for encoding.
        if (thumbBmp != bitmap) {
            bitmap.recycle();
        }

        // bmpToByteArray recycles thumbBmp after encoding it.
        msg.thumbData = bmpToByteArray(thumbBmp);


        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The "img" prefix marks image transactions apart from the bare-timestamp link shares.
        req.transaction = "img" + String.valueOf(System.currentTimeMillis());
        req.scene = toCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        req.message = msg;
        mIwxapi.sendReq(req);
    }


    /**
     * 压缩图片质量
     */
    public static byte[] bmpToByteArray(Bitmap bmp) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
        // Each pass re-encodes at the current quality, then lowers it by 10. The first pass
        // repeats 100, and the lowest quality tried is 20, so the result can still exceed 32 KB.
        // For example, 40 KB at 100 becomes 40 KB again at 100, then 30 KB at 90, and the loop
        // stops.
        for (int quality = 100; output.toByteArray().length > 32 * 1024 && quality != 10; quality -= 10) {
            output.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        }
        byte[] result = output.toByteArray();
        try {
            // The input bitmap is recycled here, so callers must not use it after this call.
            bmp.recycle();
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

}
