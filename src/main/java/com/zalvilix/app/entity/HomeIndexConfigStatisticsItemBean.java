/*
 * Groups a list of HomeIndexConfigBean entries under a title, detail link, type and status, with a
 * separate total count; the accessors only store and return values.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;
import java.util.List;

public class HomeIndexConfigStatisticsItemBean implements Serializable {
    /**
     * Kept apart from itemInfo and never computed from it, so total can differ from the list's
     * size; it reads 0 until set.
     */
    private int total;
    private String itemTitle;
    private String itemDetailUrl;
    private String type;
    /**
     * The setter stores the given list reference and the getter returns that same reference, so
     * changes made through either side show up in this bean; it stays null until set.
     */
    private List<HomeIndexConfigBean> itemInfo;
    private String detailStatus;
    private String itemType;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getItemDetailUrl() {
        return itemDetailUrl;
    }

    public void setItemDetailUrl(String itemDetailUrl) {
        this.itemDetailUrl = itemDetailUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<HomeIndexConfigBean> getItemInfo() {
        return itemInfo;
    }

    public void setItemInfo(List<HomeIndexConfigBean> itemInfo) {
        this.itemInfo = itemInfo;
    }

    public String getDetailStatus() {
        return detailStatus;
    }

    public void setDetailStatus(String detailStatus) {
        this.detailStatus = detailStatus;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }
}
