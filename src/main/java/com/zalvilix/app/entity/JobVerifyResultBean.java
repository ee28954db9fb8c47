/*
 * Response with result and resultInfo strings and an item that wraps a list of JobVerifyItemBean
 * entries.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;
import java.util.List;

public class JobVerifyResultBean implements Serializable {

    private JobVerifyResultItem item;
    private String result;
    private String resultInfo;

    public JobVerifyResultItem getItem() {
        return item;
    }

    public String getResult() {
        return result;
    }

    public String getResultInfo() {
        return resultInfo;
    }

    /**
     * Non-static inner class tied to its enclosing bean. The list is returned as stored.
     */
    public class JobVerifyResultItem implements Serializable {
        private List<JobVerifyItemBean> workArray;

        public List<JobVerifyItemBean> getWorkArray() {
            return workArray;
        }
    }
}
