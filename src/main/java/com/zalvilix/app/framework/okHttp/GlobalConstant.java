package com.zalvilix.app.framework.okHttp;

import android.text.TextUtils;

import com.zalvilix.app.MyApplication;
import com.zalvilix.app.util.NetworkUtils;
import com.zalvilix.app.util.prefs.PrefsHelper;

public class GlobalConstant {
    public static final Boolean IS_TEST = false;

    public static final String CIPHERTEXT ="ciphertext";
    public static final String PLAINTETXT ="plaintext";

    public static final String  API_BASE_DOCTOR="https://api.backend.example/api";
    public static final String  API_BASE_URL="https://api.backend.example";
    public static final String  PLATFORM="Android";
    /** JVM system property with the backend's root URL (runs and tests: the server stand-in). */
    public static final String SERVER_PROPERTY = "zalvilix.server";

    /** The API base: the setting followed by "/api", or the given host when it is unset. */
    public static String getApiBase() {
        String server = System.getProperty(SERVER_PROPERTY);
        return TextUtils.isEmpty(server) ? "https://api.company.example/api" : server + "/api";
    }

    /** The OSS endpoint: the setting itself, or the given host when it is unset. */
    public static String getOssEndpoint() {
        String server = System.getProperty(SERVER_PROPERTY);
        return TextUtils.isEmpty(server) ? "http://cdn.storage.example" : server;
    }

    /**
     * Returns the stored token for personal requests when one is saved. Otherwise, and for every
     * non-personal request, returns NetworkUtils.getUuid().
     */
    public static String getUUID(Boolean isPersonal) {
        if(isPersonal)
        {
            String token = PrefsHelper.getInstance(MyApplication.getInstance()).getString2("token", "");
            if(TextUtils.isEmpty(token))
            {
                return NetworkUtils.getUuid();
            }
            return token;
        }
        return NetworkUtils.getUuid();
    }
}
