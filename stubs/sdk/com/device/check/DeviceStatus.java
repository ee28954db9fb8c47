/*
 * Stand-in for the device checker library (com.device.check), which no registry serves: the
 * status value the app caches per process. a(Object) is the library's member the app calls when a
 * fragment is destroyed; the stand-in takes no action on it.
 */
package com.device.check;

public enum DeviceStatus {
    NORMAL;

    public void a(Object watched) {
    }
}
