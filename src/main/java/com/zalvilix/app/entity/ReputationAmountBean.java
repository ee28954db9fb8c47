/*
 * Wraps one nested record holding a result flag, a message and a badAmount string. The outer bean
 * has no other fields, so readers start from getItem(), which is null until it is set.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class ReputationAmountBean implements Serializable {

    private RaputationAmountItem item;

    public RaputationAmountItem getItem() {
        return item;
    }

    public void setItem(RaputationAmountItem item) {
        this.item = item;
    }

    /**
     * Non-static inner class, created only through an enclosing ReputationAmountBean as bean.new
     * RaputationAmountItem().
     */
    public class RaputationAmountItem implements Serializable{

        private String result;
        private String badAmount;
        private String resultInfo;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getBadAmount() {
            return badAmount;
        }

        public void setBadAmount(String badAmount) {
            this.badAmount = badAmount;
        }

        public String getResultInfo() {
            return resultInfo;
        }

        public void setResultInfo(String resultInfo) {
            this.resultInfo = resultInfo;
        }
    }
}
