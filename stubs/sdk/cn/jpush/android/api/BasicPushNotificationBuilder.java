/*
 * Stand-in for the JPush Android client SDK's notification style (cn.jpush.android.api), which no
 * registry serves: the fields the app sets, kept for JPushInterface.setPushNotificationBuilder.
 */
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
