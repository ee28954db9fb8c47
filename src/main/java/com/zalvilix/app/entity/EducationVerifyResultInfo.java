/*
 * Serializable bean with five String fields for one education record's verification details:
 * school, major, grade, and start and end times. Each is read and written through plain accessors
 * with no checks.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

/**
 *类用途:教育经历认Verify中VerifyResultInfo的bean
 */
public class EducationVerifyResultInfo implements Serializable{

    private String educationSchoolName;
    private String educationMajor;
    /**
     * Grade is free text here; no fixed set of values is enforced.
     */
    private String educationGrade;
    /**
     * The times are Strings and are never parsed, so this class does not enforce that the start
     * comes before the end.
     */
    private String educationStartTime;
    private String educationEndTime;

    public String getEducationSchoolName() {
        return educationSchoolName;
    }

    public void setEducationSchoolName(String educationSchoolName) {
        this.educationSchoolName = educationSchoolName;
    }

    public String getEducationMajor() {
        return educationMajor;
    }

    public void setEducationMajor(String educationMajor) {
        this.educationMajor = educationMajor;
    }

    public String getEducationGrade() {
        return educationGrade;
    }

    public void setEducationGrade(String educationGrade) {
        this.educationGrade = educationGrade;
    }

    public String getEducationStartTime() {
        return educationStartTime;
    }

    public void setEducationStartTime(String educationStartTime) {
        this.educationStartTime = educationStartTime;
    }

    public String getEducationEndTime() {
        return educationEndTime;
    }

    public void setEducationEndTime(String educationEndTime) {
        this.educationEndTime = educationEndTime;
    }
}
