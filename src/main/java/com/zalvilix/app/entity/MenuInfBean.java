/*
 * One menu entry: title, description, icon URL and target URL. It also holds login and authen,
 * which are strings rather than booleans. Every field is read-only.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class MenuInfBean implements Serializable {

    private String title;
    private String description;
    private String iconUrl;
    private String url;
    private String login;
    private String authen;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getLogin() {
        return login;
    }

    public String getAuthen() {
        return authen;
    }
}
