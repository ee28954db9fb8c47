/*
 * Holds a result flag, a message and one nested record of identity fields: a name, a mobile
 * number, an ID card number, an enterprise name and two image strings. The outer bean and the
 * nested record are both Serializable and expose each field through a plain getter and setter with
 * no checks, so null and empty values are stored as given.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class PersonInfoBean implements Serializable {

    /**
     * Null until setItem runs; callers reading getItem().getIdentityName() must check for null
     * first.
     */
    private PersonInfoItem item;
    private String result;
    private String resultInfo;

    public PersonInfoItem getItem() {
        return item;
    }

    public void setItem(PersonInfoItem item) {
        this.item = item;
    }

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

    /**
     * Non-static inner class: a PersonInfoItem holds a hidden reference to its enclosing
     * PersonInfoBean, must be created as bean.new PersonInfoItem(), and serializing it writes the
     * enclosing bean too.
     */
    public class PersonInfoItem implements Serializable{

        private String identityName;
        private String identityMobile;
        private String identityIdCard;
        private String enterpriseName;
        private String identityImageUp;
        private String identityImageDown;

        public String getIdentityName() {
            return identityName;
        }

        public void setIdentityName(String identityName) {
            this.identityName = identityName;
        }

        public String getIdentityMobile() {
            return identityMobile;
        }

        public void setIdentityMobile(String identityMobile) {
            this.identityMobile = identityMobile;
        }

        public String getIdentityIdCard() {
            return identityIdCard;
        }

        public void setIdentityIdCard(String identityIdCard) {
            this.identityIdCard = identityIdCard;
        }

        public String getEnterpriseName() {
            return enterpriseName;
        }

        public void setEnterpriseName(String enterpriseName) {
            this.enterpriseName = enterpriseName;
        }

        public String getIdentityImageUp() {
            return identityImageUp;
        }

        public void setIdentityImageUp(String identityImageUp) {
            this.identityImageUp = identityImageUp;
        }

        public String getIdentityImageDown() {
            return identityImageDown;
        }

        public void setIdentityImageDown(String identityImageDown) {
            this.identityImageDown = identityImageDown;
        }
    }
}
