/*
 * Wraps one nested item that carries a single error string; there is no result field and no
 * setter.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class LogLevelBean implements Serializable {

    private LogLevelItem item;

    public LogLevelItem getItem() {
        return item;
    }

    public class LogLevelItem implements Serializable {
        private String error;

        public String getError() {
            return error;
        }
    }
}
