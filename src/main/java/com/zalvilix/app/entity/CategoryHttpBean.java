/*
 * Response envelope with a result string, a resultInfo string and one CategoryHttpItemBean
 * payload, each exposed only through a getter.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class CategoryHttpBean implements Serializable {

    private CategoryHttpItemBean item;
    private String result;
    private String resultInfo;

    public CategoryHttpItemBean getItem() {
        return item;
    }

    public String getResult() {
        return result;
    }

    public String getResultInfo() {
        return resultInfo;
    }
}
