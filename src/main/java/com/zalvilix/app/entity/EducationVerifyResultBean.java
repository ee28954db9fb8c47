/*
 * Response with result and resultInfo strings and an item that wraps the list of EducationItemBean
 * records.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;
import java.util.List;

public class EducationVerifyResultBean implements Serializable {

    private EducationVerifyResultItem item;
    private String result;
    private String resultInfo;

    public EducationVerifyResultItem getItem() {
        return item;
    }

    public String getResult() {
        return result;
    }

    public String getResultInfo() {
        return resultInfo;
    }

    /**
     * Non-static inner class tied to its enclosing bean. getEducationArray returns the stored
     * list, so changes to it change this object.
     */
    public class EducationVerifyResultItem implements Serializable {
        private List<EducationItemBean> educationArray;

        public List<EducationItemBean> getEducationArray() {
            return educationArray;
        }
    }
}
