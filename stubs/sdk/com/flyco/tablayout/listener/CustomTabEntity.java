/*
 * Stand-in for FlycoTabLayout (com.flyco.tablayout), which no registry serves: the data of one
 * tab of CommonTabLayout.
 */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
