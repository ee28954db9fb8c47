/*
 * A titled block of statistics: a title, a list of HomeIndexConfigStatisticsItemBean entries and a
 * total. All three have setters, so an instance can be built by hand.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;
import java.util.List;

public class HomeIndexConfigStatisticsBean implements Serializable {

    /**
     * Set but never returned by this class. It is not computed from itemInfo, so it can disagree
     * with the list's size.
     */
    private int total;
    private String itemTitle;
    private List<HomeIndexConfigStatisticsItemBean> itemInfo;

    public void setTotal(int total) {
        this.total = total;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public List<HomeIndexConfigStatisticsItemBean> getItemInfo() {
        return itemInfo;
    }

    public void setItemInfo(List<HomeIndexConfigStatisticsItemBean> itemInfo) {
        this.itemInfo = itemInfo;
    }
}
