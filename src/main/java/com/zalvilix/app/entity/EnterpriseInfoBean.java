/*
 * Serializable response wrapper for enterprise details. The outer bean holds a result code and
 * message next to an inner item with company, legal representative, HR, charter, certificate,
 * education and protocol image fields. Every field is a String except companyCategory, an Object
 * whose concrete type depends on what was stored in it. Accessors store and return references
 * unchanged, and item is null until setItem is called.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

/**
 *类用途：获取企业信息bean类
 */
public class EnterpriseInfoBean implements Serializable{

    /**
     * Here result and resultInfo sit on the outer bean, unlike ColleagueAmountBean,
     * EducationAmountBean and EnterpriseAuthenBean, which keep them inside item.
     */
    private String result;
    private String resultInfo;
    private EnterpriseInfoItem item;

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

    public EnterpriseInfoItem getItem() {
        return item;
    }

    public void setItem(EnterpriseInfoItem item) {
        this.item = item;
    }

    /**
     * Non-static inner class, so each instance is bound to an enclosing EnterpriseInfoBean, and
     * any code that constructs one must supply that outer instance.
     */
    public class EnterpriseInfoItem implements Serializable{

        private String enterpriseName;
        private String enterpriseCorporationName;
        private String enterpriseCorporationMobile;
        private String enterpriseHrJob;
        private String enterpriseCharteredAddress;
        /**
         * The certificate code is a String, so leading zeros and letters are kept unchanged.
         */
        private String enterpriseCertificateCode;
        /**
         * The image fields hold String references only; nothing here fetches or checks them.
         */
        private String enterpriseCharteredImage;
        private String educationSchoolName;
        private String educationGrade;
        private String educationStartTime;
        /**
         * Typed as Object, so readers must check the type and cast it; the value may be a string,
         * a map, a list or null, depending on how it was set.
         */
        private Object companyCategory;
        private String companyProtocolImage;
        private String companyProtocolModelImage;

        public String getEnterpriseHrJob() {
            return enterpriseHrJob;
        }

        public void setEnterpriseHrJob(String enterpriseHrJob) {
            this.enterpriseHrJob = enterpriseHrJob;
        }

        public String getEnterpriseName() {
            return enterpriseName;
        }

        public void setEnterpriseName(String enterpriseName) {
            this.enterpriseName = enterpriseName;
        }

        public String getEnterpriseCorporationName() {
            return enterpriseCorporationName;
        }

        public void setEnterpriseCorporationName(String enterpriseCorporationName) {
            this.enterpriseCorporationName = enterpriseCorporationName;
        }

        public String getEnterpriseCorporationMobile() {
            return enterpriseCorporationMobile;
        }

        public void setEnterpriseCorporationMobile(String enterpriseCorporationMobile) {
            this.enterpriseCorporationMobile = enterpriseCorporationMobile;
        }

        public String getEnterpriseCharteredAddress() {
            return enterpriseCharteredAddress;
        }

        public void setEnterpriseCharteredAddress(String enterpriseCharteredAddress) {
            this.enterpriseCharteredAddress = enterpriseCharteredAddress;
        }

        public String getEnterpriseCertificateCode() {
            return enterpriseCertificateCode;
        }

        public void setEnterpriseCertificateCode(String enterpriseCertificateCode) {
            this.enterpriseCertificateCode = enterpriseCertificateCode;
        }

        public String getEnterpriseCharteredImage() {
            return enterpriseCharteredImage;
        }

        public void setEnterpriseCharteredImage(String enterpriseCharteredImage) {
            this.enterpriseCharteredImage = enterpriseCharteredImage;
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

        /**
         * Returns the stored reference without conversion; an unchecked cast by the caller can
         * throw ClassCastException at runtime.
         */
        public Object getCompanyCategory() {
            return companyCategory;
        }

        public void setCompanyCategory(Object companyCategory) {
            this.companyCategory = companyCategory;
        }

        public String getCompanyProtocolImage() {
            return companyProtocolImage;
        }

        public void setCompanyProtocolImage(String companyProtocolImage) {
            // The protocol image and the protocol model image are separate fields; setting one
            // leaves the other as it was.
            this.companyProtocolImage = companyProtocolImage;
        }

        public String getCompanyProtocolModelImage() {
            return companyProtocolModelImage;
        }

        public void setCompanyProtocolModelImage(String companyProtocolModelImage) {
            this.companyProtocolModelImage = companyProtocolModelImage;
        }
    }

}
