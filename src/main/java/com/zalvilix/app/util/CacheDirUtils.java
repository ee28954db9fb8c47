package com.zalvilix.app.util;

import com.zalvilix.app.MyApplication;

public class CacheDirUtils {

    /** The app's private cache folder. */
    public static String getCachePath() {
        return MyApplication.getInstance().getCacheDir().getAbsolutePath();
    }
}
