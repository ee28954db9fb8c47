/*
 * Carries a list-style result: an outer envelope with a result flag, a message, a count and a list
 * of per-entry records. Every value is kept as a String, including counts, balances and times, so
 * any parsing or comparison is left to the caller. The entries are non-static inner instances, so
 * each one belongs to an enclosing MyOrderListBean and is created through it. Both classes are
 * Serializable, and serializing an entry also writes its enclosing bean through the hidden outer
 * reference.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class layout;
 * adding, removing or retyping a field changes it, and older serialized copies then fail to load.
 */
public class MyOrderListBean implements Serializable{
    private String result;
    /**
     * itemCount is a String kept apart from item, and nothing here keeps it equal to item.size();
     * a bean could say "3" while holding two entries or a null list.
     */
    private String itemCount;
    private List<MyOrderListItem> item;
    private String resultInfo;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getItemCount() {
        return itemCount;
    }

    public void setItemCount(String itemCount) {
        this.itemCount = itemCount;
    }

    public List<MyOrderListItem> getItem() {
        return item;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getItem; null is accepted.
     */
    public void setItem(List<MyOrderListItem> item) {
        this.item = item;
    }

    public String getResultInfo() {
        return resultInfo;
    }

    public void setResultInfo(String resultInfo) {
        this.resultInfo = resultInfo;
    }

    /**
     * Because this is a non-static inner class, each MyOrderListItem needs an enclosing bean, and
     * code outside must write bean.new MyOrderListItem().
     */
    public class MyOrderListItem implements Serializable{

        /**
         * verifyType is the only Object-typed field here, so whatever was stored comes back
         * untyped and callers must check its type before casting.
         */
        private Object verifyType;
        private String orderBalance;
        private String orderStat;
        private String orderCode;
        private String verifyCode;
        private String updateTime;
        private String orderNum;
        private String payTime;
        private String totalName;
        private String accountMethod;
        private String packageCode;
        private String verifyAuthenStatus;
        private String verifyName;
        private String packageLogo;

        public String getPackageLogo() {
            return packageLogo;
        }

        public void setPackageLogo(String packageLogo) {
            this.packageLogo = packageLogo;
        }

        public String getTotalName() {
            return totalName;
        }

        public void setTotalName(String totalName) {
            this.totalName = totalName;
        }

        public String getVerifyName() {
            return verifyName;
        }

        public void setVerifyName(String verifyName) {
            this.verifyName = verifyName;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public String getOrderBalance() {
            return orderBalance;
        }

        public void setOrderBalance(String orderBalance) {
            this.orderBalance = orderBalance;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public String getAccountMethod() {
            return accountMethod;
        }

        public void setAccountMethod(String accountMethod) {
            this.accountMethod = accountMethod;
        }

        public String getOrderStat() {
            return orderStat;
        }

        public void setOrderStat(String orderStat) {
            this.orderStat = orderStat;
        }

        public Object getVerifyType() {
            return verifyType;
        }

        public void setVerifyType(Object verifyType) {
            this.verifyType = verifyType;
        }

        public String getVerifyCode() {
            return verifyCode;
        }

        public void setVerifyCode(String verifyCode) {
            this.verifyCode = verifyCode;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public String getPackageCode() {
            return packageCode;
        }

        public void setPackageCode(String packageCode) {
            this.packageCode = packageCode;
        }

        public String getVerifyAuthenStatus() {
            return verifyAuthenStatus;
        }

        public void setVerifyAuthenStatus(String verifyAuthenStatus) {
            this.verifyAuthenStatus = verifyAuthenStatus;
        }
    }
}
