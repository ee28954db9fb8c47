/*
 * Serializable bean for one base verification entry: a name, a code, a salary flag string and two
 * String lists, one of codes and one of titles. All of them are set and read through plain
 * accessors.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;
import java.util.List;

/**
 *@类用途：基础认证的获取的bean
 */
public class BaseVerifyBean implements Serializable {
    private String baseVerifyName;
    private String baseVerifyCode;
    /**
     * Held as a String, not a boolean, so the accepted values are decided wherever the field is
     * read.
     */
    private String isVerifySalary;

    /**
     * The two lists are independent fields; nothing here keeps their lengths or their orders in
     * step.
     */
    private List<String> baseVerifyCodeList;
    private List<String> baseVerifyTitleList;

    public String getBaseVerifyName() {
        return baseVerifyName;
    }

    public void setBaseVerifyName(String baseVerifyName) {
        this.baseVerifyName = baseVerifyName;
    }

    public String getBaseVerifyCode() {
        return baseVerifyCode;
    }

    public void setBaseVerifyCode(String baseVerifyCode) {
        this.baseVerifyCode = baseVerifyCode;
    }

    public String getIsVerifySalary() {
        return isVerifySalary;
    }

    public void setIsVerifySalary(String isVerifySalary) {
        this.isVerifySalary = isVerifySalary;
    }

    public List<String> getBaseVerifyCodeList() {
        return baseVerifyCodeList;
    }

    public void setBaseVerifyCodeList(List<String> baseVerifyCodeList) {
        this.baseVerifyCodeList = baseVerifyCodeList;
    }

    public List<String> getBaseVerifyTitleList() {
        return baseVerifyTitleList;
    }

    public void setBaseVerifyTitleList(List<String> baseVerifyTitleList) {
        this.baseVerifyTitleList = baseVerifyTitleList;
    }
}
