/*
 * Serializable bean for one item in an enterprise feed list. It combines company details, HR
 * contact fields, an education block (school, grade, start time) and an image reference. All nine
 * fields are Strings, exposed by plain getters and setters that copy nothing and check nothing, so
 * any field is null until it is set.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

/**
 *@类用途：企业版瀑布流接口中item里的属性
 */
public class EnterpriseDataItem implements Serializable{

    private String enterpriseName;
    private String enterpriseHrName;
    /**
     * Kept as a String; no mapping to fixed values happens here.
     */
    private String enterpriseHrSex;
    private String enterpriseHrJob;
    private String enterpriseHrMobile;
    /**
     * These education fields share names with EducationVerifyResultInfo, but this item carries
     * only school, grade and start time, with no major or end time.
     */
    private String educationSchoolName;
    private String educationGrade;
    private String educationStartTime;
    /**
     * The image is held only as a String reference; this bean neither loads nor validates it.
     */
    private String image;

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getEnterpriseHrName() {
        return enterpriseHrName;
    }

    public void setEnterpriseHrName(String enterpriseHrName) {
        this.enterpriseHrName = enterpriseHrName;
    }

    public String getEnterpriseHrSex() {
        return enterpriseHrSex;
    }

    public void setEnterpriseHrSex(String enterpriseHrSex) {
        this.enterpriseHrSex = enterpriseHrSex;
    }

    public String getEnterpriseHrJob() {
        return enterpriseHrJob;
    }

    public void setEnterpriseHrJob(String enterpriseHrJob) {
        this.enterpriseHrJob = enterpriseHrJob;
    }

    public String getEnterpriseHrMobile() {
        return enterpriseHrMobile;
    }

    public void setEnterpriseHrMobile(String enterpriseHrMobile) {
        this.enterpriseHrMobile = enterpriseHrMobile;
    }

    public String getEducationSchoolName() {
        return educationSchoolName;
    }

    public void setEducationSchoolName(String educationSchoolName) {
        this.educationSchoolName = educationSchoolName;
    }

    public String getEducationGrade() {
        return educationGrade;
    }

    public void setEducationGrade(String educationGrade) {
        this.educationGrade = educationGrade;
    }

    public String getEducationStartTime() {
        return educationStartTime;
    }

    public void setEducationStartTime(String educationStartTime) {
        this.educationStartTime = educationStartTime;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
