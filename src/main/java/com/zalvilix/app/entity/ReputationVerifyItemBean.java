/*
 * Top-level Serializable record of a verify name and a result, both plain Strings, held as the
 * badVerifyResult inside the nested item of ReputationVerifyBean.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class ReputationVerifyItemBean implements Serializable{

    private String badCode;
    private String verifyName;
    /**
     * Stored exactly as set, with no format check.
     */
    private String  verifyResult;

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
}
