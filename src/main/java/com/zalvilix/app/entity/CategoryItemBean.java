/*
 * One category entry whose code and name are read-only. Three other fields have setters
 * (industryName, position and title), so code can fill them in after the entry is built.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class CategoryItemBean implements Serializable {

    private String categoryCode;
    private String categoryName;
    private String industryName;
    /**
     * Stays 0, and title stays false, until the matching setter is called.
     */
    private int position;
    private boolean title;

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isTitle() {
        return title;
    }

    public void setTitle(boolean title) {
        this.title = title;
    }
}
