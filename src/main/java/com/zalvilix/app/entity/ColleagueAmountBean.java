/*
 * Serializable response wrapper whose item holds a result code, a colleague count and a result
 * message, all as Strings.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class ColleagueAmountBean  implements Serializable{

    private ColleagueAmountItem item;

    public ColleagueAmountItem getItem() {
        return item;
    }

    public void setItem(ColleagueAmountItem item) {
        this.item = item;
    }

    /**
     * Non-static inner class, so each instance is bound to an enclosing ColleagueAmountBean and
     * needs one to be created.
     */
    public class ColleagueAmountItem implements Serializable{

        private String result;
        /**
         * The count arrives as a String and has to be parsed before it is used as a number.
         */
        private String colleagueAmount;
        private String resultInfo;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getColleagueAmount() {
            return colleagueAmount;
        }

        public void setColleagueAmount(String colleagueAmount) {
            this.colleagueAmount = colleagueAmount;
        }

        public String getResultInfo() {
            return resultInfo;
        }

        public void setResultInfo(String resultInfo) {
            this.resultInfo = resultInfo;
        }
    }
}
