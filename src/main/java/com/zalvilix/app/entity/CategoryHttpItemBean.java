/*
 * Serializable wrapper for one level of category data, holding only a list of CategoryBean entries
 * in industry, which stays null until it is set.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;
import java.util.List;

/**
 *类用途：获取首页分类的第三层josn数据对应的bean类
 */
public class CategoryHttpItemBean implements Serializable {
    private List<CategoryBean> industry;

    public List<CategoryBean> getIndustry() {
        return industry;
    }

    public void setIndustry(List<CategoryBean> industry) {
        this.industry = industry;
    }
}
