/*
 * Serializable bean holding one banner entry. Its six String fields are read and written through
 * plain getters and setters with no checks, so any field stays null until it is set.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

/**
 *@类用途：获取banner中的项目的bean
 */
public class BannerItem implements Serializable{

    private String bannerInfoUrl;
    /**
     * Held as a String rather than a number, so comparing two values directly compares text, and
     * "10" sorts before "9".
     */
    private String bannerIndex;
    private String bannerUrl;
    private String bannerTitle;
    /**
     * Also a String; this class does no version parsing or comparison.
     */
    private String bannerVer;
    private String itemType;


    public String getBannerInfoUrl() {
        return bannerInfoUrl;
    }

    public void setBannerInfoUrl(String bannerInfoUrl) {
        this.bannerInfoUrl = bannerInfoUrl;
    }

    public String getBannerIndex() {
        return bannerIndex;
    }

    public void setBannerIndex(String bannerIndex) {
        this.bannerIndex = bannerIndex;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getBannerTitle() {
        return bannerTitle;
    }

    public void setBannerTitle(String bannerTitle) {
        this.bannerTitle = bannerTitle;
    }

    public String getBannerVer() {
        return bannerVer;
    }

    public void setBannerVer(String bannerVer) {
        this.bannerVer = bannerVer;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }
}
