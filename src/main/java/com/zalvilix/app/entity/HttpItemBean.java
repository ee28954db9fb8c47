/*
 * Minimal response that holds only result and resultInfo strings, each read through a getter.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class HttpItemBean implements Serializable {

    private String result;
    private String resultInfo;

    public String getResult() {
        return result;
    }

    public String getResultInfo() {
        return resultInfo;
    }
}
