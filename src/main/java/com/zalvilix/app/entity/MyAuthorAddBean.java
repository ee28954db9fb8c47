/*
 * result and resultInfo sit inside the nested item beside verifyCode, not on the outer object.
 * getItem() is null until filled, so check it before reading them.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class MyAuthorAddBean implements Serializable {

    private MyAuthorAddItem item;

    public MyAuthorAddItem getItem() {
        return item;
    }

    public class MyAuthorAddItem implements Serializable {
        private String result;
        private String resultInfo;
        private String verifyCode;

        public String getResult() {
            return result;
        }

        public String getResultInfo() {
            return resultInfo;
        }

        public String getVerifyCode() {
            return verifyCode;
        }
    }
}
