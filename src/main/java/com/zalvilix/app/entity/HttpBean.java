/*
 * Wraps a single HttpItemBean under the name item.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class HttpBean implements Serializable {
    /**
     * Has no access modifier, so code in this package can read or replace it without going through
     * the accessors.
     */
    HttpItemBean item;

    public HttpItemBean getItem() {
        return item;
    }

    public void setItem(HttpItemBean item) {
        this.item = item;
    }
}
