package com.zalvilix.app.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    /** The app's versionName from the manifest, "" if it can't be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
