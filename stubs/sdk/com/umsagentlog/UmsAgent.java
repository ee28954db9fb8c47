/*
 * Stand-in for the UmsAgent analytics SDK (com.umsagentlog), which no registry serves. It sends
 * nothing anywhere: each call is recorded in memory for the process, one line per event.
 */
package com.umsagentlog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class UmsAgent {
    private static final List<String> events = new ArrayList<>();

    public static synchronized void onResume(Context context) {
        events.add("resume " + context.getClass().getName());
    }

    public static synchronized void onPause(Context context) {
        events.add("pause " + context.getClass().getName());
    }

    public static synchronized void onEvent(Context context, String eventId, String label, int value) {
        events.add("event " + eventId + " " + label + " " + value);
    }

    public static synchronized void onEvent(Context context, String eventId, String label, String value) {
        events.add("event " + eventId + " " + label + " " + value);
    }

    public static synchronized void bindUserIdentifier(Context context, String identifier) {
        events.add("user " + identifier);
    }
}
