/*
 * Gson model of a home configuration response: an app version, five sections kept as raw
 * JsonObject trees, a typed menu list and a switch object. The raw sections aren't mapped to
 * classes, so code reading them must pick members out of each tree and deal with missing ones.
 */
package com.zalvilix.app.entity;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HomeNewIndexConfigItemBean implements Serializable {

    private String appVersion;

    /**
     * Left as JsonObject trees, so their members are read by key at use time; a section absent
     * from the input stays null.
     */
    private JsonObject ads;
    private JsonObject banner;
    private JsonObject authorize;
    private JsonObject verification;
    private JsonObject statistics;
    private List<MenuInfBean> menuInf;
    /**
     * switch is a Java keyword and can't name a field, so this annotation maps the JSON key
     * "switch" onto switchBean; the field can be renamed without changing which key binds, but
     * without the annotation the key no longer binds.
     */
    @SerializedName("switch")
    private SwitchBean switchBean;

    public SwitchBean getSwitchBean() {
        return switchBean;
    }

    public void setSwitchBean(SwitchBean switchBean) {
        this.switchBean = switchBean;
    }

    public List<MenuInfBean> getMenuInf() {
        return menuInf;
    }

    public void setMenuInf(List<MenuInfBean> menuInf) {
        this.menuInf = menuInf;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public JsonObject getAds() {
        return ads;
    }

    public void setAds(JsonObject ads) {
        this.ads = ads;
    }

    public JsonObject getBanner() {
        return banner;
    }

    public void setBanner(JsonObject banner) {
        this.banner = banner;
    }

    public JsonObject getAuthorize() {
        return authorize;
    }

    public void setAuthorize(JsonObject authorize) {
        this.authorize = authorize;
    }

    public JsonObject getVerification() {
        return verification;
    }

    public void setVerification(JsonObject verification) {
        this.verification = verification;
    }

    public JsonObject getStatistics() {
        return statistics;
    }

    public void setStatistics(JsonObject statistics) {
        this.statistics = statistics;
    }
}
