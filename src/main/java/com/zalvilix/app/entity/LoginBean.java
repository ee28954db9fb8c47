/*
 * Wraps one LoginItemBean.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class LoginBean implements Serializable {

    /**
     * The field is named item while its accessors are getItemBean and setItemBean, so field-based
     * and accessor-based code see different names.
     */
    private LoginItemBean item;

    public LoginItemBean getItemBean() {
        return item;
    }

    public void setItemBean(LoginItemBean itemBean) {
        this.item = itemBean;
    }
}
