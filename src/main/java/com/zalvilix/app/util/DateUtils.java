package com.zalvilix.app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the screens show them. Times from the server are epoch milliseconds in a string; a
 * string that isn't one is shown as it is.
 */
public class DateUtils {

    /** "yyyy", the year picker's value. */
    public static String formatYear(long millis) {
        return format("yyyy", millis);
    }

    /** "yyyy-MM", the month picker's value. */
    public static String formatMonth(long millis) {
        return format("yyyy-MM", millis);
    }

    /** "yyyy-MM-dd HH:mm" (lists). */
    public static String formatShortDateTime(String millis) {
        return formatServerTime("yyyy-MM-dd HH:mm", millis);
    }

    /** "yyyy-MM-dd HH:mm:ss" (wallet bills). */
    public static String formatDateTime(String millis) {
        return formatServerTime("yyyy-MM-dd HH:mm:ss", millis);
    }

    private static String formatServerTime(String pattern, String millis) {
        try {
            return format(pattern, Long.parseLong(millis.trim()));
        } catch (NumberFormatException e) {
            return millis;
        }
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
