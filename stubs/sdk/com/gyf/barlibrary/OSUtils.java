/*
 * Stand-in for ImmersionBar 2.x's ROM check (com.gyf.barlibrary), which no registry serves. The
 * hosts the app runs on here are no EMUI (Huawei) ROMs, so the check answers false.
 */
package com.gyf.barlibrary;

public class OSUtils {

    public static boolean isEMUI3_1() {
        return false;
    }
}
