/*
 * Serializable bean for one home page section: a total, a background image URL, detail and title
 * text, and a list of HomeIndexConfigBean entries.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;
import java.util.List;

/**
 *类用途：首页栏目配置module
 */
public class HomeIndexConfigAuthorizeBean implements Serializable {

    /**
     * An int, so it reads 0 when unset rather than null, and nothing ties it to the size of
     * itemInfo.
     */
    private int total;
    private String itembgUrl;
    private String itemDetail;
    private String itemTile;
    private List<HomeIndexConfigBean> itemInfo;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getItembgUrl() {
        return itembgUrl;
    }

    public void setItembgUrl(String itembgUrl) {
        this.itembgUrl = itembgUrl;
    }

    public String getItemDetail() {
        return itemDetail;
    }

    public void setItemDetail(String itemDetail) {
        this.itemDetail = itemDetail;
    }

    public String getItemTile() {
        return itemTile;
    }

    public void setItemTile(String itemTile) {
        this.itemTile = itemTile;
    }

    /**
     * Returns null until setItemInfo is called.
     */
    public List<HomeIndexConfigBean> getItemInfo() {
        return itemInfo;
    }

    public void setItemInfo(List<HomeIndexConfigBean> itemInfo) {
        this.itemInfo = itemInfo;
    }

}
