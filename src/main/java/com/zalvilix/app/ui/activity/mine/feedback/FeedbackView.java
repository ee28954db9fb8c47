/*
 * Callbacks through which the presenter hands the screen the STS token, messages and save success.
 */
package com.zalvilix.app.ui.activity.mine.feedback;

import com.zalvilix.app.framework.oss.StsTokenItemBean;

public interface FeedbackView {
    void onStsTokenLoaded(StsTokenItemBean stsTokenBean);
    void showMessage(String message);
    void onFeedbackSaved();
}
