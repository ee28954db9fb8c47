/*
 * Checks for cached images and writes images into the public Pictures folder, either from a bitmap
 * already in memory or from a URL fetched with OkHttp. Each saved file is announced with a media
 * scanner broadcast so it appears in the gallery. Downloads run on OkHttp's threads, and their
 * outcome reaches a ResultCallback2 through post, which hands it to the main thread.
 */
package com.zalvilix.app.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.zalvilix.app.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The cached images under Constants.imageDir, and images saved to the gallery (the public
 * Pictures folder, announced to the media scanner).
 */
public class ImageUtils {

    /**
     * Receives the outcome of downloadImage, delivered on the main thread.
     */
    public interface ResultCallback2 {
        void onSuccess();

        void onFailure();
    }

    public static boolean imageExists(String name) {
        return new File(Constants.imageDir, name).exists();
    }

    /** Saves the bitmap to the gallery as a JPEG named name. */
    public static boolean saveImage(Context context, Bitmap bitmap, String name) {
        if (bitmap == null) {
            return false;
        }
        // Returns false for a null bitmap or when the file cannot be written; an existing file
        // with this name is overwritten at JPEG quality 100.
        File file = galleryFile(name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }

    /** Downloads the image at url to the gallery; the callback runs on the main thread. */
    public static void downloadImage(final Context context, String url, final ResultCallback2 callback) {
        // The saved file takes the URL's last path segment as its name; a URL with no path segment
        // gives null, and the name falls back to a timestamp below.
        final String name = Uri.parse(url).getLastPathSegment();
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(callback, false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The file is opened before the status check, so a non-success response or a
                // failed body read deletes the empty or partial file before failure is reported.
                File file = galleryFile(name == null ? System.currentTimeMillis() + ".jpg" : name);
                try (OutputStream out = new FileOutputStream(file)) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    out.write(response.body().bytes());
                } catch (IOException e) {
                    file.delete();
                    post(callback, false);
                    return;
                } finally {
                    // The response is closed on the success path and the failure path alike.
                    response.close();
                }
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                post(callback, true);
            }
        });
    }

    private static File galleryFile(String name) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Creates the Pictures folder when it is missing, so the FileOutputStream calls have a
        // parent folder to write into.
        dir.mkdirs();
        return new File(dir, name);
    }

    private static void post(final ResultCallback2 callback, final boolean success) {
        MyApplication.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        });
    }
}
