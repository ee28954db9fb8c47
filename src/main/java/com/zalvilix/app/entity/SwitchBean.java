/*
 * Wraps an integral switch made of an on value, stored as a string rather than a boolean, and a
 * URL string.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class SwitchBean implements Serializable {

    private IntegralSwitch integral;

    public IntegralSwitch getIntegral() {
        return integral;
    }

    public class IntegralSwitch implements Serializable {
        private String on;
        private String url;

        public String getOn() {
            return on;
        }

        public String getUrl() {
            return url;
        }
    }
}
