/*
 * Four read-only strings: result, message, isAlert and isOrder. The two flags are stored as text,
 * not booleans.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class CheckGraduateBean implements Serializable {

    private String isAlert;
    private String isOrder;
    private String message;
    private String result;

    public String getIsAlert() {
        return isAlert;
    }

    public String getIsOrder() {
        return isOrder;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }
}
