/*
 * One news entry of nine string fields: cid, itemType, title, description, imgUrl, newsUrl,
 * shareLogo, pv and time. Each has a getter and none a setter. Numbers and times are kept as text,
 * so nothing here parses or formats them.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class NewsItemBean implements Serializable {

    private String cid;
    private String itemType;
    private String title;
    private String description;
    private String imgUrl;
    private String newsUrl;
    private String shareLogo;
    private String pv;
    private String time;

    public String getCid() {
        return cid;
    }

    public String getItemType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public String getShareLogo() {
        return shareLogo;
    }

    public String getPv() {
        return pv;
    }

    public String getTime() {
        return time;
    }
}
