/*
 * Holds a list of BannerItem entries and a total count, both settable. total cannot be read back
 * here and is not derived from the list's size.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;
import java.util.List;

public class HomeIndexConfigBannerBean implements Serializable {

    private int total;
    private List<BannerItem> bannerItemList;

    public void setTotal(int total) {
        this.total = total;
    }

    public List<BannerItem> getBannerItemList() {
        return bannerItemList;
    }

    public void setBannerItemList(List<BannerItem> bannerItemList) {
        this.bannerItemList = bannerItemList;
    }
}
