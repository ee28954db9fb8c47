/*
 * Groups a list of CategoryItemBean entries under one industry name; both are read-only, and the
 * list is returned as stored.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;
import java.util.List;

public class CategoryBean implements Serializable {

    private List<CategoryItemBean> category;
    private String industryName;

    public List<CategoryItemBean> getCategory() {
        return category;
    }

    public String getIndustryName() {
        return industryName;
    }
}
