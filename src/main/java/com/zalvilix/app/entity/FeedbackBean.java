/*
 * Serializable bean gathering one feedback submission: an email, a type, the text content and two
 * separate String lists of image paths, feedbackImgPath and feedbackUploadImgPath.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;
import java.util.List;

/**
 *类用途：用户反馈的JavaBean数据
 */
public class FeedbackBean implements Serializable {

    private String feedbackEmail;
    private String feedbackType;
    private String feedbackContent;
    /**
     * The two path lists are separate references; setting one does not update the other, and
     * nothing keeps their sizes equal.
     */
    private List<String> feedbackImgPath;
    private List<String> feedbackUploadImgPath;

    public String getFeedbackEmail() {
        return feedbackEmail;
    }

    public void setFeedbackEmail(String feedbackEmail) {
        this.feedbackEmail = feedbackEmail;
    }

    public String getFeedbackType() {
        return feedbackType;
    }

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }

    public String getFeedbackContent() {
        return feedbackContent;
    }

    public void setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
    }

    public List<String> getFeedbackImgPath() {
        return feedbackImgPath;
    }

    public void setFeedbackImgPath(List<String> feedbackImgPath) {
        // Stores the caller's list itself, so later changes to that list show through this bean.
        this.feedbackImgPath = feedbackImgPath;
    }

    public List<String> getFeedbackUploadImgPath() {
        return feedbackUploadImgPath;
    }

    public void setFeedbackUploadImgPath(List<String> feedbackUploadImgPath) {
        this.feedbackUploadImgPath = feedbackUploadImgPath;
    }
}
