/*
 * Stand-in for ImmersionBar 2.x (com.gyf.barlibrary), the status-bar and navigation-bar styling
 * library, which no registry serves for the support library. It keeps the chain the app builds
 * so the screens run; it styles no system bar.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class ImmersionBar {
    private ImmersionBar() {
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar();
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar();
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        return this;
    }

    public ImmersionBar navigationBarWithKitkatEnable(boolean enable) {
        return this;
    }

    public ImmersionBar fullScreen(boolean isFullScreen) {
        return this;
    }

    public ImmersionBar navigationBarColor(int navigationBarColor) {
        return this;
    }

    public ImmersionBar transparentNavigationBar() {
        return this;
    }

    public void init() {
    }

    public void destroy() {
    }
}
