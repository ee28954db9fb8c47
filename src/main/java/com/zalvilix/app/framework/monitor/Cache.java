/*
 * Keeps a static registry of weakly held EventListener objects and broadcasts message events to
 * them. put and remove match listeners by hashCode, so put ignores a listener whose hash equals
 * that of one still registered and live. notifyChanged and notifyDeleted walk the shared list by
 * index, drop references whose listener was garbage-collected, and call onMessageNotification on
 * each remaining listener.
 */
package com.zalvilix.app.framework.monitor;

import com.zalvilix.app.util.log.Logger;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class Cache {

    /**
     * Event type codes that are passed through to listeners as the type argument; Cache itself
     * does not interpret them.
     */
    public static final int SHARED_MESSAGE = 291;
    public static final int MESSAGE_NOTE = 292;
    public static final int MESSAGE_WX_BIND = 293;
    public static final int MESSAGE_ALIPAY_BIND = 294;
    public static final int MESSAGE_REFRESH = 295;
    public static final int MESSAGE_DELETED = 296;
    public static final int MESSAGE_ADDED = 297;

    /**
     * Weak references let registered listeners be collected without an explicit remove; stale
     * entries are cleared during notification.
     */
    private static volatile List<WeakReference<EventListener>> listenerList = new LinkedList<>();

    public static void put(EventListener listener) {
        for (WeakReference<EventListener> e : listenerList) {
            if (e != null && e.get() != null && e.get().hashCode() == listener.hashCode()) {
                return;
            }
        }
        listenerList.add(new WeakReference<>(listener));

    }

    public static void remove(EventListener listener) {
        for (WeakReference<EventListener> e : listenerList) {
            if (e != null && e.get() != null && e.get().hashCode() == listener.hashCode()) {
                listenerList.remove(e);
                return;
            }
        }
    }

    public static void notifyChanged(int type, int badge) {
        if (listenerList.isEmpty()) {
            Logger.info("getMessageInfos", "notifyChanged: listenerList is null");
            return;
        }
        for (int i = 0; i < listenerList.size(); i++) {
            WeakReference<EventListener> ref = listenerList.get(i);
            EventListener l = ref.get();
            if (l == null) {
                // Drop references whose listener has been collected
                if (listenerList.size() >= i) {
                    listenerList.remove(i);
                }
                // Step back so that the entry shifted into slot i by the removal is checked next;
                // removing at i=2 moves the old index-3 entry to 2.
                i--;
                continue;
            }
            Logger.info("getMessageInfos", "notifyChanged: listenerList l");
            // Each listener receives its own getMessageNotification() text, while type and badge
            // are the same for all listeners.
            l.onMessageNotification(l.getMessageNotification(), type, badge);
        }
    }


    public static void notifyDeleted(String message, int type) {
        if (listenerList.isEmpty()) {
            Logger.info("getMessageInfos", "notifyChanged: listenerList is null");
            return;
        }
        for (int i = 0; i < listenerList.size(); i++) {
            WeakReference<EventListener> ref = listenerList.get(i);
            EventListener l = ref.get();
            if (l == null) {
                // Drop references whose listener has been collected
                if (listenerList.size() >= i) {
                    listenerList.remove(i);
                }
                i--;
                continue;
            }
            Logger.info("getMessageInfos", "notifyChanged: listenerList l");
            // Deletions always report a badge of 0 together with the caller's message.
            l.onMessageNotification(message, type, 0);
        }
    }
}
