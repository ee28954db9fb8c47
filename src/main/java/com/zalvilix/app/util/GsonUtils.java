package com.zalvilix.app.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * JSON with Gson. toPrettyJson leaves characters such as '=' and '&' unescaped, since GatewayImp
 * takes the backslashes out of its output.
 */
public class GsonUtils {

    private static final Gson gson = new Gson();
    private static final Gson prettyGson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    public static <T> T fromJson2(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static String toPrettyJson(Object object) {
        return prettyGson.toJson(object);
    }
}
