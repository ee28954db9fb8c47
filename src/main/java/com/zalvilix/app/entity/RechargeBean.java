/*
 * result, resultInfo and aliBody are nested in one item. aliBody is kept as a single string that
 * this class neither splits nor checks.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class RechargeBean implements Serializable {

    private RechargeItem item;

    public RechargeItem getItem() {
        return item;
    }

    public class RechargeItem implements Serializable {
        private String result;
        private String resultInfo;
        private String aliBody;

        public String getResult() {
            return result;
        }

        public String getResultInfo() {
            return resultInfo;
        }

        public String getAliBody() {
            return aliBody;
        }
    }
}
