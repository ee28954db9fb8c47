package com.zalvilix.app.ui.activity.login;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * Tab data for CommonTabLayout. getTabTitle() returns the title, getTabSelectedIcon() the
 * selected icon and getTabUnselectedIcon() the unselected icon.
 */
public class LoginTabEntity implements CustomTabEntity {

    public String title;
    public int selectedIcon;
    public int unselectedIcon;

    public LoginTabEntity(String title, int selectedIcon, int unselectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unselectedIcon;
    }
}
