/*
 * Issues the verification report and report search requests through the gateway, each with a new
 * VerifyReportCallback that holds isRefresh, on top of the inherited ReportPresenter handling.
 */
package com.zalvilix.app.ui.activity.mine.verifyreport;

import android.content.Context;

import com.zalvilix.app.framework.okHttp.gateway.AbsGateway;
import com.zalvilix.app.ui.activity.mine.ReportPresenter;

public class VerifyReportModel extends ReportPresenter {

    private Context context;

    public VerifyReportModel(Context context) {
        super(context);
        this.context = context;
    }

    public void loadResumeVerifyReport(String verifyCode, String typeCode, String PageNum, String PageCode, boolean isRefresh) {
        // PageNum is passed to the gateway before PageCode, in the order the method receives them.
        AbsGateway.getInstance().findResumeVerifyReport(context, verifyCode, typeCode, PageNum, PageCode, new VerifyReportCallback(isRefresh));
    }

    public void searchReports(String verifyCode, String docCode, String reportCode, boolean isRefresh) {
        AbsGateway.getInstance().findReportSearch(context, verifyCode, docCode, reportCode, new VerifyReportCallback(isRefresh));
    }
}
