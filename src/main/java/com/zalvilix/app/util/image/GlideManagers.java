/*
 * Returns Glide's request manager for a context, an activity or a support fragment, cast to
 * AppRequestManager so callers get the typed builder methods. Each cast throws ClassCastException
 * if Glide.with returns another manager class.
 */
package com.zalvilix.app.util.image;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;

public final class GlideManagers {
    public static AppRequestManager getRequestManager(Context context) {
        return (AppRequestManager) Glide.with(context);
    }

    public static AppRequestManager getRequestManager(Activity activity) {
        return (AppRequestManager) Glide.with(activity);
    }

    public static AppRequestManager getRequestManager(Fragment fragment) {
        return (AppRequestManager) Glide.with(fragment);
    }
}
