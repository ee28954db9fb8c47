/*
 * Builds a query-style string of key=value pairs joined by "&", URL-encoding each name and value
 * with the given charset.
 */
package com.zalvilix.app.framework.okHttp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

public class URLEncodedUtils {
    /**
     * 把map的key value使用&连接起来
     */
    public static String format(final Map<String, String> parameters, final String charset) {
        final StringBuilder result = new StringBuilder();
        // The TreeMap copy is used only for value lookups; pairs come out in the input map's own
        // iteration order. A null key makes the natural-ordering TreeMap throw
        // NullPointerException.
        Map<String, String> tempParams = new TreeMap<String, String>(parameters);
        for (final String key : parameters.keySet()) {
            final String encodedName = encode(key, charset);
            final String value = tempParams.get(key);
            // A null value is written as an empty string, so {a="1 2", b=null} yields "a=1+2&b=".
            final String encodedValue = value != null ? encode(value, charset) : "";
            if (result.length() > 0) {
                result.append("&");
            }
            result.append(encodedName);
            result.append("=");
            result.append(encodedValue);
        }
        return result.toString();
    }

    private static String encode(final String content, final String charset) {
        try {
            // A null charset falls back to ISO-8859-1, and an unsupported name is rethrown as
            // IllegalArgumentException.
            return URLEncoder.encode(content,
                    charset != null ? charset : "ISO-8859-1");
        } catch (UnsupportedEncodingException problem) {
            throw new IllegalArgumentException(problem);
        }
    }
}
