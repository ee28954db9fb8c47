/*
 * Describes one work record under verification: a code, balance, enterprise name, start and end
 * times, update time, a verification result and a nested JobVerifyResultInfo. All values are
 * strings except the nested object, and the accessors only store and return them.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class JobVerifyItemBean implements  Serializable {

    private String workCode;
    /**
     * The nested verifyResultInfo has its own workBalance and workEnterpriseName; nothing here
     * copies between the two pairs, so they may disagree.
     */
    private String workBalance;
    /**
     * A string rather than a boolean, so readers compare its text; null means it was never set.
     */
    private String isVerifySalary;
    private String updateTime;
    private String verifyResult;
    private JobVerifyResultInfo verifyResultInfo;
    /**
     * Times are held as unparsed strings, so ordering or comparing them depends on whatever format
     * was stored.
     */
    private String workStartTime;
    private String workEndTime;
    private String workEnterpriseName;

    public String getWorkStartTime() {
        return workStartTime;
    }

    public void setWorkStartTime(String workStartTime) {
        this.workStartTime = workStartTime;
    }

    public String getWorkEndTime() {
        return workEndTime;
    }

    public void setWorkEndTime(String workEndTime) {
        this.workEndTime = workEndTime;
    }

    public String getWorkEnterpriseName() {
        return workEnterpriseName;
    }

    public void setWorkEnterpriseName(String workEnterpriseName) {
        this.workEnterpriseName = workEnterpriseName;
    }

    public String getWorkCode() {
        return workCode;
    }

    public void setWorkCode(String workCode) {
        this.workCode = workCode;
    }

    public String getWorkBalance() {
        return workBalance;
    }

    public void setWorkBalance(String workBalance) {
        this.workBalance = workBalance;
    }

    public String getIsVerifySalary() {
        return isVerifySalary;
    }

    public void setIsVerifySalary(String isVerifySalary) {
        this.isVerifySalary = isVerifySalary;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getVerifyResult() {
        return verifyResult;
    }

    public void setVerifyResult(String verifyResult) {
        this.verifyResult = verifyResult;
    }

    public JobVerifyResultInfo getVerifyResultInfo() {
        return verifyResultInfo;
    }

    public void setVerifyResultInfo(JobVerifyResultInfo verifyResultInfo) {
        this.verifyResultInfo = verifyResultInfo;
    }
}
