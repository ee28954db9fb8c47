/*
 * Holds the link, icon, description and title of an invite, plus a result string.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class JsShareBean implements Serializable {
    private String result;
    private String inviteUrl;
    private String inviteIcon;
    private String inviteDescription;
    private String inviteTitle;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }

    public void setInviteUrl(String inviteUrl) {
        this.inviteUrl = inviteUrl;
    }

    public String getInviteIcon() {
        return inviteIcon;
    }

    public void setInviteIcon(String inviteIcon) {
        this.inviteIcon = inviteIcon;
    }

    public String getInviteDescription() {
        return inviteDescription;
    }

    public void setInviteDescription(String inviteDescription) {
        this.inviteDescription = inviteDescription;
    }

    public String getInviteTitle() {
        return inviteTitle;
    }

    public void setInviteTitle(String inviteTitle) {
        this.inviteTitle = inviteTitle;
    }

    /**
     * As the only constructor, it removes Java's implicit no-argument one, so every instance needs
     * all four values here; result isn't a parameter and stays null until setResult is called.
     */
    public JsShareBean(String inviteUrl, String inviteIcon, String inviteDescription, String inviteTitle) {
        this.inviteUrl = inviteUrl;
        this.inviteIcon = inviteIcon;
        this.inviteDescription = inviteDescription;
        this.inviteTitle = inviteTitle;
    }
}
