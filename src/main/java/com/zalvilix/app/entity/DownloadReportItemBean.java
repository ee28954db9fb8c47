/*
 * Holds a result string and a download URL string; neither has a setter.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class DownloadReportItemBean implements Serializable {

    private String downloadUrl;
    private String result;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getResult() {
        return result;
    }
}
