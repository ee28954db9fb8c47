/*
 * Response whose item is a list of order progress steps, each a process name and a status string,
 * next to result and resultInfo.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;
import java.util.List;

public class OrderProgressBean implements Serializable {

    private List<OrderProgressItem> item;
    private String result;
    private String resultInfo;

    public List<OrderProgressItem> getItem() {
        return item;
    }

    public String getResult() {
        return result;
    }

    public String getResultInfo() {
        return resultInfo;
    }

    /**
     * Non-static inner class. processStatus is text, not an enum or a number, so this class does
     * not check it against any set of values.
     */
    public class OrderProgressItem implements Serializable {
        private String processName;
        private String processStatus;

        public String getProcessName() {
            return processName;
        }

        public String getProcessStatus() {
            return processStatus;
        }
    }
}
