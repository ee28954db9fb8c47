/*
 * Serializable bean describing one colleague record used in colleague verification. It holds
 * identity fields (code, name, mobile, company), job fields with start and end times, and a
 * verification name and result, all as Strings, plus a nested ColleagueVerifyResultInfo. The
 * accessors store and return values unchanged, with no checks.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

/**
 *类用途：解析同事信息bean所需要的
 */
public class ColleagueItemBean implements Serializable{

    /**
     * Entries of this type make up the colleagueCodeArray list in ColleagueSaveVerifyBean.
     */
    private String colleagueCode;
    private String itemTitle;
    private String colleagueName;
    private String colleagueMobile;
    private String companyName;

    private String verifyJob;//同事职位
    /**
     * The times are plain Strings with no format check, so comparing them only works if both use
     * the same sortable layout.
     */
    private String jobStartTime;//入职时间
    private String jobEndTime; //离职时间
    private String verifyName;//同事认证名
    private String verifyResult;//同事认证结果

    /**
     * Holds the nested result details; it stays null until setVerifyResultInfo is called, so
     * readers should check it before dereferencing.
     */
    private ColleagueVerifyResultInfo verifyResultInfo;

    public String getColleagueCode() {
        return colleagueCode;
    }

    public void setColleagueCode(String colleagueCode) {
        this.colleagueCode = colleagueCode;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getColleagueName() {
        return colleagueName;
    }

    public void setColleagueName(String colleagueName) {
        this.colleagueName = colleagueName;
    }

    public String getColleagueMobile() {
        return colleagueMobile;
    }

    public void setColleagueMobile(String colleagueMobile) {
        this.colleagueMobile = colleagueMobile;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getVerifyJob() {
        return verifyJob;
    }

    public void setVerifyJob(String verifyJob) {
        this.verifyJob = verifyJob;
    }

    public String getJobStartTime() {
        return jobStartTime;
    }

    public void setJobStartTime(String jobStartTime) {
        this.jobStartTime = jobStartTime;
    }

    public String getJobEndTime() {
        return jobEndTime;
    }

    public void setJobEndTime(String jobEndTime) {
        this.jobEndTime = jobEndTime;
    }

    public String getVerifyName() {
        return verifyName;
    }

    public void setVerifyName(String verifyName) {
        this.verifyName = verifyName;
    }

    public String getVerifyResult() {
        return verifyResult;
    }

    public void setVerifyResult(String verifyResult) {
        this.verifyResult = verifyResult;
    }

    /**
     * The fully qualified type name resolves to the same class as the field, since both are in
     * com.zalvilix.app.entity.
     */
    public com.zalvilix.app.entity.ColleagueVerifyResultInfo getVerifyResultInfo() {
        return verifyResultInfo;
    }

    public void setVerifyResultInfo(com.zalvilix.app.entity.ColleagueVerifyResultInfo verifyResultInfo) {
        this.verifyResultInfo = verifyResultInfo;
    }
}
