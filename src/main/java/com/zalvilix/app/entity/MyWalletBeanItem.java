/*
 * Flat record of one entry, with string fields for order identity, amounts, direction, status,
 * payment time and verification, each exposed through a getter and setter pair. It is a top-level
 * class, so unlike the nested item classes it can be created without an enclosing bean. Amounts
 * such as orderBalance and resultBalance stay Strings, and nothing here checks their format.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class MyWalletBeanItem implements Serializable{
    private String orderCode;
    private String orderBalance;
    private String orderNum;
    private String inOutt;
    private String accountMethod;
    private String orderStat;
    /**
     * verifyType is typed Object, so its value comes back untyped and must be checked before any
     * cast.
     */
    private Object verifyType;
    private String verifyCode;
    private String payTime;
    private String packageCode;
    private String verifyName;
    /**
     * The field is capitalized while its accessors are getName and setName, so tools that read
     * fields and tools that read accessors see this property under different names.
     */
    private String Name;
    private String resultBalance;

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

    public String getInOutt() {
        return inOutt;
    }

    public void setInOutt(String inOutt) {
        this.inOutt = inOutt;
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

    public String getVerifyName() {
        return verifyName;
    }

    public void setVerifyName(String verifyName) {
        this.verifyName = verifyName;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        // The parameter is lowercase name and the field is Name, so the unqualified assignment
        // writes the field without needing this.
        Name = name;
    }

    public String getResultBalance() {
        return resultBalance;
    }

    public void setResultBalance(String resultBalance) {
        this.resultBalance = resultBalance;
    }
}
