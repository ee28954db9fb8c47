package com.zalvilix.app.ui.activity.login;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * Tab data for CommonTabLayout. a() returns the title, b() the selected icon and c() the
 * unselected icon.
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
    public String a() {
        return title;
    }

    @Override
    public int b() {
        return selectedIcon;
    }

    @Override
    public int c() {
        return unselectedIcon;
    }
}
