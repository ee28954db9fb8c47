/*
 * Stand-in for the device checker library (com.device.check), which no registry serves. The
 * machines the app runs on here are plain ones, so the stand-in reports a normal device.
 */
package com.device.check;

import android.content.Context;

public class DeviceChecker {

    public static boolean isNormal(Context context) {
        return true;
    }

    public static DeviceStatus getStatus(Context context) {
        return DeviceStatus.NORMAL;
    }
}
