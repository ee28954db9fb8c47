/*
 * Sends shares to QQ chat and Qzone through the Tencent SDK from one process-wide instance.
 * getInstance creates that instance from the first non-null context and builds Tencent, QQShare
 * and QzoneShare on the application context. Later calls with a non-null context only swap the
 * stored context. Each share fills a Bundle with SDK keys and sends it only when the stored
 * context is an Activity; otherwise the call does nothing and the listener is never called. The
 * hosting Activity must pass its results to onActivityResult so mTencent receives them.
 */
package com.zalvilix.app.framework.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.zalvilix.app.R;
import com.zalvilix.app.util.log.Logger;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * QQ分享
 */
public class QQSharedManager {
    /**
     * Holds the latest non-null context given to getInstance. Every
     * share casts that context to Activity.
     */
    private static QQSharedManager instance;
    /**
     * Swapped by every non-null getInstance call, so it is the most recently supplied context that
     * must be an Activity when a share runs.
     */
    private Context mContext;

    private Tencent mTencent;
    private QQShare qqShare;
    private QzoneShare qzoneShare;

    /**
     * Returns null if the first call passes null. A null argument on later calls keeps the stored
     * context.
     */
    public static QQSharedManager getInstance(Context mContext) {
        if (instance == null && mContext != null) {
            instance = new QQSharedManager(mContext);
        } else if (mContext != null) {
            instance.mContext = mContext;
        }
        return instance;
    }

    private QQSharedManager(Context mContext) {
        this.mContext = mContext;
        init();
    }

    private void init() {
        // The SDK objects are bound to the application context, so swapping mContext later never
        // rebuilds them.
        mTencent = Tencent.createInstance(Constants.QQ_APP_ID, mContext.getApplicationContext());
        // QQShare and QzoneShare share the single token held by mTencent.
        qqShare = new QQShare(mContext.getApplicationContext(), mTencent.getQQToken());
        qzoneShare = new QzoneShare(mContext.getApplicationContext(), mTencent.getQQToken());
    }

    public void shareQzone(
            String title,
            String summary,
            String targetUrl,
            String imageUrl,
            final IUiListener listener) {
        final Bundle params = new Bundle();
        params.putInt("req_type", QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        params.putString("title", title);
        params.putString("summary", summary);
        if (!targetUrl.contains("http://") && !targetUrl.contains("https://")) {
            targetUrl = "https://" + targetUrl;
        }
        params.putString("targetUrl", targetUrl);

        // Qzone takes a list of image URLs. Only the one given is added, even if it is null.
        ArrayList<String> list = new ArrayList<>();
        list.add(imageUrl);
        params.putStringArrayList("imageUrl", list);
        if (mContext != null && mContext instanceof Activity && qzoneShare != null) {
            qzoneShare.shareToQzone((Activity) mContext, params, listener);
        }
    }

    public void shareQQ(String title,
                        String summary,
                        String targetUrl,
                        String imageUrl,
                        final IUiListener listener) {

        final Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("summary", summary);
        params.putInt("req_type", 1);
        if (!targetUrl.contains("http://") && !targetUrl.contains("https://")) {
            targetUrl = "https://" + targetUrl;
        }

        params.putString("targetUrl", targetUrl);
        params.putString("imageUrl", imageUrl);
        // Unlike shareQzone, this has no null check on qqShare; it relies on init having set it.
        if (mContext instanceof Activity) {
            qqShare.shareToQQ((Activity) mContext, params, listener);
        }
    }


    /**
     * A null bitmap is ignored without calling the listener. Each call overwrites the single file
     * at getImagePath().
     */
    public void shareQQByImage(Bitmap bitmap, final IUiListener listener) {
        if (bitmap != null) {
            File saveFile = saveBitmap(bitmap, com.zalvilix.app.util.Constants.getImagePath());
            // saveBitmap returns the File even when writing failed, so this path may point to a
            // missing or empty file.
            sharedByPicture(saveFile.getAbsolutePath(), listener);
        }
    }

    /**
     * Sends a local image file through mTencent directly, not through qqShare.
     */
    private void sharedByPicture(String imageUrl, final IUiListener listener) {
        final Bundle params = new Bundle();
        Logger.debugTag("----------------------------imageUrl: " + imageUrl);
        params.putString("imageLocalUrl", imageUrl);
        params.putString("appName", mContext.getString(R.string.app_name));
        params.putInt("req_type", 5);
        params.putInt("cflag", 1);
        if (mContext instanceof Activity) {
            Logger.debugTag("----------------------------shareToQQ: ");
            mTencent.shareToQQ((Activity) mContext, params, listener);
        }
    }

    private File saveBitmap(Bitmap bitmap, String filePath) {
        File file = new File(filePath);
        // Deletes any previous image first so the stream writes a fresh file.
        if (file.exists()) {
            file.delete();
        }
        try {
            // try-with-resources closes the stream. Any exception is only printed, and the caller
            // still gets the File.
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                    outputStream.flush();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Must be called from the hosting Activity's onActivityResult, or the listener passed to a
     * share gets no result.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
    }

}
