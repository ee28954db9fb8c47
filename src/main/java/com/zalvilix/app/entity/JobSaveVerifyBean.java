/*
 * Wraps one JobSaveVerifyItem carrying a result, result text and a list of JobVerifyItemBean
 * records.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;
import java.util.List;

public class JobSaveVerifyBean implements  Serializable {

    private JobSaveVerifyItem item;

    public JobSaveVerifyItem getItem() {
        return item;
    }

    public void setItem(JobSaveVerifyItem item) {
        this.item = item;
    }

    /**
     * A non-static inner class: each instance is tied to an enclosing JobSaveVerifyBean, which
     * Java serialization writes out along with it.
     */
    public class JobSaveVerifyItem implements  Serializable {
        private String result;
        private String resultInfo;
        /**
         * Stored and returned as the same list reference, and null until set; an empty list and a
         * missing one are different states for readers.
         */
        private List<JobVerifyItemBean> workCodeArray;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public List<JobVerifyItemBean> getWorkCodeArray() {
            return workCodeArray;
        }

        public void setWorkCodeArray(List<JobVerifyItemBean> workCodeArray) {
            this.workCodeArray = workCodeArray;
        }

        public String getResultInfo() {
            return resultInfo;
        }

        public void setResultInfo(String resultInfo) {
            this.resultInfo = resultInfo;
        }
    }
}
