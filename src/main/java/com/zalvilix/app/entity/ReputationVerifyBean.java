/*
 * Carries a result flag and a message at the top and a two-level payload: the inner
 * ReputationVerifyItem holds one ReputationVerifyItemBean with a verify name and result. A full
 * read is bean.getItem().getBadVerifyResult().getVerifyResult(), and each link in that chain can
 * be null.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class ReputationVerifyBean implements Serializable {

    private String result;
    private String resultInfo;
    private ReputationVerifyItem item;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public ReputationVerifyItem getItem() {
        return item;
    }

    public void setItem(ReputationVerifyItem item) {
        this.item = item;
    }

    /**
     * Non-static inner class, created as bean.new ReputationVerifyItem().
     */
    public class ReputationVerifyItem implements Serializable{

        private ReputationVerifyItemBean badVerifyResult;

        public ReputationVerifyItemBean getBadVerifyResult() {
            return badVerifyResult;
        }

        public void setBadVerifyResult(ReputationVerifyItemBean badVerifyResult) {
            this.badVerifyResult = badVerifyResult;
        }
    }

    public String getResultInfo() {
        return resultInfo;
    }

    public void setResultInfo(String resultInfo) {
        this.resultInfo = resultInfo;
    }
}
