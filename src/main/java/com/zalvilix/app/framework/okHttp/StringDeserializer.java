/*
 * Gson deserializer that turns any JSON value into a Java String. Primitives become their string
 * form, arrays become a bracketed, comma-separated list of their elements converted through the
 * same context, and objects yield null.
 */
package com.zalvilix.app.framework.okHttp;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Arrays;

public class StringDeserializer implements JsonDeserializer<String> {
    @Override
    public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        String strVal = null;
        if (json.isJsonPrimitive()) {
            strVal = "";
            // If getAsString throws, the exception is printed and the empty string set just above
            // is returned instead.
            try {
                strVal = json.getAsString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if ("".equals(strVal)) {
                strVal = "";
            }
        }
        else if (json.isJsonArray()) {
            // Every array element is deserialized as a String, and the results are
            // joined in brackets.
            JsonArray JSON = json.getAsJsonArray();
            String[] strValArray = null;
            strValArray = new String[JSON.size()];
            for (int i = 0; i < JSON.size(); i++) {
                strVal = new String();
                strValArray[i] = context.deserialize(JSON.get(i), String.class);
            }
            // Arrays.toString adds brackets and ", " separators, so [1,"a"] becomes "[1, a]" and
            // an empty array becomes "[]".
            strVal = Arrays.toString(strValArray);
        }
        else if (json.isJsonObject()) {
        }
        return strVal;
    }
}
