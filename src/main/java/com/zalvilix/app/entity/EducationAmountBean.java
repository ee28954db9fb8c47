/*
 * Serializable response wrapper for a query on the limit of education entries; its item holds a
 * result code, the limit and a result message.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

/**
 *类用途:教育经历认证，获取教育经历数上限
 */
public class EducationAmountBean implements Serializable{
    //私有对象
    private EducationAmountItem item;

    public EducationAmountItem getItem() {
        return item;
    }

    public void setItem(EducationAmountItem item) {
        this.item = item;
    }

    /**
     * Non-static inner class; each instance needs an enclosing EducationAmountBean.
     */
    public class EducationAmountItem implements Serializable{
        private String result;
        /**
         * The limit is a String, so it must be parsed before it is compared with a count of
         * entries.
         */
        private String educationAmount;
        private String resultInfo;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getEducationAmount() {
            return educationAmount;
        }

        public void setEducationAmount(String educationAmount) {
            this.educationAmount = educationAmount;
        }

        public String getResultInfo() {
            return resultInfo;
        }

        public void setResultInfo(String resultInfo) {
            this.resultInfo = resultInfo;
        }
    }

}
