/*
 * Holds a list of HomeIndexConfigBean entries and a total. Both have setters, but total has no
 * getter, so this class lets it be written but not read back.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;
import java.util.List;

public class HomeIndexConfigAdsBean implements Serializable {

    private int total;
    private List<HomeIndexConfigBean> itemInfo;

    public void setTotal(int total) {
        this.total = total;
    }

    public List<HomeIndexConfigBean> getItemInfo() {
        return itemInfo;
    }

    public void setItemInfo(List<HomeIndexConfigBean> itemInfo) {
        this.itemInfo = itemInfo;
    }
}
