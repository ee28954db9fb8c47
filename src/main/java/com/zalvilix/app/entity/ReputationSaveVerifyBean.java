/*
 * Wraps one nested record holding a result flag, a message and a badCode string. The outer bean
 * has no other fields, so every read goes through getItem(), which returns null until setItem
 * runs.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class ReputationSaveVerifyBean implements Serializable {

    private ReputationSaveVerifyItem item;

    public ReputationSaveVerifyItem getItem() {
        return item;
    }

    public void setItem(ReputationSaveVerifyItem item) {
        this.item = item;
    }

    /**
     * Non-static inner class, so each record needs an enclosing ReputationSaveVerifyBean and is
     * created as bean.new ReputationSaveVerifyItem().
     */
    public class ReputationSaveVerifyItem implements Serializable{

        private String result;
        private String badCode;
        private String resultInfo;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getBadCode() {
            return badCode;
        }

        public void setBadCode(String badCode) {
            this.badCode = badCode;
        }

        public String getResultInfo() {
            return resultInfo;
        }

        public void setResultInfo(String resultInfo) {
            this.resultInfo = resultInfo;
        }
    }
}
