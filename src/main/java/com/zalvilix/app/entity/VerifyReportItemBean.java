/*
 * One verification record: several codes, the subject's name, sex, mobile and job, type, status,
 * result, expiry status, update time, and a list of LabelItem button attributes. Every field has a
 * getter and none a setter.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;
import java.util.List;

public class VerifyReportItemBean implements Serializable {

    private String verifyCode;
    private String orderCode;
    private String packageCode;
    private String resumeCode;
    private String verifyName;
    private String verifySex;
    private String verifyMobile;
    private String verifyJob;
    /**
     * Declared as Object, so its runtime type depends on how the instance was filled. Check it
     * with instanceof before casting.
     */
    private Object verifyType;
    private String verifyStatus;
    private String verifyResult;
    private String expireStatus;
    private String updateTime;
    /**
     * The list is returned as stored and is null until filled.
     */
    private List<LabelItem> btnAttrArray;

    public String getVerifyCode() {
        return verifyCode;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getPackageCode() {
        return packageCode;
    }

    public String getResumeCode() {
        return resumeCode;
    }

    public String getVerifyName() {
        return verifyName;
    }

    public String getVerifySex() {
        return verifySex;
    }

    public String getVerifyMobile() {
        return verifyMobile;
    }

    public String getVerifyJob() {
        return verifyJob;
    }

    public Object getVerifyType() {
        return verifyType;
    }

    public String getVerifyStatus() {
        return verifyStatus;
    }

    public String getVerifyResult() {
        return verifyResult;
    }

    public String getExpireStatus() {
        return expireStatus;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public List<LabelItem> getBtnAttrArray() {
        return btnAttrArray;
    }
}
