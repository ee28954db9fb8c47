/*
 * Carries a list-style result: a count string, a result flag, a message and a list of report
 * entries, each holding state, status, percentage, code, time, result and item strings. Every
 * value is a String, including equalPercent, so a figure such as "85" or "85%" is stored exactly
 * as received and parsing is left to the reader. Entries are non-static inner instances created
 * through an enclosing PersonReportListBean.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;
import java.util.List;

public class PersonReportListBean implements Serializable{

    /**
     * itemCount is independent of the item list; nothing here keeps it equal to item.size(), and
     * either may be null.
     */
    private String itemCount;
    private String result;
    private String resultInfo;
    private List<PersonReportListItem> item;

    public String getItemCount() {
        return itemCount;
    }

    public void setItemCount(String itemCount) {
        this.itemCount = itemCount;
    }

    public List<PersonReportListItem> getItem() {
        return item;
    }

    /**
     * Keeps the passed list reference itself, so the caller and the bean share one list, and later
     * edits on either side are visible to both.
     */
    public void setItem(List<PersonReportListItem> item) {
        this.item = item;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResultInfo() {
        return resultInfo;
    }

    public void setResultInfo(String resultInfo) {
        this.resultInfo = resultInfo;
    }

    public class PersonReportListItem implements Serializable{

        private String resumeState;
        private String orderStat;
        /**
         * Stored as text with no range or format check.
         */
        private String equalPercent;
        private String orderCode;
        private String updateTime;
        private String verifyResult;
        private String verifyItem;

        public String getResumeState() {
            return resumeState;
        }

        public void setResumeState(String resumeState) {
            this.resumeState = resumeState;
        }

        public String getOrderStat() {
            return orderStat;
        }

        public void setOrderStat(String orderStat) {
            this.orderStat = orderStat;
        }

        public String getEqualPercent() {
            return equalPercent;
        }

        public void setEqualPercent(String equalPercent) {
            this.equalPercent = equalPercent;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getVerifyResult() {
            return verifyResult;
        }

        public void setVerifyResult(String verifyResult) {
            this.verifyResult = verifyResult;
        }

        public String getVerifyItem() {
            return verifyItem;
        }

        public void setVerifyItem(String verifyItem) {
            this.verifyItem = verifyItem;
        }
    }
}
