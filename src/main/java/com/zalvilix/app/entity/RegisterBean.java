/*
 * Wraps one HttpItemBean in a Serializable bean with a package-private field and accessors.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class RegisterBean implements Serializable {
   HttpItemBean item;

    public HttpItemBean getItem() {
        return item;
    }

    public void setItem(HttpItemBean item) {
        this.item = item;
    }
}
