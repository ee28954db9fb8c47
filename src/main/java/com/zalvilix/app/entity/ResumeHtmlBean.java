/*
 * Here item is a plain string, not a nested object, returned with result and resultInfo.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class ResumeHtmlBean implements Serializable {

    private String item;
    private String result;
    private String resultInfo;

    public String getItem() {
        return item;
    }

    public String getResult() {
        return result;
    }

    public String getResultInfo() {
        return resultInfo;
    }
}
