/*
 * Pairs a province name with its list of CityItemsBean entries. The list is returned as stored,
 * not copied.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;
import java.util.List;

public class CityBean implements Serializable {

    private List<CityItemsBean> citys;
    private String provinceName;

    public List<CityItemsBean> getCitys() {
        return citys;
    }

    public String getProvinceName() {
        return provinceName;
    }
}
