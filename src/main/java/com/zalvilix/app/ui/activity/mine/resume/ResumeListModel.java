/*
 * Sends the resume list and resume search requests through the AbsGateway singleton. Each request
 * gets a VerifyReportCallback built with the showDialog flag. MyResumePresenter registers as this
 * model's view and reads the loaded items back through getVerifyReportItems.
 */
package com.zalvilix.app.ui.activity.mine.resume;

import android.content.Context;

import com.zalvilix.app.framework.okHttp.gateway.AbsGateway;
import com.zalvilix.app.ui.activity.mine.ReportPresenter;

public class ResumeListModel extends ReportPresenter {
    private Context context2;

    public ResumeListModel(Context context) {
        super(context);
        context2 = context;
    }

    public void loadAllResumes(String index, String total, boolean showDialog) {
        AbsGateway.getInstance().findAllResume(context2, index, total, new VerifyReportCallback(showDialog));
    }

    public void searchResumes(String index, String total, String keyword, boolean showDialog) {
        AbsGateway.getInstance().findResumeSearch(context2, index, total, keyword, new VerifyReportCallback(showDialog));
    }
    
}
