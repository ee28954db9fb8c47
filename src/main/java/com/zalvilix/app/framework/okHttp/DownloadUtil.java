/*
 * Runs an asynchronous OkHttp GET and streams the body into a .temp file under external storage.
 * It reports percentage progress, then either failure or success, to a listener. One lazily
 * created, synchronized instance shares a single OkHttpClient. Every listener call happens on the
 * thread OkHttp uses for enqueued callbacks.
 */
package com.zalvilix.app.framework.okHttp;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file to &lt;external storage&gt;/saveDir/fileName.temp; the caller renames it once
 * onDownloadSuccess has been called. The listener is called on the download thread.
 */
public class DownloadUtil {

    private static DownloadUtil downloadUtil;
    private final OkHttpClient client = new OkHttpClient();

    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloading(int progress);

        void onDownloadFailed();
    }

    public static synchronized DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    public void download(String url, final String saveDir, final String fileName, final OnDownloadListener listener) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                File dir = new File(Environment.getExternalStorageDirectory(), saveDir);
                // The result of mkdirs is not checked. If the folder is missing, the
                // FileOutputStream below throws, and that reaches onDownloadFailed.
                dir.mkdirs();
                byte[] buffer = new byte[8192];
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = response.body().contentLength();
                    long done = 0;
                    int read;
                    try (InputStream in = response.body().byteStream();
                         OutputStream out = new FileOutputStream(new File(dir, fileName + ".temp"))) {
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            // contentLength is -1 when the server sends no length, and in that
                            // case no progress is reported. Otherwise 4096 of 8192 bytes reports
                            // 50.
                            if (total > 0) {
                                listener.onDownloading((int) (done * 100 / total));
                            }
                        }
                    }
                } catch (IOException e) {
                    listener.onDownloadFailed();
                    return;
                } finally {
                    // Runs on both the failure and the success path, releasing the response before
                    // either listener call after it.
                    response.close();
                }
                // Reached only when the copy loop ended and both streams closed without an
                // IOException; the return in the catch keeps a failure from also reporting
                // success.
                listener.onDownloadSuccess();
            }
        });
    }
}
