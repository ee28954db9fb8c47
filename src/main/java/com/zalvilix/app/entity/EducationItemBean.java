/*
 * One education record: code, school, major, grade, start and end times, a title and a nested
 * verification result. The school, major, grade and time strings have both getters and setters, so
 * code can edit them after the record is filled. educationCode and verifyResultInfo have only
 * getters, and itemTitle has only a setter.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class EducationItemBean implements Serializable {

    /**
     * Has no setter, so unlike the other text fields it keeps whatever value it was filled with.
     */
    private String educationCode;
    private String educationEndTime;
    private String educationGrade;
    private String educationMajor;
    private String educationSchoolName;
    private String educationStartTime;
    /**
     * Written through setItemTitle; this class offers no getter for it.
     */
    private String itemTitle;
    /**
     * Nested object that is null until filled; there is no setter to replace it afterwards.
     */
    private EducationVerifyResultInfo verifyResultInfo;

    public String getEducationCode() {
        return educationCode;
    }

    public String getEducationEndTime() {
        return educationEndTime;
    }

    public void setEducationEndTime(String educationEndTime) {
        this.educationEndTime = educationEndTime;
    }

    public String getEducationGrade() {
        return educationGrade;
    }

    public void setEducationGrade(String educationGrade) {
        this.educationGrade = educationGrade;
    }

    public String getEducationMajor() {
        return educationMajor;
    }

    public void setEducationMajor(String educationMajor) {
        this.educationMajor = educationMajor;
    }

    public String getEducationSchoolName() {
        return educationSchoolName;
    }

    public void setEducationSchoolName(String educationSchoolName) {
        this.educationSchoolName = educationSchoolName;
    }

    public String getEducationStartTime() {
        return educationStartTime;
    }

    public void setEducationStartTime(String educationStartTime) {
        this.educationStartTime = educationStartTime;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public EducationVerifyResultInfo getVerifyResultInfo() {
        return verifyResultInfo;
    }
}
