/*
 * Carries one verification record wrapped in an outer bean with a result flag and a message. The
 * record holds the subject's name, mobile number, sex, ID card number, job and code, an update
 * time, an overall verifyStatus, and a separate status string for each checked area: education,
 * bad record, skill, work, offline, colleague and identity. All fields are Strings with plain
 * accessors and no validation, so how each status value is coded is left to whatever fills and
 * reads the bean.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the value Java serialization computes from the class layout
 * shifts with any field change, and earlier serialized copies can then no longer be read.
 */
public class PostVerifyBean implements Serializable
{
    private String resultInfo;
    private String result;
    /**
     * Null until setItem runs; any getItem().getVerifyStatus() chain needs a null check on the
     * item first.
     */
    private PostVerifyItem item;

    public String getResultInfo() {
        return resultInfo;
    }

    public void setResultInfo(String resultInfo) {
        this.resultInfo = resultInfo;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public PostVerifyItem getItem() {
        return item;
    }

    public void setItem(PostVerifyItem item) {
        this.item = item;
    }

    /**
     * Non-static inner class: a PostVerifyItem must be created as bean.new PostVerifyItem() and
     * keeps a hidden reference to that bean, which is serialized with it.
     */
    public class PostVerifyItem implements Serializable
    {

        /**
         * verifyStatus is kept apart from the per-area status fields below; nothing in this class
         * derives it from them or keeps them in step.
         */
        private String verifyStatus;
        private String verifyMobile;
        private String verifySex;
        private String verifyIdCard;
        private String updateTime;
        private String verifyCode;
        private String verifyName;
        private String verifyEducationStatus;
        /**
         * Each per-area status is set and read on its own, so a record may carry some areas filled
         * and others null.
         */
        private String verifyBadStatus;
        private String verifyJob;
        private String verifySkillStatus;
        private String verifyWorkStatus;
        private String verifyOfflineStatus;
        private String verifyColleagueStatus;
        private String verifyIdentityStatus;


        /**
         * Accessor order here does not follow field order; each getter and setter touches only the
         * field of its own name.
         */
        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getVerifyCode() {
            return verifyCode;
        }

        public void setVerifyCode(String verifyCode) {
            this.verifyCode = verifyCode;
        }

        public String getVerifyIdCard() {
            return verifyIdCard;
        }

        public void setVerifyIdCard(String verifyIdCard) {
            this.verifyIdCard = verifyIdCard;
        }

        public String getVerifyJob() {
            return verifyJob;
        }

        public void setVerifyJob(String verifyJob) {
            this.verifyJob = verifyJob;
        }

        public String getVerifyMobile() {
            return verifyMobile;
        }

        public void setVerifyMobile(String verifyMobile) {
            this.verifyMobile = verifyMobile;
        }

        public String getVerifyName() {
            return verifyName;
        }

        public void setVerifyName(String verifyName) {
            this.verifyName = verifyName;
        }

        public String getVerifySex() {
            return verifySex;
        }

        public void setVerifySex(String verifySex) {
            this.verifySex = verifySex;
        }

        public String getVerifyStatus() {
            return verifyStatus;
        }

        public void setVerifyStatus(String verifyStatus) {
            this.verifyStatus = verifyStatus;
        }

        public String getVerifyEducationStatus() {
            return verifyEducationStatus;
        }

        public void setVerifyEducationStatus(String verifyEducationStatus) {
            this.verifyEducationStatus = verifyEducationStatus;
        }

        public String getVerifyBadStatus() {
            return verifyBadStatus;
        }

        public void setVerifyBadStatus(String verifyBadStatus) {
            this.verifyBadStatus = verifyBadStatus;
        }

        public String getVerifySkillStatus() {
            return verifySkillStatus;
        }

        public void setVerifySkillStatus(String verifySkillStatus) {
            this.verifySkillStatus = verifySkillStatus;
        }

        public String getVerifyWorkStatus() {
            return verifyWorkStatus;
        }

        public void setVerifyWorkStatus(String verifyWorkStatus) {
            this.verifyWorkStatus = verifyWorkStatus;
        }

        public String getVerifyOfflineStatus() {
            return verifyOfflineStatus;
        }

        public void setVerifyOfflineStatus(String verifyOfflineStatus) {
            this.verifyOfflineStatus = verifyOfflineStatus;
        }

        public String getVerifyColleagueStatus() {
            return verifyColleagueStatus;
        }

        public void setVerifyColleagueStatus(String verifyColleagueStatus) {
            this.verifyColleagueStatus = verifyColleagueStatus;
        }

        public String getVerifyIdentityStatus() {
            return verifyIdentityStatus;
        }

        public void setVerifyIdentityStatus(String verifyIdentityStatus) {
            this.verifyIdentityStatus = verifyIdentityStatus;
        }
    }
}
