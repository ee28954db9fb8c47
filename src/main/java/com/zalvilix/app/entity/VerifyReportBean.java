/*
 * A list of VerifyReportItemBean entries with an itemCount string and result and resultInfo
 * strings. itemCount is not derived from the list.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;
import java.util.List;

public class VerifyReportBean implements Serializable {

    private List<VerifyReportItemBean> item;
    private String itemCount;
    private String result;
    private String resultInfo;

    public List<VerifyReportItemBean> getItem() {
        return item;
    }

    public String getItemCount() {
        return itemCount;
    }

    public String getResult() {
        return result;
    }

    public String getResultInfo() {
        return resultInfo;
    }
}
