/*
 * Response whose item is a list of salary ranges. Each range is a range string plus an array of
 * narrower child range strings, next to result and resultInfo.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;
import java.util.List;

public class JobSalaryRangeBean implements Serializable {

    private List<JobSalaryRangeItem> item;
    private String result;
    private String resultInfo;

    public List<JobSalaryRangeItem> getItem() {
        return item;
    }

    public String getResult() {
        return result;
    }

    public String getResultInfo() {
        return resultInfo;
    }

    /**
     * Non-static inner class. getSalaryChildRange returns the stored array itself, so writing into
     * it changes this object.
     */
    public class JobSalaryRangeItem implements Serializable {
        private String salaryRange;
        private String[] salaryChildRange;

        public String getSalaryRange() {
            return salaryRange;
        }

        public String[] getSalaryChildRange() {
            return salaryChildRange;
        }
    }
}
