/*
 * Wraps a single balance record in an outer bean whose only field is that record, so readers go
 * through getItem() first and must handle a null item. The record keeps balances, a result flag, a
 * message, a points value and a link all as Strings, leaving any numeric parsing to callers.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class MyWalletBalanceBean implements Serializable{
    /**
     * Stays null until setItem is called; getItem().getBalance() then throws NullPointerException
     * on a bean that was never filled.
     */
    private MyWalletBalanceItem item;

    public MyWalletBalanceItem getItem() {
        return item;
    }

    public void setItem(MyWalletBalanceItem item) {
        this.item = item;
    }

    /**
     * Non-static inner class: each record needs an enclosing MyWalletBalanceBean, is built as
     * bean.new MyWalletBalanceItem(), and is serialized along with that bean.
     */
    public class MyWalletBalanceItem implements Serializable{

        /**
         * These fields have no access modifier, so code in com.zalvilix.app.entity can read and
         * write them without the accessors.
         */
        String rechargeBalance;
        String presentBalance;
        String balance;
        String result;
        String resultInfo;
        String userIntegral;
        String integralUrl;

        public String getRechargeBalance() {
            return rechargeBalance;
        }

        public void setRechargeBalance(String rechargeBalance) {
            this.rechargeBalance = rechargeBalance;
        }

        public String getPresentBalance() {
            return presentBalance;
        }

        public void setPresentBalance(String presentBalance) {
            this.presentBalance = presentBalance;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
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

        public String getUserIntegral() {
            return userIntegral;
        }

        public void setUserIntegral(String userIntegral) {
            this.userIntegral = userIntegral;
        }

        public String getIntegralUrl() {
            return integralUrl;
        }

        public void setIntegralUrl(String integralUrl) {
            this.integralUrl = integralUrl;
        }
    }
}
