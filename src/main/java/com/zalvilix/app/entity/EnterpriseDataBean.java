/*
 * Response envelope with result and resultInfo strings and one EnterpriseDataItem payload; all
 * three are read-only.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class EnterpriseDataBean implements Serializable {

    private EnterpriseDataItem item;
    private String result;
    private String resultInfo;

    public EnterpriseDataItem getItem() {
        return item;
    }

    public String getResult() {
        return result;
    }

    public String getResultInfo() {
        return resultInfo;
    }
}
