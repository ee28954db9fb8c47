package com.zalvilix.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.zalvilix.app.MyApplication;
import com.zalvilix.app.util.prefs.PrefsHelper;

import java.io.File;
import java.util.UUID;

/**
 * Network state, the device's identity and its screen, and app folders on the external storage.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) { return isNetworkAvailable(context); }

    /**
     * The device id: made once as a random UUID and kept in the preferences ("uuid"). It is sent as
     * deviceId and seeds the DES key of device requests.
     */
    public static synchronized String getUuid() {
        PrefsHelper prefs = PrefsHelper.getInstance(MyApplication.getInstance());
        String uuid = prefs.getString2("uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            prefs.putString2("uuid", uuid);
            prefs.commit2();
        }
        return uuid;
    }

    public static String getDeviceId() { return getUuid(); }

    public static String getUniqueId() { return getUuid(); }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** Creates the folder dir (relative to the external storage) with its parents. */
    public static void createDirectory(Context context, String dir) {
        new File(Environment.getExternalStorageDirectory(), dir).mkdirs();
    }

    public static void ensureDirectory(Context context, String dir) { createDirectory(context, dir); }

    public static void prepareDir(Context context, String dir) { createDirectory(context, dir); }
}
