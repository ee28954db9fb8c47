/*
 * Serializable response wrapper for an enterprise identity check; its inner item carries the
 * authentication status, the user role, a result code and a result message, all as Strings.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

/**
 *类用途：获取企业身份认证具体数据
 */
public class EnterpriseAuthenBean implements Serializable{

    private EnterpriseAuthenItem item;

    public EnterpriseAuthenItem getItem() {
        return item;
    }

    public void setItem(EnterpriseAuthenItem item) {
        this.item = item;
    }

    /**
     * Non-static inner class, so creating one requires an outer EnterpriseAuthenBean instance.
     */
    public class EnterpriseAuthenItem implements Serializable{

        /**
         * Status and role are Strings, so any comparison against expected values is left to the
         * code that reads them.
         */
        private String enterpriseAuthen;
        private String userRole;
        private String result;
        private String resultInfo;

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

        public String getEnterpriseAuthen() {
            return enterpriseAuthen;
        }

        public void setEnterpriseAuthen(String enterpriseAuthen) {
            this.enterpriseAuthen = enterpriseAuthen;
        }

        public String getUserRole() {
            return userRole;
        }

        public void setUserRole(String userRole) {
            this.userRole = userRole;
        }
    }



}
