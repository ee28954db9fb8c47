/*
 * Wraps a single order record inside an outer bean whose only field is that record, so every read
 * goes through getItem(), and a never-filled bean yields null there. The record holds a result
 * flag and message alongside order, payment, verification and package fields, all as Strings apart
 * from verifyType. The record class is a non-static inner class, so it is created through an
 * enclosing OrderDetailsBean and is serialized together with it.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

/**
 * Neither class declares a serialVersionUID, so the default one computed from the class layout
 * changes whenever a field is added or retyped, and earlier serialized copies then fail to load.
 */
public class OrderDetailsBean implements Serializable {

    private OrderDetailsItem item;

    public OrderDetailsItem getItem() {
        return item;
    }

    public void setItem(OrderDetailsItem item) {
        this.item = item;
    }

    /**
     * Code outside the class constructs this as bean.new OrderDetailsItem(); there is no way to
     * create one without an outer instance.
     */
    public class OrderDetailsItem implements Serializable{

        /**
         * result and resultInfo sit inside the item rather than on the outer bean, unlike
         * MyOrderListBean, so status checks read getItem().getResult().
         */
        private String result;
        private String resultInfo;
        private String inOut;
        private String orderBalance;
        private String orderNum;
        private String accountMethod;
        private String orderStat;
        /**
         * verifyType is an Object: whatever value was set comes back untyped and needs a type
         * check before casting.
         */
        private Object verifyType;
        private String verifyName;
        private String verifyCode;
        /**
         * orderRemainTime is a String; any countdown arithmetic needs the caller to parse it, and
         * a null or non-numeric value is passed through untouched.
         */
        private String orderRemainTime;
        private String totalName;
        private String packageLogo;
        private String updateTime;
        private String packageCode;
        private String verifyAuthenStatus;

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

        public String getInOut() {
            return inOut;
        }

        public void setInOut(String inOut) {
            this.inOut = inOut;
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

        public String getVerifyName() {
            return verifyName;
        }

        public void setVerifyName(String verifyName) {
            this.verifyName = verifyName;
        }

        public String getVerifyCode() {
            return verifyCode;
        }

        public void setVerifyCode(String verifyCode) {
            this.verifyCode = verifyCode;
        }

        public String getOrderRemainTime() {
            return orderRemainTime;
        }

        public void setOrderRemainTime(String orderRemainTime) {
            this.orderRemainTime = orderRemainTime;
        }

        public String getTotalName() {
            return totalName;
        }

        public void setTotalName(String totalName) {
            this.totalName = totalName;
        }

        public String getPackageLogo() {
            return packageLogo;
        }

        public void setPackageLogo(String packageLogo) {
            this.packageLogo = packageLogo;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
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
