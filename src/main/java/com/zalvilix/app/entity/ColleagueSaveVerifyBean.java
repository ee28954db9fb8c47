/*
 * Serializable response wrapper for saving colleague verification; its inner item carries a result
 * code, a result message and the list of ColleagueItemBean entries.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;
import java.util.List;

/**
 *类用途：用户同事认证保存同事
 */
public class ColleagueSaveVerifyBean implements Serializable{

    private ColleagueSaveVerifyItem item;

    public ColleagueSaveVerifyItem getItem() {
        return item;
    }

    public void setItem(ColleagueSaveVerifyItem item) {
        this.item = item;
    }

    /**
     * Non-static inner class, so each instance keeps a hidden reference to an outer
     * ColleagueSaveVerifyBean.
     */
    public class ColleagueSaveVerifyItem implements Serializable{
        private String result;
        private String resultInfo;
        /**
         * Holds the saved colleague entries; it is null when never set, which is not the same as
         * an empty list.
         */
        private List<ColleagueItemBean> colleagueCodeArray;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public List<ColleagueItemBean> getColleagueCodeArray() {
            return colleagueCodeArray;
        }

        public void setColleagueCodeArray(List<ColleagueItemBean> colleagueCodeArray) {
            this.colleagueCodeArray = colleagueCodeArray;
        }

        public String getResultInfo() {
            return resultInfo;
        }

        public void setResultInfo(String resultInfo) {
            this.resultInfo = resultInfo;
        }
    }

}
