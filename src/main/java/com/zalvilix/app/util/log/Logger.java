/*
 * Thin wrapper over android.util.Log that the static enabled flag can switch off. When off, each
 * method returns 0 without logging; when on, it returns Log's result. debugTag and errorTag use
 * the fixed tag "Logger".
 */
package com.zalvilix.app.util.log;

import android.util.Log;

public class Logger {

    private static String TAG = "Logger";

    /**
     * Public and read on every call, so changing it takes effect for the next log call.
     */
    public static boolean enabled = true;

    public static int verbose(String tag, String msg) {

        if (!enabled)
            return 0;
        return Log.v(tag, msg);
    }

    public static int debug(String tag, String msg) {

        if (!enabled)
            return 0;
        return Log.d(tag, msg);
    }


    public static int debugTag(String msg) {

        if (!enabled)
            return 0;
        return Log.d(TAG, msg);
    }

    public static int info(String tag, String msg) {

        if (!enabled)
            return 0;
        return Log.i(tag, msg);
    }

    public static int error(String tag, String msg) {

        if (!enabled)
            return 0;
        return Log.e(tag, msg);
    }

    public static int errorTag(String msg) {

        if (!enabled)
            return 0;
        return Log.e(TAG, msg);
    }

}
