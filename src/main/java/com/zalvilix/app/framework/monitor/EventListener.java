/*
 * Callback registered with Cache; receives message events and supplies its own message text.
 */
package com.zalvilix.app.framework.monitor;

public interface EventListener {
    void onMessageNotification(String message, int type, int badge);

    String getMessageNotification();
}
