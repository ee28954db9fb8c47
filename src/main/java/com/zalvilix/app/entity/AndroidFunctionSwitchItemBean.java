/*
 * Holds one switch value, personAuthen, stored as a string rather than a boolean.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class AndroidFunctionSwitchItemBean implements Serializable {

    private String personAuthen;

    public String getPersonAuthen() {
        return personAuthen;
    }
}
