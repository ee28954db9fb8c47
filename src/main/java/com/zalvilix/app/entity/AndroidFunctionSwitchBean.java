/*
 * Pairs a result string with an item that carries the switch values; both are read-only, with
 * getters and no setters.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class AndroidFunctionSwitchBean implements Serializable {

    private AndroidFunctionSwitchItemBean item;
    private String result;

    public AndroidFunctionSwitchItemBean getItem() {
        return item;
    }

    public String getResult() {
        return result;
    }
}
