/*
 * Holds an enterprise name and a balance as strings, and is nested inside JobVerifyItemBean as its
 * verification result details.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class JobVerifyResultInfo implements Serializable {
    private String workEnterpriseName;
    /**
     * Stored as text, so a numeric balance must be parsed, with null handled, before use.
     */
    private String workBalance;

    public String getWorkBalance() {
        return workBalance;
    }

    public void setWorkBalance(String workBalance) {
        this.workBalance = workBalance;
    }

    public String getWorkEnterpriseName() {
        return workEnterpriseName;
    }

    public void setWorkEnterpriseName(String workEnterpriseName) {
        this.workEnterpriseName = workEnterpriseName;
    }
}
