/*
 * Response with result and resultInfo strings and an item that wraps a list of ColleagueItemBean
 * entries.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;
import java.util.List;

public class ColleagueVerifyResultBean implements Serializable {

    private ColleagueVerifyResultItem item;
    private String result;
    private String resultInfo;

    public ColleagueVerifyResultItem getItem() {
        return item;
    }

    public String getResult() {
        return result;
    }

    public String getResultInfo() {
        return resultInfo;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing ColleagueVerifyResultBean.
     * The getter returns the stored list itself.
     */
    public class ColleagueVerifyResultItem implements Serializable {
        private List<ColleagueItemBean> colleagueArray;

        public List<ColleagueItemBean> getColleagueArray() {
            return colleagueArray;
        }
    }
}
