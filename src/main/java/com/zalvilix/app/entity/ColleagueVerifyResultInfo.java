/*
 * Read-only record of one job: company name, job title, and start and end times. The times are
 * kept as strings, so no parsing or order check happens here.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class ColleagueVerifyResultInfo implements Serializable {

    private String companyName;
    private String jobEndTime;
    private String jobStartTime;
    private String verifyJob;

    public String getCompanyName() {
        return companyName;
    }

    public String getJobEndTime() {
        return jobEndTime;
    }

    public String getJobStartTime() {
        return jobStartTime;
    }

    public String getVerifyJob() {
        return verifyJob;
    }
}
