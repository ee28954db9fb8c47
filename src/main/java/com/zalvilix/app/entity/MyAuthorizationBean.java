/*
 * Lists authorization records: a result, result text, an item count and a list of MyAuthorItemBean
 * entries. Each entry describes one verification with its name, ID card, mobile, sex, job, status,
 * button labels and a selection flag. The outer and inner classes only store and return values,
 * and nothing keeps itemCount in step with the list.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;
import java.util.List;

public class MyAuthorizationBean implements Serializable {
    private String resultInfo;
    /**
     * A string kept apart from item, so it may not match the list size and must be parsed before
     * use as a number.
     */
    private String itemCount;

    public String getResultInfo() {
        return resultInfo;
    }

    public void setResultInfo(String resultInfo) {
        this.resultInfo = resultInfo;
    }

    public String getItemCount() {
        return itemCount;
    }

    public void setItemCount(String itemCount) {
        this.itemCount = itemCount;
    }

    public List<MyAuthorItemBean> getItem() {
        return item;
    }

    public void setItem(List<MyAuthorItemBean> item) {
        this.item = item;
    }

    /**
     * Declared after the accessors that use it, which Java allows because field order within a
     * class doesn't affect access.
     */
    private List<MyAuthorItemBean> item;
    private String result;

    /**
     * A non-static inner class, so each entry holds a reference to the enclosing
     * MyAuthorizationBean and can only be built with an outer instance.
     */
    public class MyAuthorItemBean implements Serializable {
        /**
         * A primitive boolean that defaults to false; its setter lets callers toggle the entry
         * without touching the other fields.
         */
        private boolean selected;
        /**
         * Each LabelItem in this list supplies three colour strings plus text; the list stays null
         * until set.
         */
        private List<LabelItem> btnAttrArray;
        private String updateTime;
        private String verifyCode;
        private String verifyIdCard;
        private String verifyJob;
        private String verifyMobile;
        private String verifyName;
        private String verifySex;
        private String verifyStatus;
        private String isNewGraduate;
        /**
         * Held as text, so any percentage arithmetic needs parsing first and must handle null.
         */
        private String equalPercent;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public List<LabelItem> getBtnAttrArray() {
            return btnAttrArray;
        }

        public void setBtnAttrArray(List<LabelItem> btnAttrArray) {
            this.btnAttrArray = btnAttrArray;
        }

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

        public String getIsNewGraduate() {
            return isNewGraduate;
        }

        public void setIsNewGraduate(String isNewGraduate) {
            this.isNewGraduate = isNewGraduate;
        }

        public String getEqualPercent() {
            return equalPercent;
        }

        public void setEqualPercent(String equalPercent) {
            this.equalPercent = equalPercent;
        }
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
