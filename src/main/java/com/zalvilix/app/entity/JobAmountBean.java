/*
 * Wraps one JobAmountItem holding a result, result text and two amounts, all as strings.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class JobAmountBean implements  Serializable {

    private JobAmountItem item;

    public JobAmountItem getItem() {
        return item;
    }

    public void setItem(JobAmountItem item) {
        this.item = item;
    }

    /**
     * A non-static inner class, so each instance keeps a reference to an enclosing JobAmountBean,
     * and constructing one directly needs an outer instance.
     */
    public class JobAmountItem implements  Serializable {

        private String result;
        private String resultInfo;
        /**
         * The amounts are strings, so sums or comparisons need parsing first and must handle null
         * or non-numeric text.
         */
        private String workAmount;
        private String salaryAmount;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getSalaryAmount() {
            return salaryAmount;
        }

        public void setSalaryAmount(String salaryAmount) {
            this.salaryAmount = salaryAmount;
        }

        public String getWorkAmount() {
            return workAmount;
        }

        public void setWorkAmount(String workAmount) {
            this.workAmount = workAmount;
        }

        public String getResultInfo() {
            return resultInfo;
        }

        public void setResultInfo(String resultInfo) {
            this.resultInfo = resultInfo;
        }
    }
}
