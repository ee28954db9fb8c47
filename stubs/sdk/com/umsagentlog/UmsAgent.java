/*
 * Stand-in for the UmsAgent analytics SDK (com.umsagentlog), which no registry serves. It holds
 * the calls the app makes and sends nothing anywhere.
 */
package com.umsagentlog;

import android.content.Context;

public class UmsAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId, String label, int value) {
    }

    public static void onEvent(Context context, String eventId, String label, String value) {
    }

    public static void bindUserIdentifier(Context context, String identifier) {
    }
}
