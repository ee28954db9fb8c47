/*
 * Response envelope with result and resultInfo strings and a single HomeNewIndexConfigItemBean
 * payload, all read-only.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class HomeNewIndexConfigBean implements Serializable {

    private HomeNewIndexConfigItemBean item;
    private String result;
    private String resultInfo;

    public HomeNewIndexConfigItemBean getItem() {
        return item;
    }

    public String getResult() {
        return result;
    }

    public String getResultInfo() {
        return resultInfo;
    }
}
