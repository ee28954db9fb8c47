/*
 * Holds one entry of home index configuration as plain strings plus a detail flag, with a getter
 * and setter per field and no logic between them. Nothing validates or links the fields, so an
 * instance carries whatever values were last set, and a string that was never set stays null.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class HomeIndexConfigBean implements Serializable {
    private String itemType;
    private String itembgUrl;
    private String itemUrl;
    /**
     * Spelled itemTile, and its accessors keep that spelling (getItemTile/setItemTile), so any
     * code naming this property must match it exactly.
     */
    private String itemTile;
    private String itemInfo;
    private String itemLogo;
    private String itemInnerUrl;
    /**
     * Stored as a String, so a count here needs parsing before arithmetic, and the reader must
     * handle a null or non-numeric value.
     */
    private String itemNum;
    private String statisticsKey;
    /**
     * A primitive boolean, so it reads false until setDetail is called; its accessors use the name
     * detail while the field itself is named isDetail.
     */
    private boolean isDetail;

    public boolean isDetail() {
        return isDetail;
    }

    public void setDetail(boolean detail) {
        isDetail = detail;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getItembgUrl() {
        return itembgUrl;
    }

    public void setItembgUrl(String itembgUrl) {
        this.itembgUrl = itembgUrl;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public String getItemTile() {
        return itemTile;
    }

    public void setItemTile(String itemTile) {
        this.itemTile = itemTile;
    }

    public String getItemInfo() {
        return itemInfo;
    }

    public void setItemInfo(String itemInfo) {
        this.itemInfo = itemInfo;
    }

    public String getItemLogo() {
        return itemLogo;
    }

    public void setItemLogo(String itemLogo) {
        this.itemLogo = itemLogo;
    }

    public String getItemInnerUrl() {
        return itemInnerUrl;
    }

    public void setItemInnerUrl(String itemInnerUrl) {
        this.itemInnerUrl = itemInnerUrl;
    }

    public String getItemNum() {
        return itemNum;
    }

    public void setItemNum(String itemNum) {
        this.itemNum = itemNum;
    }

    public String getStatisticsKey() {
        return statisticsKey;
    }

    public void setStatisticsKey(String statisticsKey) {
        this.statisticsKey = statisticsKey;
    }
}
