/*
 * Serializable wrapper whose only content is a DownloadReportItemBean item, which is null until
 * set.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

/**
 *类用途：获取个人报告
 */
public class DownloadReportBean implements Serializable {

    private DownloadReportItemBean item;

    public DownloadReportItemBean getItem() {
        return item;
    }

    public void setItem(DownloadReportItemBean item) {
        this.item = item;
    }
}
